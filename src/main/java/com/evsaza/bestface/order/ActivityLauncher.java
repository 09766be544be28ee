package com.evsaza.bestface.order;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.utils.a.GeoPoint;

/**
 * Starts screens and outside apps (dialer, SMS, browser, map), and reads the app's own version and
 * manifest meta-data.
 */
public class ActivityLauncher {

    /************************
     * screens              *
     ************************/

    public static void start(Context context, Class<?> clazz) {
        start(context, clazz, null);
    }

    /**
     * Opens clazz with extras (may be null). A context that is no Activity starts it in a new task.
     */
    public static void start(Context context, Class<?> clazz, Bundle extras) {
        Intent intent = new Intent(context, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens clazz with extras and the given Intent flags added.
     */
    public static void start(Context context, Class<?> clazz, Bundle extras, int flags) {
        Intent intent = new Intent(context, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(flags);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, Class<?> clazz, Bundle extras, int requestCode) {
        Intent intent = new Intent(activity, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The result comes back to the fragment's onActivityResult.
     */
    public static void startForResult(Fragment fragment, Class<?> clazz, Bundle extras, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    /************************
     * outside apps         *
     ************************/

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void dial(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        startOutside(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim())));
    }

    /**
     * Opens the SMS app addressed to phone with body filled in.
     */
    public static void sendSms(Context context, String phone, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : phone.trim())));
        intent.putExtra("sms_body", body == null ? "" : body);
        startOutside(context, intent);
    }

    /**
     * Opens url (http, a download or an app scheme) in the app that handles it, usually the browser.
     */
    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        startOutside(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens a map app at the point, labelled with address. from is the start point; null means the
     * map app's own location.
     */
    public static void launchNavigation(Context context, GeoPoint to, String address, GeoPoint from) {
        String uri = "geo:" + to.getLatitude() + "," + to.getLongitude() + "?q=" + to.getLatitude() + ","
                + to.getLongitude();
        if (!TextUtils.isEmpty(address)) {
            uri += "(" + Uri.encode(address) + ")";
        }
        startOutside(context, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    private static void startOutside(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /************************
     * app info             *
     ************************/

    private static PackageInfo packageInfo() {
        Context context = LPApplicationLike.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * A string meta-data value of the application entry in the manifest; "" when absent.
     */
    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(name);
                if (value != null) {
                    return String.valueOf(value);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The app key sent with the IM heartbeats: the UMENG_APPKEY meta-data.
     */
    public static String getAppKey() {
        return getMetaData(LPApplicationLike.getContext(), "UMENG_APPKEY");
    }
}
