/*
 * Wraps the data table: it inserts new events, deletes or re-flags them by id, and reads every row
 * back as Event objects. Each call opens its own database through DataBaseHelper and closes it
 * after one statement.
 */
package com.sina.statistics.sdk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sina.statistics.sdk.event.Event;

import java.util.ArrayList;
import java.util.List;

public class EventDao {
	private DataBaseHelper dbHelper;
	
	private Context context;
	

	public EventDao(Context context) {
		this.dbHelper = new DataBaseHelper(context);
		this.context = context;
	}

	/**
	 * Returns false only when the database is not open; SQL errors from execSQL propagate to the
	 * caller. hasSended is not in the insert list.
	 */
	public boolean insertEvent(String eventType, String content, String time) {

		boolean succeed = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			String sql = "insert into data (eventType,content,time) values (?,?,?)";
			db.execSQL(sql, new Object[] { eventType, content, time });
			db.close();
			succeed = true;
		}
		return succeed;
	}

	public void deleteEvent(int id) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			String sql = "delete from data where id=?";
			db.execSQL(sql, new Object[]{id});
			db.close();
		}
	}

	public void updateHasSended(int hasSended, int id) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			String sql = "update data set hasSended=? where id=?";
			db.execSQL(sql, new Object[] { hasSended, id });
			db.close();
		}
	}

	/**
	 * Reads every row whatever its hasSended value and maps columns by position, in the order set
	 * by DataBaseHelper; the eventType column goes into conversationId. Returns an empty list when
	 * there are no rows.
	 */
	public List<Event> queryEvents() {
		List<Event> events = new ArrayList<Event>();
		Event event;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			String sql = "select * from data";
			Cursor cursor = db.rawQuery(sql,null);
			while(cursor.moveToNext()){
				event = new Event(this.context,null,null,null);
				event.setId(cursor.getInt(0));
				event.setConversationId(cursor.getString(1));
				event.setContent(cursor.getString(2));
				event.setTime(cursor.getString(3));
				event.setHasSended(cursor.getInt(4));
				events.add(event);
			}
			cursor.close();
			db.close();
		}
		
		return events;
	}
}
