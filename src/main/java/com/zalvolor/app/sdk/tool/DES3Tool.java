package com.zalvolor.app.sdk.tool;

import com.valneria.daigou.comm.config.AppConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple DES for the values the server must read back (mobile numbers, passwords, device info):
 * DESede/ECB/PKCS5Padding with the 24-character AppConfig.desKey (UTF-8 bytes) as the key. The
 * cipher text is given as Base64 text from java.util.Base64's basic encoder (standard alphabet,
 * padded, no line breaks); the server decodes and decrypts the same way.
 */
public class DES3Tool {
	private static final String ALGORITHM = "DESede";
	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	public static String encode(String plainText) throws Exception {
		// DESedeKeySpec uses the first 24 bytes and throws InvalidKeyException for fewer; a
		// non-ASCII character takes more than one byte.
		DESedeKeySpec spec = new DESedeKeySpec(AppConfig.desKey.getBytes(StandardCharsets.UTF_8));
		SecretKey key = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(spec);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// Padding rounds up to a multiple of 8: 11 bytes become 16, 16 become 24. A null plainText
		// throws; every failure reaches the caller.
		byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(encrypted);
	}
}
