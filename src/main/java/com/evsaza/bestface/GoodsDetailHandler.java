/*
 * Treats message 0 as a back action for the goods page: it goes back in web history when it can
 * and finishes the activity otherwise. Any other message is ignored.
 */
package com.evsaza.bestface;

import android.os.Handler;
import android.os.Message;

class GoodsDetailHandler extends Handler {

	final GoodsDetailActivity activity;
    
    GoodsDetailHandler (GoodsDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void dispatchMessage(Message msg) {
    	if (msg.what == 0) {
			if (activity.webView.canGoBack()) {
				activity.webView.goBack();
	        }else {
	        	activity.finish();
	        }
    	}
    }
}
