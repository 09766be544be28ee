/*
 * Content observer that, on each reported change, logs it and posts an empty message with what = 5
 * to its handler; the same handler also delivers the onChange callbacks.
 */
package com.evsaza.bestface.e;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.evsaza.utils.Logger;

public class ContactObserver extends ContentObserver{
	
	private Handler handler;

	public ContactObserver(Context c,Handler handler) {
		super(handler);
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		Logger.log(getClass(), "contacts onChange!!!!!!!!!"); 
		handler.sendEmptyMessage(5);
	}

	
}
