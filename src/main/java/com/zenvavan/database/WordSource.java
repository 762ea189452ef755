/*
 * Search contract: prefix suggestions for each language, and definition lookup for a word.
 */
package com.zenvavan.database;

import java.util.List;

public interface WordSource {
	public List<String> searchLanguageOne(String text);
	public List<String> searchLanguageTwo(String text);
	public List<String> lookupAll(String wordOrDefinition);
}
