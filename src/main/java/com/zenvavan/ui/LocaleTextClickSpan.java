/*
 * Non-underlined clickable span that hands the clicked text, with the locale fixed at
 * construction, to speakText.
 */
package com.zenvavan.ui;

import java.util.Locale;

public abstract class LocaleTextClickSpan extends TextClickSpan {
	private final Locale locale;

	public LocaleTextClickSpan(Locale locale) {
		super(false);
		this.locale = locale;
	}

	@Override
	public void onTextClicked(String text) {
		speakText(text, locale);
	}

	public abstract void speakText(String text, Locale locale);
}
