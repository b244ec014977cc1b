/*
 * One entry of WebResourceVO's list; it has setters and no getters, so anything reading it back
 * must go through the private fields.
 */
package cn.com.torlario.tamperproof.vo;

/**
 * 单个web资源：文件名、www下的全路径、MD5值
 */
public class AdmWebResourceInfo {
	private String resName;
	private String resFullname;
	private String resHash;

	public void setResName(String resName) {
		this.resName = resName;
	}

	public void setResFullname(String resFullname) {
		this.resFullname = resFullname;
	}

	public void setResHash(String resHash) {
		this.resHash = resHash;
	}

}
