/*
 * Gathers the name, the www-relative path and an MD5 hash for each web asset packaged under the
 * app's assets. The results go into one WebResourceVO that also carries the app id, resource major
 * version, version name and version code from the webapp configuration. AssetManager.list decides
 * directory versus file: a path with children is recursed into, and one with none is hashed. Both
 * readfile overloads append to the same list field, so repeated calls on one instance accumulate
 * entries.
 */
package cn.com.torlario.tamperproof;

import android.content.Context;

import cn.com.torlario.constant.YUAppConstants;
import cn.com.torlario.constant.YUConfiguration;
import cn.com.torlario.tamperproof.vo.AdmWebResourceInfo;
import cn.com.torlario.tamperproof.vo.WebResourceVO;
import cn.com.torlario.util.StringUtil;
import cn.com.torlario.util.file.FileMD5Hash;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 
 * 该类是来 web资源文件夹所有资源进行封装
 * 
 * <p>
 * context 用来 获取当前环境
 * vo 所需要获取的资源 ,
 * inst webapp配置文件属性 
 */ 
class WebAssetFinder {
	private Context context=null;
	private WebResourceVO vo = null;
	private YUConfiguration inst = null;
	/**
	 * Shared by the recursion. Nested readfile calls append here, and each call sets this same
	 * list object on vo.
	 */
	private List<AdmWebResourceInfo> list=new ArrayList<AdmWebResourceInfo>(); 
	
	public WebAssetFinder(Context context) {
		this.context = context;
		inst = YUConfiguration.getInstance(context, YUAppConstants.webappId);
		vo = new WebResourceVO();
		vo.setAppId(inst.getProperty(YUAppConstants.APP_ID));
		// Integer.valueOf throws NumberFormatException when the configured value is not numeric,
		// so construction fails in that case.
		vo.setAppMajor(Integer.valueOf(inst.getProperty(YUAppConstants.APP_RES_MAJOR)));
		vo.setAppVersion(inst.getProperty(YUAppConstants.APP_VERSION_NAME));
		vo.setAppVersionCode(Integer.valueOf(inst.getProperty(YUAppConstants.APP_VERSION_CODE)));

	}

	/**
	 * 读取全部文件
	 * @param dirPath  应用程序www 文件夹全路径
	 * @return
	 * @throws IOException
	 */
	public WebResourceVO readfile(String dirPath) throws IOException {
		String[] filelist = context.getResources().getAssets().list(dirPath);
		for (int i = 0; i < filelist.length; i++) {
			String[] s=context.getResources().getAssets().list(dirPath+"/"+filelist[i]);
			if(s.length!=0){
				// The recursive call's return value is ignored because it writes into the shared
				// list.
				readfile(dirPath+"/"+filelist[i]);	
			}else{
				AdmWebResourceInfo aInfo = reads(dirPath+"/"+filelist[i]);
				if(aInfo!=null){
					list.add(aInfo);
				}
			}
		}
		vo.setList(list);
		return vo;
	}
	/**
	 * 读取指定文件或文件夹
	 * @param dirPath  应用程序www 文件夹全路径
	 * @param webResPaths 待验证行的资源路径
	 * @return
	 * @throws IOException
	 */
	public WebResourceVO readfile(String dirPath, String[] webResPaths) throws IOException {
		if(webResPaths==null || webResPaths.length==0){
			vo.setList(list);
			return vo; 
		}
		for (int i = 0; i < webResPaths.length; i++) {
			// A directory path is walked fully. A missing asset lists zero entries and falls
			// through to reads, where open throws FileNotFoundException unless the extension
			// filter drops it first.
			if(context.getResources().getAssets().list(dirPath+"/"+webResPaths[i]).length!=0){
				readfile(dirPath+"/"+webResPaths[i]);
				continue;
			}
			AdmWebResourceInfo aInfo = reads(dirPath+"/"+webResPaths[i]);
			if(aInfo!=null){
				list.add(aInfo);
			}
		}
		vo.setList(list);
		return vo; 
	}
	
	/**
	 *  单个文件方法处理
	 * @param filePath 文件的路径
	 * @return 文件MD5值
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	private AdmWebResourceInfo reads(String filePath) throws FileNotFoundException, IOException {
		// integrity#mini-type holds a comma list of extensions to check; "*" or an empty value
		// means every file is hashed.
		String miniType = StringUtil.trimNull(YUConfiguration.getInstance(context, YUAppConstants.webappId).
					getProperty("integrity#mini-type"));
		File file = new File(filePath);

		if (!miniType.equals("*")&&!miniType.equals("")){
			String ext = "";
			// A test of > 0 ignores a leading dot, so ".htaccess" gets extension "" while
			// "app.min.js" gets "js".
			if (file.getName().lastIndexOf(".") > 0) {
				ext = file.getName().substring(file.getName().lastIndexOf(".") + ".".length());
			}
			// The split trims spaces around commas, so "js, css" matches "css". Matching is
			// case-sensitive.
			if (!Arrays.asList(miniType.split("\\s*,\\s*")).contains(ext)) {
				return null;
			}
		}

		AdmWebResourceInfo aInfo=new AdmWebResourceInfo();
		InputStream in = context.getResources().getAssets().open(filePath);
		byte bytes[];
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte buffer[] = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			bytes = out.toByteArray();
		} finally {
			in.close();
		}
		String resName =file.getName();
		String resFullName = resName ;
		String absPath = file.getAbsolutePath().replace("\\", "/");
		if (absPath.indexOf("www/") >= 0) {
			// The -1 keeps the slash: for ".../apps/X/www/js/a.js" the full name is "/js/a.js".
			// Only the first "www/" in the path is used.
			resFullName = absPath.substring(absPath.indexOf("www/") + "www/".length()-1);
		}
		aInfo.setResName(resName);
		aInfo.setResFullname(resFullName);
		// The hash covers the whole file, which was read into memory in 8192-byte chunks above.
		aInfo.setResHash(FileMD5Hash.getMD5String(bytes));

		return aInfo;
	}

	
	
}
