/*
 * Exposes the SQLCipher-backed chat-record table through a content provider. A UriMatcher
 * recognises the chatRecord URIs, and buildQueryInfo turns each URI into a table, id column and
 * selection for BaseContentProvider. The insert, bulkInsert, update, delete and query overrides
 * add at most optional debug logging before delegating to the base class. The open helper comes
 * from ChatRecordManager, so the provider and that manager share one database helper.
 */
package com.evsaza.bestface.db;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evsaza.bestface.im.ChatRecordManager;
import com.evsaza.provider.BaseContentProvider;
import com.evsaza.utils.crypto.CipherUtil;
import com.evsaza.utils.device.DeviceInfo;

import java.util.Arrays;

import net.sqlcipher.database.SQLiteOpenHelper;

public class LPContentProvider extends BaseContentProvider {
	/**
	 * Code 0 matches the whole chatRecord collection and code 1 a single row; the # wildcard only
	 * matches a numeric path segment.
	 */
	public static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	static {
		uriMatcher.addURI("com.evsaza.bestface.db.LPContentProvider",
				"chatRecord", 0);
		uriMatcher.addURI("com.evsaza.bestface.db.LPContentProvider",
				"chatRecord/#", 1);
	}

	@Override
	public String getDatabaseName() {
		// The database name is derived from the device UUID through CipherUtil.getDatabaseKey, not
		// fixed.
		return CipherUtil.getDatabaseKey(getContext(), DeviceInfo.getDeviceUuid(getContext()));
	}

	@Override
	@Nullable
	public String getType(Uri uri) {
		// No MIME type is reported for either URI form.
		return null;
	}

	@Override
	protected QueryInfo buildQueryInfo(Uri uri, String selection,
			String[] selectionArgs) {
		QueryInfo qi = new QueryInfo();

		// Both codes use the same table. An unmatched URI leaves table, idColumn and alias unset
		// on the returned QueryInfo.
		switch (uriMatcher.match(uri)) {
		case 0:
		case 1:
			qi.table = "chatRecord";
			qi.idColumn = "packetID";
			qi.alias = "chatRecord";
			break;

		default:
			break;
		}

		String forId = null;
		switch (uriMatcher.match(uri)) {
		case 1:
			// For chatRecord/42 this takes "42" as the packetID value to filter on.
			forId = uri.getLastPathSegment();
			break;
		default:
			forId = null;
			break;
		}

		if (forId != null) {
			// The caller's selection is wrapped in parentheses so an OR inside it cannot escape
			// the id filter. For chatRecord/42 with selection friend=? the result is
			// chatRecord.packetID=42 and (friend=?).
			if (selection != null) {
				selection = qi.table + "." + qi.idColumn + "=" + forId + " and"
						+ " (" + selection + ")";
			} else {
				selection = qi.table + "." + qi.idColumn + "=" + forId;
			}
		}
		// The id goes in as literal text, not as a ? placeholder, so it does not shift the
		// positions of the caller's selectionArgs.
		qi.selection = selection;
		return qi;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if(isLogEnabled()) Log.d("LPContentProvider", "insert : uri = " + uri.toString() + " values = " + values.toString());
		return super.insert(uri, values);
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		return super.bulkInsert(uri, values);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		if(isLogEnabled()) Log.d("LPContentProvider", "update : uri = " + uri.toString() + " values = " + values.toString() 
				+ " selection = " + selection + " args = " + Arrays.toString(selectionArgs));
		return super.update(uri, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if(isLogEnabled()) Log.d("LPContentProvider", "delete : uri = " + uri.toString() + " values = " 
				+ " selection = " + selection + " args = " + Arrays.toString(selectionArgs));
		return super.delete(uri, selection, selectionArgs);
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		if(isLogEnabled()) Log.d("LPContentProvider", "query : uri = " + uri.toString() + " values = " 
				+ " selection = " + selection + " args = " + Arrays.toString(selectionArgs) + " sortOrder = " + sortOrder);
		return super.query(uri, projection, selection, selectionArgs, sortOrder);
	}
	
	@Override
	protected boolean isLogEnabled() {
		// Returning false turns off every Log.d call in this class. Each call is guarded, so its
		// message string is never built.
		return false;
	}

	@Override
	protected SQLiteOpenHelper createOpenHelper() {
		return ChatRecordManager.getInstance(getContext()).getDbHelper();
	}
}
