/*
 * Immutable holder pairing a locale with its display label and flag image.
 */
package com.zenvavan.ui;

import android.graphics.drawable.Drawable;

import java.util.Locale;

public class LanguageOption {
	public final String label;
	public final Locale locale;
	public final Drawable flag;

	public LanguageOption(Locale locale, String label, Drawable flag) {
		this.label = label;
		this.locale = locale;
		this.flag = flag;
	}
}
