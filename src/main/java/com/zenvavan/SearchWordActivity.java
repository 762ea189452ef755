/*
 * The main search screen: it prepares the database, then builds the search bar with suggestions,
 * the result list, history, text-to-speech and flashcard export. onCreate applies the theme and
 * calls initialize, which either copies the database in a ProgressTask and builds the views
 * afterwards, or builds them at once. search normalizes the query, hides the history, shows the
 * progress bar and runs a LookupTask whose results come back in onResultsReady. Queries come from
 * typing, the search button, suggestions, link taps, history entries, speech results and text
 * shared through ACTION_SEND.
 */
package com.zenvavan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.v7.widget.PopupMenu;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvavan.adapter.LinkifiedAdapter;
import com.zenvavan.adapter.SuggestionAdapter;
import com.zenvavan.database.DictionaryDatabase;
import com.zenvavan.database.HistoryStore;
import com.zenvavan.database.search.SuggestionSource;
import com.zenvavan.database.search.WordFormatter;
import com.zenvavan.speech.TextToSpeechHelper;
import com.zenvavan.speech.SpeechInputLauncher;
import com.zenvavan.ui.ActivityUtils;
import com.zenvavan.ui.LanguagePair;
import com.zenvavan.ui.LookupTask;
import com.zenvavan.ui.PreferencesStore;
import com.zenvavan.ui.ProgressTask;
import com.zenvavan.ui.Strings;
import com.zenvavan.widget.SearchEditView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

	public class SearchWordActivity extends DrawerActivity implements
	        LookupTask.ResultListener {

	private AppModuleRegistry appManager;
	private SearchEditView searchView;
	private HistoryStore historyStore;
	private SuggestionSource wordFinder;
	private ListView resultList;
	private LinkifiedAdapter resultAdapter;
	private TextView noResultsView;
	private ProgressBar loadingBar;
	private LanguagePair languages;

	private PreferencesStore settings;
	// ads
	private AdView adView;
	private TextToSpeechHelper ttsManager;

	// history related
	private SearchHistoryController historyController;

	// language menu for speech input
	private void showSpeechMenu(View btn) {
		// Item ids 1 and 2 stand for the first and second language; the click listener maps the
		// chosen id back to that language's locale code for speech input.
		PopupMenu menu = new PopupMenu(this, btn, Gravity.RIGHT);
		Menu items = menu.getMenu();
		String itemName = getString(R.string.speech_recognize);
		items.add(Menu.NONE, 1, Menu.NONE,
		         itemName + " " + languages.first.label);
		items.add(Menu.NONE, 2, Menu.NONE,
		         itemName + " " + languages.second.label);
		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				String locale;
				if (item.getItemId() == 1) {
					locale = languages.first.locale.getLanguage();
				} else {
					locale = languages.second.locale.getLanguage();
				}
				SpeechInputLauncher.startSpeechInput(SearchWordActivity.this, locale);
				return true;
			}
		});
		menu.show();
	}

	protected void initialize(Bundle savedInstanceState) {
		// Always passes version 0 as the required database version.
		prepareDatabase(savedInstanceState, 0);
	}

	protected void onDatabaseReady() {
	}

	protected void prepareDatabase(final Bundle savedInstanceState,
	 int databaseVersion) {
		// When the database is not up to date, it is copied in a background task and setupViews
		// later runs with a null state; otherwise the views are built at once with the saved
		// state.
		if (!DictionaryDatabase.isUpToDate(databaseVersion)) {
			ProgressTask copyTask = new ProgressTask(this) {
				@Override
				protected Void processInBackground(Canceller[] args) {
					onDatabaseReady();
					DictionaryDatabase.copyDatabase();
					return null;
				}

				@Override
				protected void dismissDialog(Void arg0) {
					super.dismissDialog(arg0);
					// The views are built only after the copy ends, reached through onPostExecute
					// and then dismissDialog.
					setupViews(null);
				}

				@Override
				protected void onPostExecute(Void result) {
					dismissDialog(result);
				}
			};
			copyTask.setTitle("Przygotowywanie bazy danych");
			copyTask.setMessage("Proszę czekać");
			copyTask.start();
		} else {
			setupViews(savedInstanceState);
		}
	}

	@Override
	public void onWordSelected(String word) {
		// Shared by history taps, link clicks and shared text: the method puts the word in the
		// field, closes the suggestion list and starts a lookup.
		searchView.setText(word);
		searchView.dismissDropDown();
		search(word);
	}

	@Override
	public void onResultsReady(List<CharSequence> result) {
		loadingBar.setVisibility(View.GONE);
		resultList.setVisibility(View.VISIBLE);
		resultAdapter.setItems(result);
		resultList.clearFocus();
		// przewiń widok do pierwszego wyniku
		resultList.post(new Runnable() {
			@Override
			public void run() {
				resultList.setSelection(0);
			}
		});
		// History records the search field's text paired with the first result; an empty result
		// list adds nothing and shows the no-results view.
		if (result.size() > 0) {
			historyStore.addHistory(searchView.getText().toString(), result
			        .get(0).toString());
		} else {
			noResultsView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The content view and drawer are set first because every findViewById below depends on them.
	 * AppModuleRegistry must already hold the languages and word formatter, since the suggestion
	 * source, the TTS helper and the link and word listeners all use them.
	 */
	protected void setupViews(Bundle savedInstanceState) {
		View rootLayout = getLayoutInflater().inflate(R.layout.search_word, null);
		setContentView(rootLayout);
		setupDrawer(rootLayout);
		historyStore = new HistoryStore(this);
		appManager = AppModuleRegistry.getInstance();
		wordFinder = appManager.createSuggestionSource();
		languages = appManager.getLanguages();
		// widoki pobierane z aktywny widok
		View screen = getSupportActionBar().getCustomView();
		loadingBar = (ProgressBar) findViewById(R.id.progressBar);
		noResultsView = (TextView) findViewById(R.id.no_found);
		// pasek wyszukiwania
		searchView = (SearchEditView) screen.findViewById(R.id.search);
		searchView.setOnSpeechClickListener(new SearchEditView.SpeechClickListener() {
			@Override
			public void onClick(View btn) {
				showSpeechMenu(btn);
			}
		});
		searchView.setOnSearchClickListener(new SearchEditView.SearchListener() {
			@Override
			public void onSearch(String text) {
				search(text);
			}
		});
		// listener na przycisk wyszukiwania
		ImageView searchBtn = (ImageView) screen
		        .findViewById(R.id.search_start_btn);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(searchView.getText().toString());
			}
		});
		SuggestionAdapter adapter = new SuggestionAdapter(this, wordFinder,
		        languages);
		searchView.setAdapter(adapter);
		// utwórz listę wyników
		resultList = (ListView) findViewById(R.id.listView);
		resultAdapter = new LinkifiedAdapter(this);
		resultAdapter.setLongClickListener(new View.OnLongClickListener() {

		 @Override
		 public boolean onLongClick(View v) {
		 boolean result;
		 // A long press on a result text sends that text as a flashcard only when flashcards are
		 // enabled; returning false leaves the long press unconsumed.
		 if (settings.isFlashcardEnabled()) {
		 TextView textView = (TextView) v;
		 FlashcardHelper fch = appManager.getFlashcardHelper(SearchWordActivity.this);
		 SpannableString word = new SpannableString(textView.getText());
		 fch.addFlashcard(word);
		 result = true;
		 } else
		 result = false;
		 return result;

		 }

		 });
		resultList.setAdapter(resultAdapter);
		// pobierz zarządcę mówienia
		ttsManager = appManager.getTtsManager();
		ttsManager.initialize(this);
		WordFormatter wordFormatter = appManager.getWordFormatter();
		wordFormatter.setLinkListener(new WordFormatter.LinkListener() {
			@Override
			public void onLinkClicked(String foundWord) {
				onWordSelected(foundWord);
			}
		});
		// odtwórz słowo gdy zostanie kliknęte
		wordFormatter.setWordListener(new WordFormatter.WordListener() {
			@Override
			public void onWordClicked(String word, Locale locale) {
				if (settings.isTtsEnabled()) {
				        ttsManager.speak(word);
				}
			}
		});
		// historia
		historyController = new SearchHistoryController(this);
		// The history list is the first thing shown, before any search runs.
		historyController.showHistory();
		
		 // A second long-press path on the list items takes the adapter's item as a Spannable and
		 // sends it the same way.
		 resultList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
	
		 @Override
		 public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
		 boolean result;
		 if (settings.isFlashcardEnabled()) {
		 FlashcardHelper fch = appManager.getFlashcardHelper(SearchWordActivity.this);
		 Spannable text = (Spannable) parent.getAdapter().getItem(position);
		 fch.addFlashcard(text);
		 result = true;
		 } else
		 result = false;
		 return result;
	
		 }
		
		 });

		 final Intent intent = getIntent();
		 String action = intent.getAction();
		 String type = intent.getType();
		// Only plain text shared with ACTION_SEND is searched; posting to the main looper runs the
		// search after setupViews has returned.
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if ("text/plain".equals(type)) {
				final String sharedText = intent
				 .getStringExtra(Intent.EXTRA_TEXT);
				if (sharedText != null) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							onWordSelected(sharedText);
						}
					});
				}
			}
		}
	}

	// ustaw reklamę
	protected void loadAd(String adUnitID) {
		// The banner is added to the view_for_ad container, so the method needs setupViews to have
		// inflated the layout first.
		adView = new AdView(this);
		adView.setAdUnitId(adUnitID);
		adView.setAdSize(AdSize.BANNER);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.MATCH_PARENT,
		        LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL
		        | Gravity.CENTER_VERTICAL;
		adView.setLayoutParams(layoutParams);
		// umieść w widoku
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.view_for_ad);
		adContainer.addView(adView);
		// załaduj reklamę
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	// metoda wysyłająca prośbę o znalezienie słowa
	protected void search(String word) {
		// The lookup uses the normalized word, but onResultsReady stores the raw field text in
		// history.
		String lookupWord = Strings.normalize(word);
		historyController.hideHistory();
		searchView.hideKeyboard();
		loadingBar.setVisibility(View.VISIBLE);
		resultList.setVisibility(View.GONE);
		noResultsView.setVisibility(View.GONE);
		// Results are delivered to onResultsReady through this activity as the ResultListener.
		new LookupTask(wordFinder, this).execute(lookupWord);
	}

	public void refreshHistory() {
		searchView.hideKeyboard();
		historyController.showHistory();
	}

	public SearchHistoryController getHistoryController() {
		return historyController;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 restarts the activity whatever its result code is.
		if (requestCode == 1) {
			ActivityUtils.restartActivity(this);
		}
		// przetwórz zapytanie głosowe
		if (requestCode == 1234) {
			// Only the first recognized phrase is used; it fills the field and is searched like
			// typed text.
			if (resultCode == RESULT_OK) {
				ArrayList<String> thingsYouSaid = data
				        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				// szukaj pierwszego rezultatu
				if (thingsYouSaid != null && thingsYouSaid.size() > 0) {
					String query = thingsYouSaid.get(0);
					searchView.setText(query);
					search(query);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so that it takes effect for this activity's
		// views.
		ActivityUtils.applyThemeAndTextSize(this);
		super.onCreate(savedInstanceState);
		// The settings object is created before initialize because the long-click and word-click
		// listeners read it.
		this.settings = new PreferencesStore(this);
		initialize(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// searchView is null until setupViews has run, for example while the database copy is
		// still in progress. Each start clears the field and gives it focus with the keyboard
		// shown.
		if (searchView != null) {
			// wyczyść pole wyszukiwania
			searchView.setText("");
			searchView.showKeyboard();
			searchView.requestFocus();
		}
	}

}
