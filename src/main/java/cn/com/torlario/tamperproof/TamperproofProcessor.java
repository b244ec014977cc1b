/*
 * Runs an integrity check of the web app's bundled assets. On a background thread, WebAssetFinder
 * hashes either every file under apps/<webappId>/www or only the comma-separated paths given.
 * TamperproofValidator posts that set to a server, and the resulting JSON object is passed through
 * a Handler to the listener's result_ok or result_error. Read and request failures become
 * status-false JSON carrying a message, so the listener sees them the same way as a server
 * rejection.
 */
package cn.com.torlario.tamperproof;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.com.torlario.constant.YUAppConstants;
import cn.com.torlario.tamperproof.vo.WebResourceVO;
import cn.com.torlario.util.NetworkUtil;
import cn.com.torlario.util.StringUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 该类是来进行处理验证
 * 
 * <p>
 * 提供了对外部的一系列接口
 * context 用来获取当前环境
 * resPaths 用来保存所验证资源路径
 * checkAll 用来判断是否要验证全部资源
 * resultListener 用来判断是否成功
 */
public class TamperproofProcessor {
	private  Context context;
	private String resPaths = null;
	private boolean checkAll = false;
	private ResultListener resultListener;

	public TamperproofProcessor(Context context,boolean checkAll,String resPaths) {
		this.context=context;
		this.checkAll=checkAll;
		// resPaths is read only when checkAll is false, where it is split on commas.
		this.resPaths=StringUtil.trimNull(resPaths);
	}
	
	public TamperproofProcessor(Context context,boolean checkAll){
		this(context, checkAll,null);
	}

	public void process(final ResultListener resultListener)	throws Exception {
		// Without a network connection the method returns before storing the listener or starting
		// the thread, so no callback ever arrives.
		if(this.isNetworkConnect(context)==false){
			return;
		}
		final WebAssetFinder finder = new WebAssetFinder(context);
		final TamperproofValidator tpValidator = new TamperproofValidator();
		
		// Overwrites any listener given to setOnResultListener. The handler reads this field when
		// the result arrives.
		this.resultListener=resultListener;
		
		
		new Thread(new Runnable(){
			// If reading fails with an IOException other than FileNotFoundException, the exception
			// is only printed and this empty object is what goes to the validator.
			WebResourceVO vo=new WebResourceVO();
			String responseText = null;
			@Override
			public void run() {
			
				try {
					
					if(checkAll){
						//验证该app下所有资源
						vo= finder.readfile("apps/"+YUAppConstants.webappId+"/www");
					}else{
						//验证指定的部分资源
						vo=finder.readfile("apps/"+YUAppConstants.webappId+"/www", resPaths.split(","));
					}
					
				} catch(FileNotFoundException  fe){
					JSONObject jsonObj = new JSONObject();
					try {
						// A boolean false here and the string "false" used elsewhere both come out
						// of optString as "false", so the handler treats them alike.
						jsonObj.put("status", false);
						jsonObj.put("message", fe.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Message messageObj = new Message();
					messageObj.obj = jsonObj ;
					handler.sendMessage(messageObj);
					return ;
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				Message messageObj;
				try {
					// complete blocks on the HTTP request, which is why the whole check runs on
					// this worker thread.
					messageObj = tpValidator.complete(context,vo);
					handler.sendMessage(messageObj);
				} catch (SocketTimeoutException se) {
					responseText = "网络请求超时";
					JSONObject js =new JSONObject();
					try {
						js.put("status", "false");
						js.put("message", responseText);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					messageObj = new Message();
					messageObj.obj = js ;
					handler.sendMessage(messageObj);
				}
				catch (Exception ex) {
					responseText = "网络请求错误";
					JSONObject js =new JSONObject();
					try {
						js.put("status", "false");
						js.put("message", responseText);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					messageObj = new Message();
					messageObj.obj = js ;
					handler.sendMessage(messageObj);
				}
			}
		}).start();
	}
	
	
	/**
	 * Created as a field initializer, so it binds to the Looper of the thread that constructs the
	 * processor. The listener therefore runs on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			JSONObject jsonObject = (JSONObject) msg.obj;
			String status=jsonObject.optString("status");
			String message=jsonObject.optString("message");
			// Only the exact text "true" counts as success. A boolean true also reads as "true",
			// while a missing status reads as "" and goes to result_error.
			if (status.equals("true")) {
				resultListener.result_ok(message);
			}else{
				resultListener.result_error(message);
			}
		};
	} ;
	
	/**
     * 验证结果接口
     * <p>
     * 
     * @param {"status":true,"message":"" }
     *            
     * 实现了该接口的类可以获得响应的结果
     */ 
	public interface ResultListener {

		/**
		 * 验证成功
		 */
		void result_ok(String message);
		
		/**
		 * 验证失败
		 */
		void result_error(String message);
		
	}
	
	public void setOnResultListener(ResultListener resultListener){
		this.resultListener=resultListener;
	}

	private boolean isNetworkConnect(Context ctx) {
		return new NetworkUtil().isNetworkConnect(ctx);
	}
	
	

}
