/*
 * A preference screen that binds two checkboxes to PreferencesStore and opens the system
 * text-to-speech settings from the "TTS" entry. Each checkbox starts from the stored value and
 * writes the new Boolean back on change; returning true lets the checkbox update its own state.
 */
package com.zenvavan;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.zenvavan.ui.PreferencesStore;

	public class SettingsActivity extends PreferenceActivity implements
	        Preference.OnPreferenceClickListener {

	private PreferencesStore settings;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = new PreferencesStore(this);
		addPreferencesFromResource(R.xml.preferences);
		// These keys must match the ones in the preferences XML resource; findPreference returns
		// null for a missing key.
		Preference ttsSettings = findPreference("TTS");
		ttsSettings.setOnPreferenceClickListener(this);

		CheckBoxPreference ttsEnabled = (CheckBoxPreference) findPreference("ttsEnabled");
		ttsEnabled.setChecked(settings.isTtsEnabled());
		ttsEnabled.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference,
			        Object newValue) {
				// Values that are not Boolean are not saved but are still accepted.
				if (newValue instanceof Boolean) {
					settings.setTtsEnabled((Boolean) newValue);
				}
				return true;
			}
		});

		CheckBoxPreference flashcardEnabled = (CheckBoxPreference) findPreference("flashcardEnabled");
		flashcardEnabled.setChecked(settings.isFlashcardEnabled());
		flashcardEnabled
		        .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			        @Override
			        public boolean onPreferenceChange(Preference preference,
			                Object newValue) {
				        if (newValue instanceof Boolean) {
					        settings.setFlashcardEnabled((Boolean) newValue);
				        }
				        return true;
			        }

		        });
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// A preference without a key returns false and is left unhandled. Only the key "TTS"
		// starts an activity; any other keyed preference returns true and nothing is done.
		boolean result = preference.hasKey();
		if (result) {
			String key = preference.getKey();
			if (key.equals("TTS")) {
				// wywołaj ustawienia głosowe
				Intent ttsSettings = new Intent(
				        "com.android.settings.TTS_SETTINGS");
				startActivity(ttsSettings);
			}
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		// Leaving this screen with Back reports RESULT_OK, set before finishing so the caller
		// receives it; opening the speech settings keeps this screen to return to.
		setResult(RESULT_OK, new Intent());
		finish();
	}
}
