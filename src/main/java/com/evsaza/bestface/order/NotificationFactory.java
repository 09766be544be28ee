/*
 * Builds a standard Notification through the support library's NotificationCompat.Builder, from an
 * icon, timestamp, ticker text, title, body text and tap intent.
 */
package com.evsaza.bestface.order;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class NotificationFactory {

	/**
	 * Nothing else is set: no channel, auto-cancel or flags, so callers must add any of these to
	 * the returned Notification.
	 */
	public static Notification buildNotification(Context context, int drawableId, long when, String tickerText, String contentTitle, String contentText,  PendingIntent pendingIntent){
		Notification notification = null;
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(drawableId).setTicker(tickerText).setWhen(when).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(pendingIntent);
		notification = builder.build();
		return notification;
	}
}
