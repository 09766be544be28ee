package com.evsaza.bestface.push;

import android.app.NotificationManager;
import android.content.Context;

import com.evsaza.bestface.LPApplicationLike;

/**
 * Counts of the pushed messages not yet read, per message list; the push receiver raises them and
 * the lists reset them when opened.
 */
public class PushManager {

	public static int tradeCount;
	public static int productCount;
	public static int cullingCount;
	public static int reserveZeroCount;
	public static int reserveOneCount;
	public static int systemCount;
	public static int officialAnnouncementCount;
	public static int applyForGroupCount;

	/**
	 * At logout: removes every notification of this app and resets the counts.
	 */
	public static void clearNotifications() {
		Context context = LPApplicationLike.getContext();
		if (context != null) {
			NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			if (manager != null) {
				manager.cancelAll();
			}
		}
		tradeCount = 0;
		productCount = 0;
		cullingCount = 0;
		reserveZeroCount = 0;
		reserveOneCount = 0;
		systemCount = 0;
		officialAnnouncementCount = 0;
		applyForGroupCount = 0;
	}
}
