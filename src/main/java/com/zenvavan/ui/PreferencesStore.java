/*
 * Reads and writes app settings in the private "Configuration" preferences file; each flag
 * defaults to true when never set.
 */
package com.zenvavan.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesStore {
	private SharedPreferences prefs;

	public PreferencesStore(Context ctx) {

		prefs = ctx.getSharedPreferences("Configuration",
				Context.MODE_PRIVATE);
	}

	public void setTtsEnabled(boolean value) {
		SharedPreferences.Editor e = prefs.edit();
		e.putBoolean("ttsEnabled", value);
		// commit writes synchronously and blocks until the value is saved.
		e.commit();
	}

	public boolean isTtsEnabled() {
		return prefs.getBoolean("ttsEnabled", true);
	}

	public void setFlashcardEnabled(boolean value) {
		SharedPreferences.Editor e = prefs.edit();
		e.putBoolean("flashcardEnabled", value);
		e.commit();
	}

	public boolean isFlashcardEnabled() {
		return prefs.getBoolean("flashcardEnabled", true);
	}

	public boolean isAlphabeticalOrder() {
		return prefs.getBoolean("alphOrder", true);
	}
}
