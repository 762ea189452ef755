/*
 * Names the History table and its columns and creates the table. Columns are declared in the order
 * Id, Word, Date, Definition, so positional cursor reads find Date at index 2 and Definition at
 * index 3.
 */
package com.zenvavan.database;

import android.database.sqlite.SQLiteDatabase;

public class HistoryTable {

	public static final String
		tableName = "History",
		idColumnName = "Id",
		wordColumnName = "Word",
		definitionColumnName = "Definition",
		dateColumnName = "Date";
	
	private static final String createTableSql =
			String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT,%s,%s,%s)",
					tableName,
					idColumnName,
					wordColumnName,
					dateColumnName,
					definitionColumnName);
	
	public static void createTable(SQLiteDatabase db) {
		db.execSQL(createTableSql);
	}
}
