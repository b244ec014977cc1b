/*
 * Holds the current webapp id, a mutable static that callers set, and the keys config.properties
 * uses for app id, resource major and versions.
 */
package cn.com.torlario.constant;

/**
 * 应用常量
 */
public class YUAppConstants {

	/**
	 * 当前运行的webapp的id，由应用设置，对应assets下的 apps/&lt;webappId&gt;
	 */
	public static String webappId;

	/** webapp配置文件中的键 */
	public static final String APP_ID = "app#id";
	public static final String APP_RES_MAJOR = "app#res-major";
	public static final String APP_VERSION_NAME = "app#version-name";
	public static final String APP_VERSION_CODE = "app#version-code";

}
