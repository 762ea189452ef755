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
	 * Static and created once with the first language's locale, so later setLanguages calls do not
	 * change it.
	 */
	static private TextToSpeechHelper ttsInstance;

	// zarządcy danych słownika
	private NavigationProvider dictionaryData;
	private ActivityNavigator navigator;
	private LanguagePair languages;
	private WordFormatter wordFormatter;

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

	public void setWordFormatter(WordFormatter wordFormatter) {
		this.wordFormatter = wordFormatter;
	}

	public void setLanguages(LanguagePair languages) {
		this.languages = languages;
	}

	public void setDictionaryData(NavigationProvider dictionaryData) {
		this.dictionaryData = dictionaryData;
	}

	public void setNavigator(ActivityNavigator navigator) {
		this.navigator = navigator;
	}

	// getter

	public NavigationProvider getDictionaryData() {
		return dictionaryData;
	}

	public ActivityNavigator getNavigator() {
		return navigator;
	}

	public LanguagePair getLanguages() {
		return languages;
	}

	public WordFormatter getWordFormatter() {
		return wordFormatter;
	}

	/**
	 * Utwórz źródło podpowiedzi.
	 */
	public SuggestionSource createSuggestionSource() {
		// A new source is built on every call from the current word formatter and languages, so
		// both setters must run before it.
		return new SuggestionProvider(new WordRepository(), wordFormatter,
		        getLanguages());
	}

	public TextToSpeechHelper getTtsManager() {
		if (ttsInstance == null) {
			ttsInstance = new TextToSpeechHelper(getLanguages().first.locale);
		}
		return ttsInstance;
	}
}
