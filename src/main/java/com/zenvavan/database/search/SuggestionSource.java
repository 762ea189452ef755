package com.zenvavan.database.search;

import java.util.List;

public interface SuggestionSource {
	public List<Suggestion> getSuggestions(String keyword);
	public List<CharSequence> getFormattedDefinitions(String word);
}
