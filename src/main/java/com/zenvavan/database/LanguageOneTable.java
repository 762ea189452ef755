/*
 * Creates LanguageOne as an FTS3 virtual table with Word, SimpleWord and DefId columns, all
 * full-text indexed. The search queries join DefId to the Definition table's Id.
 */
package com.zenvavan.database;

import android.database.sqlite.SQLiteDatabase;

public class LanguageOneTable {

	public static final String
		tableName = "LanguageOne",
		wordColumnName = "Word",
		simpleWordColumnName = "SimpleWord",
		defIdColumnName = "DefId";
	
	private static final String createTableSql =
			String.format("CREATE VIRTUAL TABLE %s USING fts3 (%s,%s,%s)",
					tableName,
					wordColumnName,
					simpleWordColumnName,
					defIdColumnName);
	
	public static void createTable(SQLiteDatabase db) {
		db.execSQL(createTableSql);
	}
}
