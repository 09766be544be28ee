/*
 * Creates the SDKData.db database at version 1, with one table, data, holding each event's type,
 * content JSON, time and send flag.
 */
package com.sina.statistics.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {
	
	public DataBaseHelper(Context context) {
		super(context, "SDKData.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// EventDao reads rows by column position, so this column order must stay as it is.
		String SQL_CREATE_TABLE = "create table data (id integer primary key autoincrement,eventType varchar(20),content varchar(100),time varchar(20),hasSended integer)";

		db.execSQL(SQL_CREATE_TABLE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
