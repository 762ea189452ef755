/*
 * Wraps an Android TextToSpeech engine so text is spoken only after the engine reports a
 * successful start. initialize replaces any earlier engine, onInit sets the locale and marks it
 * ready, and speak drops text until then.
 */
package com.zenvavan.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class TextToSpeechHelper implements TextToSpeech.OnInitListener {
	private Locale locale;
	private TextToSpeech tts;
	private Context context;
	private volatile boolean ready = false;

	public TextToSpeechHelper(Locale locale) {
		this.locale = locale;
	}

	public synchronized void shutdown() {
		try {
			if (tts != null) {
				ready = false;
				tts.stop();
				tts.shutdown();
			}
		} catch (Exception e) {
		}
		tts = null;
		context = null;
	}

	public synchronized void initialize(Context ctx) {
		shutdown();
		this.context = ctx;
		this.tts = new TextToSpeech(context, this);
	}

	public synchronized void speak(String text) {
		if (tts != null && ready) {
			tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	@Override
	public synchronized void onInit(int status) {
		// tts is null here if shutdown ran before the engine finished starting, so a late callback
		// cannot mark a discarded engine ready.
		if (tts != null && status == TextToSpeech.SUCCESS) {
			tts.setLanguage(locale);
			ready = true;
		}
	}
}
