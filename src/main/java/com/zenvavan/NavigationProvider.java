package com.zenvavan;

import android.content.res.TypedArray;

	/**
	 * informacje na temat słownika, ikonki, nazwy, dane potrzebne do nawigacji
	 * itp.
	 */
	public abstract  class NavigationProvider {
		/**
		 * Each dictionary subclass supplies its own word list and icons.
		 */
		public abstract String[] getTitles();

		public abstract TypedArray getIcons();
	}
