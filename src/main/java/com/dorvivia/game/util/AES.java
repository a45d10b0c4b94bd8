/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding. The key and IV strings are set
 * through init and kept in static fields shared by all callers; the String overloads read them, so
 * init must come first. Both strings are cut to 16 characters, or right-padded with '0' to reach
 * 16, before their UTF-8 bytes are used, which gives AES-128 for ASCII input. Ciphertext travels
 * as uppercase hex: encryptToString produces it and decrypt(String) parses it back. Crypto
 * failures are printed and returned as null rather than thrown.
 */
package com.dorvivia.game.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {

    /**
     * PKCS5 padding rounds the output up to a whole 16-byte block, so a 5-byte input encrypts to
     * 16 bytes and a 16-byte input encrypts to 32.
     */
    private static final String CipherMode = "AES/CBC/PKCS5Padding";
    private static String sIv = "";
    private static String sPawd = "";
    /**
     * 设置密钥和iv
     */
    public static void init(String paw, String siv) {
        sIv = siv;
        sPawd = paw;
    }

    /**
     * Writes two hex digits per byte, masking with 0xFF so negative bytes don't sign-extend. For
     * example, byte -1 gives "FF", and byte 5 gives "5", which is padded to "05".
     */
    public static String byte2hex(byte[] buffer) {
        String temp = "";
        StringBuffer res = new StringBuffer(buffer.length * 2);
        for (int i = 0; i < buffer.length; i++) {
            temp = Integer.toHexString((int) buffer[i] & 0xFF);
            if (temp.length() == 1) {
                // 得到一位的进行补0操作
                res.append("0");
            }
            res.append(temp);
        }
        return res.toString().toUpperCase();
    }

    /**
     * Base64.DEFAULT breaks long output into lines and ends it with a newline.
     */
    public static String hex2base64(String str) {
        return Base64.encodeToString(hex2byte(str), Base64.DEFAULT);
    }

    /**
     * 构造iv矢量
     */
    private static IvParameterSpec createIV(String siv) {
        byte[] data = null;
        siv = null != siv ? siv : "";
        StringBuffer bufIv = new StringBuffer(16);
        bufIv.append(siv);
        while (bufIv.length() < 16) {
            bufIv.append("0");
        }
        if (bufIv.length() > 16) {
            bufIv.setLength(16);
        }
        try {
            data = bufIv.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new IvParameterSpec(data);
    }

    /**
     * 构造密钥
     *
     * @return 密钥
     */
    private static SecretKeySpec createKey(String paw) {

        byte[] data = null;
        paw = null != paw ? paw : "";
        StringBuffer buffer = new StringBuffer(16);
        buffer.append(paw);
        while (buffer.length() < 16) {
            buffer.append("0");
        }
        if (buffer.length() > 16) {
            buffer.setLength(16);
        }
        try {
            data = buffer.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new SecretKeySpec(data, "AES");
    }

    /**
     * 解密hex字符串
     * @param tar 被解密的数据
     */
    public static String decrypt(String tar) {
        byte[] bytes;
        try {
            // If the text is not valid hex, parseInt throws, and the raw bytes of tar in the
            // platform charset are decrypted instead.
            bytes = hex2byte(tar);
        } catch (Exception e) {
            e.printStackTrace();
            bytes = tar.getBytes();
        }

        // The IV string is normalized by createIV and only its bytes are passed on, because the
        // byte-array overload builds its own IvParameterSpec.
        byte[] decrypt = decrypt(bytes, sPawd, createIV(sIv).getIV());

        try {
            String decode;
            // A null from the byte overload means decryption failed, for example because of a
            // wrong key or bad padding, and it is passed through as a null result.
            if (decrypt == null) {
                decode = null;
            } else {
                decode = new String(decrypt, "UTF-8");
            }
            return decode;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 解密byte数组。
     * @param tar 被解密的数据
     */
    public static byte[] decrypt(byte[] tar, String paw, byte[] ivi) {
        try {
            SecretKeySpec key = createKey(paw);
            Cipher cipher = Cipher.getInstance(CipherMode);
            IvParameterSpec iv = new IvParameterSpec(ivi);
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            return cipher.doFinal(tar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 构造iv矢量
     */
    private static IvParameterSpec createIV1(String siv) {
        byte[] data = null;
        siv = null != siv ? siv : "";
        StringBuffer bufIv = new StringBuffer(16);
        bufIv.append(siv);
        while (bufIv.length() < 16) {
            bufIv.append("0");
        }
        if (bufIv.length() > 16) {
            bufIv.setLength(16);
        }
        try {
            data = bufIv.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new IvParameterSpec(data);
    }

    /**
     * 字符串加密
     * @param clear 被加密的数据
     * @return String hex
     */
    public static String encryptToString(String clear){
        byte[] raw = null;
        try {
            raw = clear.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byte2hex(encrypt(raw, sPawd, sIv));
    }
    /**
     * 字符串加密
     * @param clear 被加密的数据
     * @return byte[] 加密后的字节数组
     */
    public static byte[] encrypt(String clear){
        byte[] raw = null;
        try {
            raw = clear.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypt(raw,  sPawd, sIv);
    }
    /**
     * 字节数组加密
     * @param tar 被加密的数据
     * @return 加密后的字节数组
     */
    public static byte[] encrypt(byte[] tar, String paw, String siv) {
        try {
            SecretKeySpec key = createKey(paw);
            Cipher cipher = Cipher.getInstance(CipherMode);
            cipher.init(Cipher.ENCRYPT_MODE, key, createIV(siv));
            return cipher.doFinal(tar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lowercases the string, then reads two characters per byte. A trailing odd character is
     * ignored, and null or input shorter than 2 characters gives an empty array. For example,
     * "0aFF" gives {10, -1}.
     */
    private static byte[] hex2byte(String strhex) {
        if (strhex == null) {
            return new byte[0];
        }
        if (strhex.length() < 2) {
            return new byte[0];
        }
        strhex = strhex.toLowerCase();
        int l = strhex.length() / 2;
        byte[] result = new byte[l];
        for (int i = 0; i < l; ++i) {
            String tmp = strhex.substring(i * 2, i * 2 + 2);
            result[i] = (byte) (Integer.parseInt(tmp, 16) & 0xFF);
        }
        return result;
    }
}
