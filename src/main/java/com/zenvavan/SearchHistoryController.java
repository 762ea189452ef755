/*
 * Switches the search screen between its search container and a history list whose entries can be
 * swiped away, and records which one is showing. The history adapter is loaded from HistoryStore
 * in the constructor and reloaded each time the history is shown. Tapping an entry passes its word
 * to SearchWordActivity.onWordSelected, and swiping toward the start removes the entry. The
 * constructor needs the activity's content view already set, because it looks up both containers
 * by id.
 */
package com.zenvavan;

import android.view.View;
import android.widget.AdapterView;

import com.zenvavan.adapter.HistoryAdapter;
import com.zenvavan.database.HistoryStore;

import de.timroes.android.listview.EnhancedListView;

	/**
	 * Kontroler historii wyszukiwania.
	 */
	public class SearchHistoryController {

	private SearchWordActivity activity;
	private HistoryAdapter historyAdapter;

	// kontenery
	private View searchContainer;
	private View historyContainer;

	// reszta widoków
	private EnhancedListView historyList;
	private View helpView; // wskazówka odnośnie chowania historii

	// state var
	private boolean historyShown;

	public SearchHistoryController(SearchWordActivity activity) {
		this.activity = activity;
		this.searchContainer = activity.findViewById(R.id.container_search);
		this.historyContainer = activity.findViewById(R.id.container_history);
		// pobierz widoki historii
		historyList = (EnhancedListView) historyContainer.findViewById(R.id.list);
		helpView = historyContainer.findViewById(R.id.help);
		// adapter
		historyAdapter = new HistoryAdapter(activity, new HistoryStore(activity));
		// ładowanie historii
		historyAdapter.reload();
		historyList.setAdapter(historyAdapter);
		// usuwanie wpisu po przesunięciu
		historyList
		        .setDismissCallback(new EnhancedListView.OnDismissCallback() {
			        @Override
			        public EnhancedListView.Undoable onDismiss(
			                EnhancedListView listView, int position) {
				        // Returning null means the dismissal offers no undo.
				        historyAdapter.removeItem(position);
				        return null;
			        }
		        });
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			        int position, long id) {
				String word = historyAdapter.getWordAt(position);
				SearchHistoryController.this.activity.onWordSelected(word);
			}
		});
		this.historyList.enableSwipeToDismiss();
		this.historyList.setSwipeDirection(EnhancedListView.SwipeDirection.START);
	}

	public boolean isHistoryShown() {
		return historyShown;
	}

	/**
	 * Sprawdza czy widok historii jest pokazany i zamyka go jeżeli tak.
	 */
	public void hideHistory() {
		// The activity deselects only when the history was actually showing; a repeated call just
		// leaves the flag false.
		if (historyShown) {
			searchContainer.setVisibility(View.VISIBLE);
			historyContainer.setVisibility(View.GONE);
			activity.deselectAll();
		}
		historyShown = false;
	}

	public void showHistory() {
		historyShown = true;
		// Reloading before notifying makes entries added by searches since the history was last
		// shown appear.
		historyAdapter.reload();
		historyAdapter.notifyDataSetChanged();
		searchContainer.setVisibility(View.GONE);
		historyContainer.setVisibility(View.VISIBLE);
		// The swipe hint is shown only when there is at least one entry to swipe.
		if (historyAdapter.getCount() == 0) {
			helpView.setVisibility(View.GONE);
		} else {
			helpView.setVisibility(View.VISIBLE);
		}
	}
}
