/*
 * Setter-only bean for one webapp's check request: id, resource major, version name and code, and
 * the resource entries; readers must use its private fields.
 */
package cn.com.torlario.tamperproof.vo;

import java.util.List;

/**
 * 待验证的webapp资源，以JSON提交给完整性验证服务器
 */
public class WebResourceVO {
	private String appId;
	private int appMajor;
	private String appVersion;
	private int appVersionCode;
	private List<AdmWebResourceInfo> list;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppMajor(int appMajor) {
		this.appMajor = appMajor;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setAppVersionCode(int appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	/**
	 * Stores the caller's list itself, so later changes to it show here.
	 */
	public void setList(List<AdmWebResourceInfo> list) {
		this.list = list;
	}

}
