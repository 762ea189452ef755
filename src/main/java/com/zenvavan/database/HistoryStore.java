/*
 * Keeps a log of looked-up words and their definitions in the History table, with each row stamped
 * in milliseconds since the epoch. The constructor needs DictionaryDatabase initialized first. It
 * compiles the insert statement once and prunes old rows every time it runs. addHistory inserts a
 * new row, or, when findHistoryId already finds the word, only refreshes that row's date.
 * getHistory lists rows alphabetically or newest first, depending on the stored preference.
 */
package com.zenvavan.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zenvavan.ui.PreferencesStore;
import com.zenvavan.ui.Strings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryStore {

	private SQLiteDatabase database;
	private SQLiteStatement insertStatement;
	private PreferencesStore settings;
	
	public HistoryStore(Context context) {
		settings = new PreferencesStore(context);
		database = DictionaryDatabase.getDatabase();
		insertStatement = database.compileStatement(String.format(
				"insert into %s (%s,%s,%s) values (?,?,?)",
				HistoryTable.tableName,
				HistoryTable.wordColumnName,
				HistoryTable.definitionColumnName,
				HistoryTable.dateColumnName));
		deleteExpiredHistory();
	}
	
	private void deleteExpiredHistory() {
		final int DAYS_TO_REMEMBER_HISTORY = 60;
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -DAYS_TO_REMEMBER_HISTORY);
		// The cutoff is now minus 60 calendar days, in milliseconds, and rows with an earlier Date
		// are deleted. For example, an entry 61 days old is removed and one 59 days old stays.
		long dateAlreadyExpired = cal.getTime().getTime();
		database.delete(
				HistoryTable.tableName,
				String.format("%s<%d", HistoryTable.dateColumnName, dateAlreadyExpired),
				null);		
	}
	
	public long findHistoryId(String word) {
		word = Strings.sanitize(word);
		long entryId = -1;
		// LIKE with no wildcard added matches the whole word, and SQLite compares ASCII letters
		// case-insensitively. When no row matches, the method returns -1.
		String selectQuery = String.format("select %s from %s where %s LIKE ? LIMIT 1 ",
				HistoryTable.idColumnName,
				HistoryTable.tableName,
				HistoryTable.wordColumnName);
		Cursor cursor = database.rawQuery(selectQuery, new String[] { word });
		if (cursor.moveToFirst()) {
			entryId = cursor.getLong(0);
		}
		
		if (!cursor.isClosed()) {
			cursor.close();
	    }
		
		return entryId;
	}
	
	public List<HistoryEntry> getHistory() {
		List<HistoryEntry> historyList = new ArrayList<HistoryEntry>();

		String alphabeticalOrderQuery = String.format("select * from %s order by %s COLLATE NOCASE",
				HistoryTable.tableName,
				HistoryTable.wordColumnName);
		
		String orderQuery = alphabeticalOrderQuery;
		
		// When the preference is false, rows come in date order, newest first; otherwise the word
		// sort ignores case through COLLATE NOCASE.
		if (!settings.isAlphabeticalOrder()) {
			orderQuery = String.format("select * from %s order by %s DESC",
					HistoryTable.tableName,
					HistoryTable.dateColumnName);		
		}
		
		Cursor cursor = database.rawQuery(orderQuery, null);
		
		if (cursor.moveToFirst()) {
			do {
				HistoryEntry historyEntry = new HistoryEntry();
				// These positional reads rely on the History column order Id, Word, Date,
				// Definition, so index 3 is the definition and Date at 2 is skipped.
				historyEntry.id = cursor.getLong(0);
				historyEntry.word = cursor.getString(1);
				historyEntry.definition = cursor.getString(3);
				
				historyList.add(historyEntry);
			} while (cursor.moveToNext());
		}
		
		if (!cursor.isClosed()) {
			cursor.close();
	    }
		
		return historyList;
	}
	
	public void deleteHistory(long id) {
		database.delete(
				HistoryTable.tableName,
				String.format("Id=%d", id),
				null);
	}
	
	public void addHistory(String word, String definition) {
		Date date = Calendar.getInstance().getTime();
		long dateNumber = date.getTime();
		
		long entryId = findHistoryId(word);
		
		// An existing entry keeps its stored definition; only its Date changes, which moves it to
		// the top of the newest-first list.
		if (entryId == -1) {
			insertStatement.bindString(1, word);
			insertStatement.bindString(2, definition);
			insertStatement.bindLong(3, dateNumber);
			insertStatement.executeInsert();
		} else {
			ContentValues args = new ContentValues();
			args.put(HistoryTable.dateColumnName, dateNumber);
			
			database.update(
					HistoryTable.tableName,
					args,
					String.format("Id=%d", entryId),
					null);
		}
	}
	
	public class HistoryEntry {
		public long id;
		public String word;
		public String definition;
	}
}
