package com.evsaza.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Builds the selection, order, grouping and limit of one query against a BaseContentProvider
 * table, then runs it through a ContentResolver. The where methods append their condition as it
 * is; and() appends the " and " between two conditions. Values are passed as selection
 * arguments. Group and limit travel as Uri parameters (BaseContentProvider.PARAM_GROUP_BY,
 * PARAM_LIMIT).
 */
public abstract class QueryBuilder {

	private final StringBuilder selection = new StringBuilder();

	private final ArrayList<String> selectionArgs = new ArrayList<String>();

	private String orderBy;

	private String groupBy;

	private String limit;

	/** The Uri of the table this builder queries. */
	protected abstract Uri getContentUri();

	/** Wraps each cursor that query returns. */
	protected abstract CachedColumnCursor newCursorWrapper(Cursor cursor);

	/** column = value */
	public QueryBuilder whereEquals(String column, Object value) {
		selection.append(column).append(" = ?");
		selectionArgs.add(String.valueOf(value));
		return this;
	}

	/** column < value */
	public QueryBuilder whereLessThan(String column, Object value) {
		selection.append(column).append(" < ?");
		selectionArgs.add(String.valueOf(value));
		return this;
	}

	/** column contains value (LIKE with % on both sides; a % in value is a wildcard too). */
	public QueryBuilder whereMatch(String column, String value) {
		selection.append(column).append(" LIKE ?");
		selectionArgs.add("%" + value + "%");
		return this;
	}

	/**
	 * The count rows that come after the first offset rows, newest column value first unless an
	 * order is set: with offset 20 and count 20, rows 21 to 40 - the page before the 20 already
	 * shown.
	 */
	public QueryBuilder whereBefore(String column, int count, int offset) {
		if (orderBy == null) {
			orderByDesc(column);
		}
		limit = offset + "," + count;
		return this;
	}

	public QueryBuilder and() {
		selection.append(" and ");
		return this;
	}

	/** Adds a descending sort key after any earlier one. */
	public QueryBuilder orderByDesc(String column) {
		orderBy = (orderBy == null ? "" : orderBy + ", ") + column + " DESC";
		return this;
	}

	public QueryBuilder groupBy(String column) {
		groupBy = column;
		return this;
	}

	public QueryBuilder limit(int count) {
		limit = String.valueOf(count);
		return this;
	}

	public Uri getUri() {
		Uri.Builder builder = getContentUri().buildUpon();
		if (groupBy != null) {
			builder.appendQueryParameter(BaseContentProvider.PARAM_GROUP_BY, groupBy);
		}
		if (limit != null) {
			builder.appendQueryParameter(BaseContentProvider.PARAM_LIMIT, limit);
		}
		return builder.build();
	}

	/** null when no condition was added. */
	public String getSelection() {
		return selection.length() == 0 ? null : selection.toString();
	}

	public String[] getSelectionArgs() {
		return selectionArgs.isEmpty() ? null : selectionArgs.toArray(new String[selectionArgs.size()]);
	}

	/** The wrapped cursor, or null when the resolver returns none. */
	public CachedColumnCursor query(ContentResolver cr, String[] projection) {
		Cursor cursor = cr.query(getUri(), projection, getSelection(), getSelectionArgs(), orderBy);
		return cursor == null ? null : newCursorWrapper(cursor);
	}

	public int update(ContentResolver cr, ContentValues values) {
		return cr.update(getUri(), values, getSelection(), getSelectionArgs());
	}

	public int delete(ContentResolver cr) {
		return cr.delete(getUri(), getSelection(), getSelectionArgs());
	}
}
