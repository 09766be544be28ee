/*
 * Handles taps on the update dialog's buttons. The left button optionally records the version to
 * ignore and then cancels. The right and bottom buttons either start downloading the new apk, with
 * progress reported through UpdateProgressListener, or install an apk already saved once its
 * digest matches. UpdateProgressListener reads this object's fields while the download runs. For
 * an optional update this class first fills UpdateInfo's static notification fields, which that
 * listener then updates and clears.
 */
package com.evsaza.bestface.model;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.utils.ApkInstaller;
import com.evsaza.utils.digest.FileDigest;
import com.evsaza.utils.download.DownloadManager;
import com.evsaza.utils.file.FileUtils;

import java.io.File;

final class UpdateClickListener implements View.OnClickListener {

    /**
     * Holds the found flag passed by UpdateInfo.showUpdateDialog. True means the apk still has to
     * be downloaded; false means one is already saved and only needs installing. The server's
     * force flag is read from updateInfo instead.
     */
    final boolean forceUpdate;
    final UpdateInfo updateInfo;
    final Dialog dialog;
    final Context context;
    /**
     * The bottom button of the forced layout; during a forced download UpdateProgressListener
     * writes the percentage into it and re-enables it at the end.
     */
    final TextView button;
    final ProgressBar progressBar;
    final UpdateInfo.UpdateCallback callback;
    final CheckBox checkBox;
    final int versionCode;

    UpdateClickListener(boolean forceUpdate, UpdateInfo updateInfo,
            Dialog dialog, Context context, TextView button,
            ProgressBar progressBar, UpdateInfo.UpdateCallback callback, CheckBox checkBox, int versionCode) {
        super();
        this.forceUpdate = forceUpdate;
        this.updateInfo = updateInfo;
        this.dialog = dialog;
        this.context = context;
        this.button = button;
        this.progressBar = progressBar;
        this.callback = callback;
        this.checkBox = checkBox;
        this.versionCode = versionCode;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.update_btnLeft:
            // Only a ticked box saves the version code that UpdateInfo.checkUpdateStatus compares
            // against to skip this version without showing anything.
            if (checkBox.isChecked()) {
                PrefsStore.saveIgnoreVersionCode(context, versionCode);
            }
            if (callback != null) {
                callback.onCancel();
            }
            dialog.dismiss();
            break;
        case R.id.update_btnRight:
        case R.id.update_btnDown:
            if (forceUpdate) {
                // 如果非强制更新，则启动通知栏显示下载进度
                if (!updateInfo.isForce()) {
                    dialog.dismiss();
                    Toast.makeText(context, "下载已开始", Toast.LENGTH_SHORT).show();

                    // The manager and builder go into UpdateInfo's static fields because
                    // UpdateProgressListener.onProgress reads them from there. The notification
                    // starts at 0 of 100 and is not auto-cancelled, so it stays until onFinish or
                    // onError cancels it.
                    UpdateInfo.notificationManager = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    UpdateInfo.notificationBuilder = new NotificationCompat.Builder(context);
                    UpdateInfo.notificationBuilder.setContentTitle("正在更新…")
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setDefaults(Notification.DEFAULT_LIGHTS)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setAutoCancel(false)
                            .setContentText("下载进度: 0%")
                            .setProgress(100, 0, false);
                    UpdateInfo.notification = UpdateInfo.notificationBuilder.build();
                } else {
                    // A forced download keeps the dialog open and disables the button, so another
                    // tap cannot start a second download while the button shows progress.
                    button.setClickable(false);
                }

                // delete old apk
                String path = PrefsStore.getUpgradeApkPath(LPApplicationLike.getContext());
                // Any apk saved by an earlier download is removed before the new download begins.
                if (!TextUtils.isEmpty(path) && FileUtils.exists(path)) {
                    FileUtils.delete(new File(path));
                }

                // start download
                DownloadManager downloadManager = DownloadManager.getInstance(context);
                downloadManager.download(updateInfo.getDownloadUrl(),
                        new UpdateProgressListener(this));
            } else {
                // start install
                String path = PrefsStore.getUpgradeApkPath(context);
                String digest = updateInfo.getDigest();
                // Installs only when a saved path exists and the file's digest equals the expected
                // one ignoring case. With an empty expected digest or a mismatch nothing happens,
                // and the dialog stays open.
                if (!TextUtils.isEmpty(path) && FileUtils.exists(path)
                        && !TextUtils.isEmpty(digest)
                        && digest.equalsIgnoreCase(FileDigest.compute(new File(path)))) {
                    ApkInstaller.install(context, path);
                }
            }
            if (callback != null) {
                // Passes true only when a download was started in the background with a
                // notification, that is, the apk was not yet downloaded and the update is not
                // forced.
                callback.onUpdateClick(forceUpdate && !updateInfo.isForce());
            }
            break;
        default:
            break;
        }
    }

}
