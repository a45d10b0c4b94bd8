/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, using a key and IV kept in
 * static fields that init sets. The key and IV strings are each forced to 16 characters, padded
 * with '0' or cut, and then taken as UTF-8 bytes. encryptToString returns uppercase hex, and
 * decrypt(String) parses that hex back and decrypts it with the same padded IV. Cipher errors are
 * printed and come back as null instead of being thrown.
 */
package com.torlelia.framework.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

	/**
	 * Read on every call of the overloads that take no key, so init must run before them, and a
	 * later init changes all following results.
	 */
	private static String sPassword = "";
	private static String sIv = "";
	private static final String CipherMode = "AES/CBC/PKCS5Padding";

	public static void init(String password, String iv) {
		sIv = iv;
		sPassword = password;

	}

	/**
	 * byte[]转hex String
	 */
	public static String byte2hex(byte[] bytes) {
		// Sized for two hex digits per byte; e.g. byte -1 masks to 255 and gives "ff", while byte
		// 10 gives "a", which is padded to "0a" and uppercased at the end to "0A".
		StringBuffer sb = new StringBuffer(bytes.length * 2);
		String tmp = "";
		for (int n = 0; n < bytes.length; n++) {
			tmp = Integer.toHexString(bytes[n] & 0xFF);
			if (tmp.length() == 1) {
				sb.append("0");
			}
			sb.append(tmp);
		}
		return sb.toString().toUpperCase();
	}

	/**
	 * hex String to base64 string
	 */
	public static String hex2base64(String hexString) {
		// The output keeps the line breaks that Base64.DEFAULT inserts.
		return Base64.encodeToString(hex2byte(hexString), Base64.DEFAULT);
	}

	/**
	 * Pads with '0' or truncates to 16 characters; e.g. "abc" becomes "abc" followed by thirteen
	 * '0's. A non-ASCII character takes several UTF-8 bytes, so the IV then exceeds 16 bytes and
	 * cipher init fails, which the callers turn into null.
	 */
	private static IvParameterSpec createIV(String password) {
		if (password == null) {
			password = "";
		}
		StringBuffer buf = new StringBuffer(16);
		buf.append(password);
		while (buf.length() < 16) {
			buf.append("0");
		}
		if (buf.length() > 16) {
			buf.setLength(16);
		}
		byte[] rawKey = null;
		try {
			rawKey = buf.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return new IvParameterSpec(rawKey);
	}

	/**
	 * Uses the same padding rule as the IV, so 16 ASCII characters give a 128-bit AES key.
	 */
	private static SecretKeySpec createKey(String password) {
		if (password == null) {
			password = "";
		}
		StringBuffer buf = new StringBuffer(16);
		buf.append(password);
		while (buf.length() < 16) {
			buf.append("0");
		}
		if (buf.length() > 16) {
			buf.setLength(16);
		}
		byte[] rawKey = null;
		try {
			rawKey = buf.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return new SecretKeySpec(rawKey, "AES");
	}

	/**
	 * Takes hex text, and if it does not parse, decrypts the string's raw bytes instead. sIv is
	 * padded as encryption pads it. Returns null on any cipher failure.
	 */
	public static String decrypt(String hexStr) {
		byte[] temp = null;
		try {
			temp = hex2byte(hexStr);
		} catch (Exception e) {
			e.printStackTrace();
			// getBytes() here uses the platform default charset, unlike the UTF-8 used elsewhere
			// in this class.
			temp = hexStr.getBytes();
		}
		byte[] decrypt = decrypt(temp, sPassword, createIV(sIv).getIV());
		String result = null;
		try {
			result = decrypt == null ? null : new String(decrypt, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The key string is padded as in encryption, but the IV bytes are used unchanged and must
	 * already be 16 bytes long.
	 */
	public static byte[] decrypt(byte[] content, String password, byte[] iv) {
		try {
			SecretKeySpec skeySpec = createKey(password);
			Cipher cipher = Cipher.getInstance(CipherMode);
			cipher.init(Cipher.DECRYPT_MODE, skeySpec,
					new IvParameterSpec(iv));
			return cipher.doFinal(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static IvParameterSpec createIV1(String password) {
		if (password == null) {
			password = "";
		}
		StringBuffer buf = new StringBuffer(16);
		buf.append(password);
		while (buf.length() < 16) {
			buf.append("0");
		}
		if (buf.length() > 16) {
			buf.setLength(16);
		}
		byte[] rawKey = null;
		try {
			rawKey = buf.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return new IvParameterSpec(rawKey);
	}

	public static String encryptToString(String data) {
		byte[] temp = null;
		try {
			temp = data.getBytes("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return byte2hex(encrypt(temp, sPassword, sIv));
	}

	/**
	 * 加密
	 */
	public static byte[] encrypt(String data) {
		byte[] temp = null;
		try {
			temp = data.getBytes("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypt(temp, sPassword, sIv);
	}

	/**
	 * Unlike the decrypt overload, this takes the IV as a string and pads it through createIV.
	 */
	public static byte[] encrypt(byte[] content, String password, String iv) {
		try {
			SecretKeySpec skeySpec = createKey(password);
			Cipher cipher = Cipher.getInstance(CipherMode);
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, createIV(iv));
			return cipher.doFinal(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 将16进制hex String 转换为byte[]
	 */
	private static byte[] hex2byte(String hexString) {
		if (hexString == null || hexString.length() < 2) {
			return new byte[0];
		}
		hexString = hexString.toLowerCase();
		// Each character pair becomes one byte; e.g. "0aff" gives {10, -1}. An odd last character
		// is dropped because length / 2 rounds down.
		final byte[] byteArray = new byte[hexString.length() / 2];
		for (int i = 0; i < byteArray.length; i++) {
			byteArray[i] = (byte) (Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16) & 0xff);
		}
		return byteArray;
	}
}
