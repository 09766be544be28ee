// Stand-in for Tencent Tinker's TinkerInstaller. Hot patching cannot run here: no patch is ever
// installed, so there is nothing to clean and an offered patch is only logged.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.lib.util.TinkerLog;

public class TinkerInstaller {

    private static final String TAG = "Tinker.TinkerInstaller";

    public static void cleanPatch(Context context) {
        TinkerLog.i(TAG, "cleanPatch: no patch installed");
    }

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        TinkerLog.i(TAG, "onReceiveUpgradePatch: patching is not available, ignored %s", patchLocation);
    }
}
