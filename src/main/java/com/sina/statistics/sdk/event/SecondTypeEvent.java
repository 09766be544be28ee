/*
 * Event whose conversation id is SECOND_TYPE_CODE; everything else comes from Event.
 */
package com.sina.statistics.sdk.event;

import android.content.Context;

import com.sina.statistics.sdk.SdkConstants;

public class SecondTypeEvent extends Event {

	public SecondTypeEvent(Context context) {
		super(context, SdkConstants.SECOND_TYPE_CODE, null, null);
	}

}
