/*
 * Creates the Definition table: an autoincrement integer Id, and an untyped Definition column that
 * holds each entry's text, which the language tables reference by Id.
 */
package com.zenvavan.database;

import android.database.sqlite.SQLiteDatabase;

public class DefinitionTable {

	private static final String createTableSql =
			String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s)",
					"Definition",
					"Id",
					"Definition");
	
	public static void createTable(SQLiteDatabase db) {
		db.execSQL(createTableSql);
	}
}
