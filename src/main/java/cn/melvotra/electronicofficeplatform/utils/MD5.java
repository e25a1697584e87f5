/*
 * Hashes the UTF-8 bytes of the text and writes each of the 16 digest bytes as two lowercase hex
 * digits, giving a 32-character string. A missing MD5 provider becomes an IllegalStateException.
 */
package cn.melvotra.electronicofficeplatform.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** 密码的MD5摘要，服务器按小写十六进制比对 */
public class MD5 {
	public static String GetMD5Code(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Negative bytes are formatted as their unsigned value, so each byte always gives
				// exactly two digits.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
