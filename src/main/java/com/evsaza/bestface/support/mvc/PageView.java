/*
 * Callbacks that ListPresenter and PageCallback use to drive a list screen, plus the Context their
 * requests need.
 */
package com.evsaza.bestface.support.mvc;

import android.content.Context;

import java.util.ArrayList;

/**
 * 基本的带有分页信息的View
 */
public interface PageView<T> {

	/**
	 * totalRow is the server's total count, and count is the number of items in the page just
	 * added.
	 */
	public void onDataLoaded(int totalRow,int count);

	public void onLoadError(int code, String error);

	public void showData(ArrayList<T> items);

	public void notifyDataChanged();

	public void showToast(String toastInfo);
	
	public Context getContext2();

}
