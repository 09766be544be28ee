/*
 * Base class for the app's screens: sets up the window and status bar, reports app starts, reuses
 * one toast, routes permission results and cancels requests on destroy. onCreate sends a screen to
 * the splash instead when the application is flagged as recycled. onResume and onStop toggle an
 * isAppForeground flag on the application object, so reportAppStart fires once per return from the
 * background. onDestroy cancels that report if it is still pending.
 */
package com.evsaza.bestface;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.PhpUrls;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.StatusBarUtil;
import com.evsaza.utils.device.DeviceInfo;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;

abstract public class FundmentalActivity extends FragmentActivity {

    public Context context;
    /**
     * True once onCreate has started the splash and finished this screen, so subclasses can check
     * it before their own setup.
     */
    protected boolean redirectedToSplash;

    private Toast toast;

    /**
     * The app start report still in flight, kept so a new report or onDestroy can cancel it.
     */
    private Request<?> pendingRequest;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.main_bg);
        context = this;

        StatusBarUtil.setStatusBarDarkMode(getWindow(), true);
        // The flag is cleared before redirecting, so only the first screen created while it is set
        // goes to the splash; SplashActivity itself is never redirected.
        if (LPApplicationLike.getInstance().isRecycled) {
            if (!(this instanceof SplashActivity)) {
                LPApplicationLike.getInstance().isRecycled = false;
                SplashActivity.launch(this, 500);
                finish();
                redirectedToSplash = true;
            }
        }
    }

    @Override
    @Deprecated
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    @Override
    @Deprecated
    public void setTitle(int titleId) {
        super.setTitle(titleId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        LPApplicationLike.getInstance().setCurrentActivity(this);

        // 30 * 60 * 1000 is 1,800,000 ms: once more than 30 minutes have passed since the last
        // Umeng update time, the custom host is cleared.
        if (System.currentTimeMillis() > LPApplicationLike.getInstance().getLastUmengUpdateTime() + 30 * 60 * 1000) {
            ServerConfig.customHost = "";
        }

        // The flag lives on the application object and is shared by all screens, so moving between
        // screens of a running app does not report again.
        if (!LPApplicationLike.getInstance().isAppForeground) {
            LPApplicationLike.getInstance().isAppForeground = true;
            reportAppStart();
        }

        StatusBarUtil.setStatusBarDarkMode(getWindow(), true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flag is reset only when the process is no longer foreground, so stopping one screen
        // while another takes over keeps it set.
        if (!isAppInForeground()) {
            LPApplicationLike.getInstance().isAppForeground = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pendingRequest != null && !pendingRequest.isCanceled()) {
            pendingRequest.cancel();
        }
        PermissionManager.getInstance().setCallback(null);
        HttpClient.getInstance().cancelRequests(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 做官方请求Permission的回调处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The callback registered with the permission manager gets the result, else the screen
        // itself when it implements PermissionCallback. Only the first entry decides, and an
        // empty result array counts as denied.
        PermissionManager.PermissionCallback callback = PermissionManager.getInstance().getCallback();
        if (callback == null && this instanceof PermissionManager.PermissionCallback) {
            callback = (PermissionManager.PermissionCallback) this;
        }
        if (callback != null) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callback.onPermissionGranted(requestCode);
            } else {
                callback.onPermissionDenied(requestCode);
            }
        }
    }

    public void showToastText(String text) {
        showToastFor(text, Toast.LENGTH_SHORT);
    }

    protected void showToastFor(String text, int length) {

        // One Toast is created lazily and reused, so a new message replaces the current text
        // instead of queuing another toast. The length argument only applies when the toast is
        // first created.
        if (toast == null) {
            toast = Toast.makeText(context, text, length);
        } else {
            toast.setText(text);
        }
        toast.show();
    }


    public void showToastResId(int strId) {

        // Shares the same Toast field as showToastFor.
        if (toast == null) {
            toast = Toast.makeText(context, strId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(strId);
        }
        toast.show();
    }

    /**
     * 判断app是否在前台运行
     */
    private boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String currentPackageName = this.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        // A null process list counts as background. Only the process whose name equals the package
        // name and is marked IMPORTANCE_FOREGROUND counts.
        if (null != appProcesses) {
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
                if (appProcess.processName.equals(currentPackageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    private void reportAppStart() {
        // A report still running from an earlier return is cancelled, so at most one is in flight.
        if (pendingRequest != null && !pendingRequest.isCanceled()) {
            pendingRequest.cancel();
        }

        String url = PhpUrls.buildPhpUrl("/home/AppStart/index");
        JSONObject json = new JSONObject();
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            json.put("device", 1);
            json.put("deviceId", DeviceInfo.getDeviceUuidWithSim(context));
            json.put("model", Build.MODEL);
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("channel", ActivityLauncher.getMetaData(context, "UMENG_CHANNEL"));
            json.put("versionName", ActivityLauncher.getVersionName());
            json.put("versionCode", ActivityLauncher.getVersionCode());
            // userName is left out of the body when it is empty.
            if (!TextUtils.isEmpty(LPApplicationLike.getUserName())) {
                json.put("userName", LPApplicationLike.getUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // No callback is passed, so the response is not handled; the returned request is kept only
        // for cancelling.
        pendingRequest = HttpClient.request(url, json, null, true, false, false);
    }
}
