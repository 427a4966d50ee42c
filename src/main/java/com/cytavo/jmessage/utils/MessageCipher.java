/*
 * Scrambles message bytes: encrypt XORs each byte with a random MD5-hex pad, storing the pad byte
 * alongside, XORs the result again with the MD5 hex of the key, and Base64-encodes it.
 */
package com.cytavo.jmessage.utils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class MessageCipher {

	public static byte[] encrypt(byte[] input, byte[] keys)
			throws UnsupportedEncodingException {
		// step1. create md5 of a random number (0-31999)
		int md5Num = new Double(Math.random() * 32000).intValue();
		byte[] md5Bytes = new String(Hex.encodeHex(DigestUtils.md5(md5Num
				+ ""))).getBytes("UTF-8");
		// step2. bytes ^ md5ValueBytes
		int index = 0;
		ByteArrayOutputStream tmpOutput = new ByteArrayOutputStream();
		for (int i = 0; i < input.length; i++) {
			if (index == md5Bytes.length) {
				index = 0;
			}
			tmpOutput.write(md5Bytes[index]);
			// Each input byte becomes two output bytes, pad then masked byte, so a 3-byte message
			// grows to 6 bytes and 8 Base64 characters.
			tmpOutput.write(input[i] ^ md5Bytes[index++]);
		}
		// step3. bytes ^ keys
		byte[] tmpResult = xorWithKey(tmpOutput.toByteArray(), keys);
		// step4. base64
		String base64Result = new String(Base64.encodeBase64(tmpResult));
		// step5. to bytes
		return base64Result.getBytes("UTF-8");
	}

	/**
	 * 加密
	 */
	public static String encryptToString(String message, String key) {
		try {
			// Returns null only when UTF-8 is unsupported; a null message or key throws instead.
			return new String(encrypt(message.getBytes("UTF-8"), key.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * 加密
	 */
	public static String encryptWithDefaultKey(String message) {
		// Always uses one fixed key string.
		return encryptToString(message, "YOUR_DEFAULT_KEY");
	}

	/**
	 * xor with key
	 * 
	 * @throws UnsupportedEncodingException
	 */
	public static byte[] xorWithKey(byte[] input, byte[] indexKeys)
			throws UnsupportedEncodingException {
		// The key is first turned into its 32-character MD5 hex string, which is cycled over the
		// input.
		byte[] keys = new String(Hex.encodeHex(DigestUtils.md5(new String(
				indexKeys)))).getBytes("UTF-8");
		int index = 0;
		ByteArrayOutputStream tmpOutput = new ByteArrayOutputStream();
		for (int i = 0; i < input.length; i++) {
			if (index == keys.length) {
				index = 0;
			}
			tmpOutput.write(input[i] ^ keys[index++]);
		}
		return tmpOutput.toByteArray();
	}
}
