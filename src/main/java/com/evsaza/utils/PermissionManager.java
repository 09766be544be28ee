package com.evsaza.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseBooleanArray;

import com.evsaza.bestface.LPApplicationLike;

/**
 * Runtime permissions by the app's own codes: 100 camera, 101 microphone, 102 location, 103
 * contacts, 104 reading and 105 writing external storage. The code doubles as the request code,
 * and the screen's onRequestPermissionsResult hands the answer to the callback.
 */
public class PermissionManager {

    public static final int CAMERA = 100;
    public static final int RECORD_AUDIO = 101;
    public static final int LOCATION = 102;
    public static final int CONTACTS = 103;
    public static final int READ_STORAGE = 104;
    public static final int WRITE_STORAGE = 105;

    private static final PermissionManager instance = new PermissionManager();

    /**
     * Told about the answer to a request. onPermissionRationale comes instead of the system dialog
     * when the user refused the permission before: the screen explains it (or opens the settings)
     * and may request again, which then shows the system dialog.
     */
    public interface PermissionCallback {
        void onPermissionGranted(int requestCode);

        void onPermissionDenied(int requestCode);

        /** Screens without an explanation of their own ask again on the next user action. */
        default void onPermissionRationale(int requestCode) {
        }
    }

    private PermissionCallback callback;
    /** Codes whose rationale was handed to the callback since the last system dialog. */
    private final SparseBooleanArray rationaleShown = new SparseBooleanArray();

    public static PermissionManager getInstance() {
        return instance;
    }

    /**
     * The callback told about the next answer; null removes it.
     */
    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    public PermissionCallback getCallback() {
        return callback;
    }

    static String[] permissionsOf(int code) {
        switch (code) {
            case CAMERA:
                return new String[]{Manifest.permission.CAMERA};
            case RECORD_AUDIO:
                return new String[]{Manifest.permission.RECORD_AUDIO};
            case LOCATION:
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION};
            case CONTACTS:
                return new String[]{Manifest.permission.READ_CONTACTS};
            case READ_STORAGE:
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            case WRITE_STORAGE:
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            default:
                return new String[0];
        }
    }

    public boolean hasPermission(Context context, int code) {
        for (String permission : permissionsOf(code)) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permission of code. Granted already: the callback hears it at once. Refused
     * before: the callback first gets onPermissionRationale; a second request shows the system
     * dialog.
     */
    public void requestPermission(Context context, int code) {
        PermissionCallback cb = callback != null ? callback
                : (context instanceof PermissionCallback ? (PermissionCallback) context : null);
        if (hasPermission(context, code)) {
            if (cb != null) {
                cb.onPermissionGranted(code);
            }
            return;
        }
        Activity activity = context instanceof Activity ? (Activity) context
                : LPApplicationLike.getInstance().getCurrentActivity();
        if (activity == null) {
            if (cb != null) {
                cb.onPermissionDenied(code);
            }
            return;
        }
        String[] permissions = permissionsOf(code);
        boolean refusedBefore = false;
        for (String permission : permissions) {
            refusedBefore |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (refusedBefore && cb != null && !rationaleShown.get(code)) {
            rationaleShown.put(code, true);
            cb.onPermissionRationale(code);
            return;
        }
        rationaleShown.delete(code);
        ActivityCompat.requestPermissions(activity, permissions, code);
    }

    /**
     * Forgets that the rationale of code was shown, so the next request starts over.
     */
    public void removeRequest(Context context, int code) {
        rationaleShown.delete(code);
    }

    /**
     * Tells the user that the permission of code is off, with a button to this app's settings page.
     */
    public void showPermissionSettings(final Context context, int code) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("权限未开启")
                .setMessage("请在设置中为本应用开启" + nameOf(code) + "权限")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    }
                })
                .show();
    }

    private static String nameOf(int code) {
        switch (code) {
            case CAMERA:
                return "相机";
            case RECORD_AUDIO:
                return "麦克风";
            case LOCATION:
                return "定位";
            case CONTACTS:
                return "通讯录";
            case READ_STORAGE:
            case WRITE_STORAGE:
                return "存储";
            default:
                return "";
        }
    }

    /**
     * Opens the image picker, whose result comes back with requestCode; asks for the storage
     * permission first when it is missing.
     */
    public void openAlbum(Context context, int requestCode) {
        if (!hasPermission(context, READ_STORAGE)) {
            requestPermission(context, READ_STORAGE);
            return;
        }
        if (context instanceof Activity) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }
}
