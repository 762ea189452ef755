package com.zenvavan.ui;

import java.util.Locale;

/**
 * Tidies typed words before they are looked up.
 */
public class Strings {

	/**
	 * Trims the text and makes each run of white space one space.
	 */
	public static String normalize(String text) {
		return text.trim().replaceAll("\\s+", " ");
	}

	/**
	 * Normalized and lower-cased, without the characters that change an FTS3 MATCH or a LIKE
	 * pattern (a stray quote makes MATCH throw). Sanitizing a sanitized word changes nothing.
	 */
	public static String sanitize(String text) {
		return normalize(text.replaceAll("[\"*%_()\\-:^]", "").toLowerCase(Locale.ROOT));
	}
}
