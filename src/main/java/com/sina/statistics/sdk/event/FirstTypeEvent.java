/*
 * Event whose conversation id is FIRST_TYPE_CODE; everything else comes from Event.
 */
package com.sina.statistics.sdk.event;

import android.content.Context;

import com.sina.statistics.sdk.SdkConstants;

public class FirstTypeEvent extends Event{

	public FirstTypeEvent(Context context) {
		super(context, SdkConstants.FIRST_TYPE_CODE, null, null);
	}

}
