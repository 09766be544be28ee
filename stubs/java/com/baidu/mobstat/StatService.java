// Stand-in for Baidu Mobstat analytics (not served): events are not sent anywhere.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void onEvent(Context context, String eventId, String label) {
    }
}
