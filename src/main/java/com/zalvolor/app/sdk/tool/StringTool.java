package com.zalvolor.app.sdk.tool;

import java.util.regex.Pattern;

/**
 * Text checks.
 */
public class StringTool {
	/** A mainland China mobile number: 11 digits starting with 13 to 19. */
	private static final Pattern PHONE_NUMBER = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean matePhoneNumber(String phoneNumber) {
		// Null gives false; so do spaces, dashes or a "+86" prefix.
		return phoneNumber != null && PHONE_NUMBER.matcher(phoneNumber).matches();
	}
}
