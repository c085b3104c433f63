package com.zalvolor.app.sdk.tool;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 digests as lowercase hex text.
 */
public class MD5Tool {

	/** The MD5 of the text's UTF-8 bytes, or "" when it cannot be computed. */
	public static String getMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masks to 0..255 and pads to two digits, so the result is always 32 characters;
				// byte 0x0a gives "0a".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// A null text ends here too.
			return "";
		}
	}
}
