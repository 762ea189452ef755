/*
 * Holds one DictionaryOpenHelper in a static field that the whole process shares. initialize must
 * run first, because every other method dereferences the helper and throws NullPointerException
 * before that.
 */
package com.zenvavan.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DictionaryDatabase {

	private static DictionaryOpenHelper dictionaryHelper;
	
	public static void close() {
		dictionaryHelper.close();
	}
	
	public static void initialize(Context context) {
		dictionaryHelper =
			new DictionaryOpenHelper(
					context);
	}
	
	public static boolean isUpToDate(int newVersionNumber) {
		return dictionaryHelper.isDatabaseCurrent(newVersionNumber);
	}
	
	public static SQLiteDatabase getDatabase() {
		return dictionaryHelper.getWritableDatabase();
	}
	
	public static void copyDatabase() {
		dictionaryHelper.copyDatabaseFromAssets();
	}
}
