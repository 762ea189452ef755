package com.zenvavan.speech;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

/**
 * Starts the system's speech recognition; the result comes back to the activity's
 * onActivityResult with request code 1234.
 */
public class SpeechInputLauncher {

	public static void startSpeechInput(Activity activity, String language) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
		activity.startActivityForResult(intent, 1234);
	}
}
