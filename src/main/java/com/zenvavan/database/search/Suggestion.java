package com.zenvavan.database.search;

import java.util.Locale;

public class Suggestion {
	public final String word;
	public final Locale locale;
	
	public Suggestion(String word, Locale locale) {
		this.word = word;
		this.locale = locale;
	}
	
	@Override
	public String toString() {
		return word;
	}
}
