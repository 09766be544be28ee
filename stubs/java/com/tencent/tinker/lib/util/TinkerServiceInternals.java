// Stand-in for Tencent Tinker's TinkerServiceInternals: ends the patch service's own process
// ("<package>:patch"), if one runs.
package com.tencent.tinker.lib.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class TinkerServiceInternals {

    public static void killTinkerPatchServiceProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        String patchProcess = context.getPackageName() + ":patch";
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (patchProcess.equals(info.processName)) {
                android.os.Process.killProcess(info.pid);
            }
        }
    }
}
