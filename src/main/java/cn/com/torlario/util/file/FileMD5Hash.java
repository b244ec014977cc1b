/*
 * Hashes a byte array with MD5 and renders the 16-byte digest as 32 lowercase hex characters.
 */
package cn.com.torlario.util.file;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件MD5值
 */
public class FileMD5Hash {

	/**
	 * @return 小写十六进制的MD5值
	 */
	public static String getMD5String(byte[] bytes) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				// b & 0xff widens the signed byte to 0..255, so -1 prints as ff and 5 as 05.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

}
