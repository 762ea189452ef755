/*
 * Implements WordSource over the LanguageOne and LanguageTwo FTS3 tables and the Definition table.
 * Suggestions are DISTINCT words found by prefix MATCH, shortest first. lookupAll gathers
 * definitions from exact matches in both languages and prefix matches in LanguageOne, merges them
 * through ListUtils, and then appends definitions reached through the first Alternation row. The
 * constructor needs DictionaryDatabase initialized, because it takes the shared writable database
 * and compiles statements against it.
 */
package com.zenvavan.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.support.v4.util.Pair;

import com.zenvavan.ui.DiacriticFolder;
import com.zenvavan.ui.ListUtils;
import com.zenvavan.ui.Strings;

import java.util.ArrayList;
import java.util.List;

public class WordRepository implements WordSource {

	private SQLiteDatabase database;
	private DiacriticFolder diacriticFolder;
	private SQLiteStatement insertDefinitionStatement;
	private SQLiteStatement insertLanguageOneStatement;
	private SQLiteStatement insertLanguageTwoStatement;
	private String wordPrefixQuery;
	private String languageOnePrefixQuery;
	private String languageTwoPrefixQuery;
	private String languageOneExactQuery;
	private String languageTwoExactQuery;
	private String alternationQuery;
	
	public WordRepository() {
		this.database = DictionaryDatabase.getDatabase();
		diacriticFolder = new DiacriticFolder();		

		// Both %s slots receive the table name. In FTS3, matching against the table name searches
		// every column, so a prefix found in SimpleWord or DefId also selects the row's Word.
		wordPrefixQuery =
				"SELECT DISTINCT(Word) FROM %s WHERE %s MATCH ? ORDER BY LENGTH(Word) ASC LIMIT 50"; 
		
		// This text is identical to languageOneExactQuery. Prefix versus exact behaviour comes
		// only from the argument: a trailing * makes FTS3 match any token that starts with the
		// keyword.
		languageOnePrefixQuery =
				"select distinct(d.id), length(l.word), d.definition" +
				" from Definition as d join LanguageOne as l on LanguageOne" +
				" match ? and l.defid = d.id order by length(l.word) asc limit 25";
		
		languageTwoPrefixQuery =
				"select distinct(d.id), length(l.word), d.definition" +
				" from Definition as d join LanguageTwo as l on LanguageTwo" +
				" match ? and l.defid = d.id order by length(l.word) asc limit 25";
		
		languageOneExactQuery =
				"select distinct(d.id), length(l.word), d.definition" +
				" from Definition as d join LanguageOne as l on LanguageOne" +
				" match ? and l.defid = d.id order by length(l.word) asc limit 25";

		languageTwoExactQuery =
				"select distinct(d.id), length(l.word), d.definition" +
				" from Definition as d join LanguageTwo as l on LanguageTwo" +
				" match ? and l.defid = d.id order by length(l.word) asc limit 25";
		
		// This reads the first row whose WordOne matches; column 1 of that row supplies the word
		// that is looked up in LanguageTwo.
		alternationQuery =
				"select * from Alternation where WordOne match ? limit 1";

		insertDefinitionStatement = database.compileStatement(String.format(
				"insert into %s (%s) values (?)",
				"Definition",
				"Definition"));
		
		insertLanguageOneStatement = database.compileStatement(String.format(
				"insert into %s (%s,%s,%s) values (?,?,?)",
				LanguageOneTable.tableName,
				LanguageOneTable.wordColumnName,
				LanguageOneTable.simpleWordColumnName,
				LanguageOneTable.defIdColumnName));
		
		insertLanguageTwoStatement = database.compileStatement(String.format(
				"insert into %s (%s,%s,%s) values (?,?,?)",
				LanguageTwoTable.tableName,
				LanguageTwoTable.wordColumnName,
				LanguageTwoTable.simpleWordColumnName,
				LanguageTwoTable.defIdColumnName));
	}

	private List<String> queryColumn(String query, int column) {
		return queryColumn(query, column, null);
	}

	/**
	 * Returns an empty list when there are no rows, and null when the query throws. An exception
	 * thrown before close leaves the cursor open.
	 */
	private List<String> queryColumn(String query, int column, String[] args) {
		List<String> words = null;
		
		try {
			words = new ArrayList<String>();
			
			Cursor cursor = database.rawQuery(query, args);
			if (cursor.moveToFirst()) {
				do {
					words.add(cursor.getString(column));
				} while (cursor.moveToNext());
			}
			
			if (!cursor.isClosed()) {
				cursor.close();
		    }			
			
		} catch(Exception e) {
			e.printStackTrace();
			words = null;
		}
		
		return words;
	}

