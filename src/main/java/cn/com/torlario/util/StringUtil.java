/*
 * Null-tolerant string helpers: isEmpty counts whitespace-only strings as non-empty, and trimNull
 * never returns null.
 */
package cn.com.torlario.util;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * null或长度为0的字符串
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * null转为""，否则去掉首尾空白
	 */
	public static String trimNull(String str) {
		return str == null ? "" : str.trim();
	}

}
