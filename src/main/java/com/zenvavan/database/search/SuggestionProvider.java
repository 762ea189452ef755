/*
 * Turns WordSource results into typed suggestions and displayable definitions. getSuggestions tags
 * each word with the locale of the language it came from, removes duplicates within each language,
 * and sorts by length. getFormattedDefinitions sanitizes the word, looks up every definition and
 * converts each through WordFormatter.
 */
package com.zenvavan.database.search;

import com.zenvavan.database.WordSource;
import com.zenvavan.ui.LanguagePair;
import com.zenvavan.ui.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SuggestionProvider implements SuggestionSource {

	protected WordSource wordSource;
	protected WordFormatter formatter;
	protected LanguagePair languages;
	
	public SuggestionProvider(
			WordSource wordSource,
			WordFormatter formatter,
			LanguagePair languages) {
		this.wordSource = wordSource;
		this.formatter = formatter;
		this.languages = languages;
	}
	
	@Override
	public List<Suggestion> getSuggestions(String keyword) {
		List<String> wordOneList = wordSource.searchLanguageOne(keyword);
		List<String> wordTwoList = wordSource.searchLanguageTwo(keyword);
		
		// Duplicates are removed within each language only, because the set is replaced between
		// the loops. A word found in both languages therefore appears twice, once with each
		// locale.
		Set<String> set = new HashSet<String>();

		List<Suggestion> suggestions = new ArrayList<Suggestion>();

		for (String t : wordOneList) {
			if (!set.contains(t)) {
				set.add(t);
				suggestions.add(new Suggestion(t, languages.first.locale));
			}
		}
		
		set = new HashSet<String>();
		
		for (String t : wordTwoList) {
			if (!set.contains(t)) {
				set.add(t);
				suggestions.add(new Suggestion(t, languages.second.locale));
			}
		}	
		
		// Collections.sort is stable, so equal-length words keep their order with LanguageOne
		// first. For example, "ab" from LanguageTwo still sorts before "abc" from LanguageOne.
		Collections.sort(suggestions, new Comparator<Suggestion>() {
			@Override
			public int compare(Suggestion lhs, Suggestion rhs) {
				return lhs.word.length() - rhs.word.length();
			}
		});
		
		return suggestions;
	}

	@Override
	public List<CharSequence> getFormattedDefinitions(String word) {
		word = Strings.sanitize(word);
		List<String> definitions = wordSource.lookupAll(word);
		List<CharSequence> formattedDefinitions = new ArrayList<CharSequence>();
		for (String definition : definitions) {
			formattedDefinitions.add(formatter.formatHtml(definition));
		}
		
		return formattedDefinitions;
	}

}