	private List<String> searchWordPrefix(String field, String keyword) {
		keyword = Strings.sanitize(keyword);
		
		String query =
				String.format(wordPrefixQuery,
						field,
						field);
		// The keyword is sanitized and then gets a trailing * for an FTS3 prefix match. For
		// example, "dom" becomes "dom*", which returns up to 50 distinct words beginning with dom,
		// shortest first.
		return queryColumn(query, 0, new String[] { keyword + "*" });
	}
	
	/**
	 * The word is sanitized and passed through diacriticFolder.fold before the Alternation lookup.
	 * The method returns null when no alternation row exists, or when queryColumn fails.
	 */
	private List<String> findAlternation(String wordOne) {
		wordOne = Strings.sanitize(wordOne);
		wordOne = diacriticFolder.fold(wordOne);

		List<String> records = queryColumn(alternationQuery, 1, new String[] { wordOne });
		
		List<String> wordTwoList = null;

		if (records != null && records.size() != 0) {		
			String wordTwo = records.get(0);
	
			List<Pair<Integer,String>> wordList = queryWordDefinitions(
					languageTwoExactQuery, new String[] { wordTwo });
			
			wordTwoList = ListUtils.getSecondValues(wordList);
		} 
		
		return wordTwoList;
	}
	
	private List<Pair<Integer,String>> queryWordDefinitions(String query) {
		return queryWordDefinitions(query, null);
	}

	/**
	 * Each pair takes its first value from column 1 and its second from column 2, the definition
	 * text. No rows gives an empty list.
	 */
	private List<Pair<Integer,String>> queryWordDefinitions(String query, String[] args) {
		List<Pair<Integer,String>> definitions = new ArrayList<Pair<Integer,String>>();
		Cursor cursor = database.rawQuery(query, args);
		if (cursor.moveToFirst()) {
			do {
				int wordLength = cursor.getInt(1);
				String def = cursor.getString(2);
				definitions.add(new Pair<Integer,String>(wordLength,def));
			} while (cursor.moveToNext());
		}
		
		if (!cursor.isClosed()) {
			cursor.close();
	    }			
		
		return definitions;
	}
	
	@Override
	public List<String> searchLanguageOne(String keyword) {
		return searchWordPrefix(LanguageOneTable.tableName, keyword);
	}

	@Override
	public List<String> searchLanguageTwo(String keyword) {
		return searchWordPrefix(LanguageTwoTable.tableName, keyword);
	}
	
	@Override
	public List<String> lookupAll(String keyword) {
		// Three queries share the sanitized keyword: exact LanguageOne, exact LanguageTwo, and
		// LanguageOne with "*" for prefix matches. Their pairs are merged in that order through
		// ListUtils, and the definition strings are then taken from the merged list.
		keyword = Strings.sanitize(keyword);
		
		List<Pair<Integer,String>> wordOneDefinitions, wordTwoDefinitions, partialDefinitions;
		
		// Search in languageOne
		wordOneDefinitions = queryWordDefinitions(languageOneExactQuery, new String[] { keyword });
		
		// Search in languageTwo
		wordTwoDefinitions = queryWordDefinitions(languageTwoExactQuery, new String[] { keyword });
		
		// Prefix search in languageOne
		partialDefinitions = queryWordDefinitions(languageOnePrefixQuery, new String[] { keyword + "*" });
		
		// Merge exact languageOne results and languageTwo results, then
		// partial results
		List<Pair<Integer,String>> merged1, merged2;
		merged1 = ListUtils.mergeSortedDistinct(wordOneDefinitions, wordTwoDefinitions);
		merged2 = ListUtils.mergeSortedDistinct(merged1, partialDefinitions);
		
		List<String> results = ListUtils.getSecondValues(merged2);
		
		// Add the alternations that are missing from the list
		List<String> alternations = findAlternation(keyword);
		
		// Definitions reached through an alternation are added only when the merged list lacks
		// them; findAlternation can return null here.
		results = ListUtils.appendMissing(results,alternations);
		
		return results;
	}	
}
