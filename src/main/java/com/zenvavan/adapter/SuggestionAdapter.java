/*
 * Supplies dropdown suggestions for typed text by querying the SuggestionSource with the filter's
 * prefix, and marks each row with the flag of its language from the pair. An empty or null prefix
 * gives a null list, which the base filter publishes as zero items.
 */
package com.zenvavan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvavan.database.search.Suggestion;
import com.zenvavan.database.search.SuggestionSource;
import com.zenvavan.ui.LanguagePair;

import java.util.List;

public class SuggestionAdapter extends FilterableListAdapter<Suggestion> {

	private SuggestionSource dictionary;
	private LanguagePair languages;


    public SuggestionAdapter(Context context, SuggestionSource dictionary, LanguagePair languages) {
        super(context);

        this.dictionary = dictionary;
        this.languages = languages;
    }

	@Override
	protected View createView(ViewGroup parent, int position) {
		// Uses the platform's one-line dropdown row and keeps its text view as the tag for
		// bindView.
		View view = inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
		view.setTag(view.findViewById(android.R.id.text1));
		return view;
	}

	@Override
	protected List<Suggestion> queryItems(CharSequence prefix) {
		return !TextUtils.isEmpty(prefix) ? dictionary.getSuggestions(prefix.toString()) : null;
	}

	@Override
	protected void bindView(View view, int position) {
		TextView textView = (TextView) view.getTag();
		Suggestion suggestion = (Suggestion) getItem(position);
		if (suggestion != null) {
			// Rows whose locale matches the first language get the first flag; every other row
			// gets the second language's flag, drawn to the left of the word.
			if (suggestion.locale == languages.first.locale) {
				textView.setCompoundDrawablesWithIntrinsicBounds(languages.first.flag, null, null, null);
			} else {
				textView.setCompoundDrawablesWithIntrinsicBounds(languages.second.flag, null, null, null);
			}
			textView.setText(suggestion.word);
		}
	}
}
