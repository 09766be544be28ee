/*
 * Holds paging state for PagedList: page size, the index pages start from, the current page index
 * with a saved copy of its previous value, a page count and a total item count. setCurrentIndex
 * and resetIndex both copy the current index into savedIndex before changing it, so subclasses can
 * read the index from before the last step.
 */
package com.evsaza.bestface.support;

import android.util.Log;

public class PagingHelper {

	public final String TAG = getClass().getSimpleName();
	/**
	 * Static, so it is shared by every instance. When true, log() writes debug output under the
	 * simple name of the runtime class.
	 */
	public static boolean DEBUG = false;

	protected int initialIndex = 0;

	protected int pageSize;

	protected int currentIndex;

	protected int startIndex;

	private int total;

	protected int pageCount;

	protected int savedIndex;

	public PagingHelper(int pageSize, int initialIndex) {
		this.initialIndex = initialIndex;
		this.pageSize = pageSize;
		this.currentIndex = initialIndex;
		this.startIndex = initialIndex;
		this.savedIndex = initialIndex;
	}

	public PagingHelper() {
		// 20 items per page, with 0 as the first index.
		this(20, 0);
	}

	public void setCurrentIndex(int currentIndex) {
		saveIndex();
		this.currentIndex = currentIndex;
	}

	public void resetIndex() {
		saveIndex();
		currentIndex = initialIndex;
		
		log("resetIndex");
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
		log("pageCount =" + pageCount);
	}

	/**
	 * 保存当前页的index
	 */
	public void saveIndex() {
		savedIndex = currentIndex;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void log(String msg){
		if (DEBUG) {
			Log.d(TAG, msg);
		}
	}
}
