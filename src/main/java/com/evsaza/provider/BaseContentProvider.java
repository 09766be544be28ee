package com.evsaza.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * A ContentProvider over one encrypted database. The subclass names the table of each Uri in
 * buildQueryInfo, supplies the open helper and, through getDatabaseName, the key the database is
 * opened with. GROUP BY and LIMIT, which ContentResolver.query has no argument for, come as the Uri
 * parameters "groupBy" and "limit" (see QueryBuilder.getUri).
 */
public abstract class BaseContentProvider extends ContentProvider {

	public static final String PARAM_GROUP_BY = "groupBy";

	public static final String PARAM_LIMIT = "limit";

	/**
	 * What a Uri addresses: the table, its id column and the alias it is selected under, and the
	 * selection to use (the caller's, narrowed to one row for an id Uri).
	 */
	protected static class QueryInfo {
		public String table;
		public String idColumn;
		public String alias;
		public String selection;

		public QueryInfo() {
		}
	}

	private SQLiteOpenHelper openHelper;

	/** The key the helper's database is opened with. */
	public abstract String getDatabaseName();

	protected abstract QueryInfo buildQueryInfo(Uri uri, String selection, String[] selectionArgs);

	protected abstract SQLiteOpenHelper createOpenHelper();

	protected boolean isLogEnabled() {
		return false;
	}

	@Override
	public boolean onCreate() {
		// The helper is made on first use, so creating the provider opens nothing.
		return true;
	}

	protected synchronized SQLiteDatabase getDatabase() {
		if (openHelper == null) {
			openHelper = createOpenHelper();
		}
		return openHelper.getWritableDatabase(getDatabaseName());
	}

	/** A Uri that names no table is refused. */
	private QueryInfo resolve(Uri uri, String selection, String[] selectionArgs) {
		QueryInfo qi = buildQueryInfo(uri, selection, selectionArgs);
		if (qi == null || qi.table == null) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return qi;
	}

	/**
	 * Returns the Uri of the new row (its row id appended). A constraint violation, such as a
	 * record stored twice, is thrown as SQLiteConstraintException.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		QueryInfo qi = resolve(uri, null, null);
		long rowId = getDatabase().insertOrThrow(qi.table, null, values);
		return ContentUris.withAppendedId(uri, rowId);
	}

	/** Inserts all rows in one transaction; a row that can't be inserted is skipped. */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		QueryInfo qi = resolve(uri, null, null);
		SQLiteDatabase db = getDatabase();
		int count = 0;
		db.beginTransaction();
		try {
			for (ContentValues v : values) {
				if (db.insert(qi.table, null, v) != -1) {
					count++;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		QueryInfo qi = resolve(uri, selection, selectionArgs);
		return getDatabase().update(qi.table, values, qi.selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		QueryInfo qi = resolve(uri, selection, selectionArgs);
		return getDatabase().delete(qi.table, qi.selection, selectionArgs);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		QueryInfo qi = resolve(uri, selection, selectionArgs);
		StringBuilder sql = new StringBuilder("SELECT ");
		sql.append(projection == null || projection.length == 0 ? "*" : TextUtils.join(", ", projection));
		sql.append(" FROM ").append(qi.table);
		if (!TextUtils.isEmpty(qi.alias)) {
			sql.append(" AS ").append(qi.alias);
		}
		if (!TextUtils.isEmpty(qi.selection)) {
			sql.append(" WHERE ").append(qi.selection);
		}
		String groupBy = uri.getQueryParameter(PARAM_GROUP_BY);
		if (!TextUtils.isEmpty(groupBy)) {
			sql.append(" GROUP BY ").append(groupBy);
		}
		if (!TextUtils.isEmpty(sortOrder)) {
			sql.append(" ORDER BY ").append(sortOrder);
		}
		String limit = uri.getQueryParameter(PARAM_LIMIT);
		if (!TextUtils.isEmpty(limit)) {
			sql.append(" LIMIT ").append(limit);
		}
		if (isLogEnabled()) {
			Log.d("BaseContentProvider", sql.toString());
		}
		return getDatabase().rawQuery(sql.toString(), selectionArgs);
	}
}
