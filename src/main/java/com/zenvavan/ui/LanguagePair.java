/*
 * Holds two language options as an ordered first and second pair.
 */
package com.zenvavan.ui;

public class LanguagePair {
	public final LanguageOption first;
	public final LanguageOption second;

	public LanguagePair(LanguageOption one, LanguageOption two) {
		this.first = one;
		this.second = two;
	}
}
