/*
 * List helpers for word suggestions stored as integer-keyed pairs: extracting the words, appending
 * unseen words, and merging two suggestion lists by key.
 */
package com.zenvavan.ui;

import android.support.v4.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class ListUtils {
	/**
	 * Words come out in the same order as the pairs.
	 */
	public static List<String> getSecondValues(
			List<Pair<Integer, String>> suggestions) {
		List<String> words = new ArrayList<String>();
		for (Pair<Integer, String> suggestion : suggestions) {
			words.add(suggestion.second);
		}
		return words;
	}

	/**
	 * Mutates and returns originalWords; if it is null, appendedWords itself is returned. Only the
	 * original words are checked, so a word repeated within appendedWords is added each time.
	 */
	public static List<String> appendMissing(List<String> originalWords,
			List<String> appendedWords) {
		if (originalWords == null) {
			return appendedWords;
		} else {
			if (appendedWords != null) {
				HashSet<String> wordSet = new HashSet<String>(originalWords);
				for (String word : appendedWords) {
					if (!wordSet.contains(word)) {
						originalWords.add(word);
					}
				}
			}
			return originalWords;
		}
	}

	public static List<Pair<Integer, String>> mergeSortedDistinct(
			List<Pair<Integer, String>> suggestions,
			List<Pair<Integer, String>> additionalSuggestions) {

		List<Pair<Integer, String>> result = new ArrayList<Pair<Integer, String>>();
		HashSet<String> wordSet = new HashSet<String>();

		// The caller's first list is changed by this append and by the sort below.
		suggestions.addAll(additionalSuggestions);

		Collections.sort(suggestions,
				new Comparator<Pair<Integer, String>>() {
					@Override
					public int compare(Pair<Integer, String> lhs,
							Pair<Integer, String> rhs) {
						return lhs.first.intValue() - rhs.first.intValue();
					}
				});

		// The sort is stable and ascending by key, so the copy of a word kept is its lowest-keyed
		// one. Example: [(3,"cat"),(1,"dog")] plus [(2,"cat")] sorts to dog 1, cat 2, cat 3 and
		// yields [(1,"dog"),(2,"cat")].
		for (Pair<Integer, String> suggestion : suggestions) {
			if (!wordSet.contains(suggestion.second)) {
				result.add(suggestion);
				wordSet.add(suggestion.second);
			}
		}
		return result;
	}
}
