/*
 * Removes a global layout listener using the method the running platform offers: the newer name
 * above Jelly Bean, and the older name on Jelly Bean and below.
 */
package com.evsaza.bestface.view;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

public class ViewTreeUtil {

	public static void removeLayoutListener(final View view,
			final ViewTreeObserver.OnGlobalLayoutListener listener) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
		} else {
			view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
		}
	}
}
