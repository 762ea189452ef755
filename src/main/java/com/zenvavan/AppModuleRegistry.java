package com.zenvavan;

import android.app.Activity;

import com.zenvavan.database.WordRepository;
import com.zenvavan.database.search.SuggestionProvider;
import com.zenvavan.database.search.SuggestionSource;
import com.zenvavan.database.search.WordFormatter;
import com.zenvavan.speech.TextToSpeechHelper;
import com.zenvavan.ui.LanguagePair;

	/**
	 * Singleton zarządzający dostępem do bazy danych, mówieniem i podpowiedziami.
	 */
	public class AppModuleRegistry {

	/**
	 * Eager singleton. Its fields are filled only through the setters.
	 */
	private static AppModuleRegistry instance = new AppModuleRegistry();

	/**
	 * Static and created once with the first language's locale, so later setDatabase calls do not
	 * change it.
	 */
	static private TextToSpeechHelper ttsInstance;

	// zarządcy danych słownika
	private NavigationProvider dictionaryData;
	private ActivityNavigator prefs;
	private LanguagePair database;
	private WordFormatter speaker;

	// flashcards
	private FlashcardHelper flashcardHelper;

	private AppModuleRegistry() {
	}

	public static AppModuleRegistry getInstance() {
		return instance;
	}

	/**
	 * This class never assigns flashcardHelper, so each call builds a new helper for the given
	 * activity.
	 */
	public FlashcardHelper getFlashcardHelper(Activity activity) {
		return flashcardHelper == null ? new FlashcardHelper(activity)
		        : flashcardHelper;
	}

	// setter

	public void setSpeaker(WordFormatter speaker) {
		this.speaker = speaker;
	}

	public void setDatabase(LanguagePair db) {
		this.database = db;
	}

	public void setDictionaryData(NavigationProvider dictionaryData) {
		this.dictionaryData = dictionaryData;
	}

	public void setPrefs(ActivityNavigator prefs) {
		this.prefs = prefs;
	}

	// getter

	public NavigationProvider getDictionaryData() {
		return dictionaryData;
	}

	public ActivityNavigator getPrefs() {
		return prefs;
	}

	public LanguagePair getDatabase() {
		return database;
	}

	public WordFormatter getSpeaker() {
		return speaker;
	}

	/**
	 * Utwórz źródło podpowiedzi.
	 */
	public SuggestionSource createSearchHistory() {
		// A new source is built on every call from the current speaker and database, so both
		// setters must run before it.
		return new SuggestionProvider(new WordRepository(), speaker,
		        getDatabase());
	}

	public TextToSpeechHelper getTtsManager() {
		if (ttsInstance == null) {
			ttsInstance = new TextToSpeechHelper(getDatabase().first.locale);
		}
		return ttsInstance;
	}
}
