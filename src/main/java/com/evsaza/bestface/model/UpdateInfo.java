/*
 * Describes one update offered by the server and drives the update flow. fromJsonString and
 * fromJson build the object. checkUpdateStatus decides whether to report a found update, report a
 * downloaded apk or download silently on Wi-Fi. showUpdateDialog builds the dialog and wires its
 * buttons to one UpdateClickListener. The static notification fields and lastProgress are
 * package-wide state written by UpdateClickListener and read and cleared by
 * UpdateProgressListener, so all downloads share one notification and one progress value.
 */
package com.evsaza.bestface.model;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.utils.device.DeviceInfo;
import com.evsaza.utils.download.DownloadManager;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.digest.FileDigest;
import com.evsaza.utils.network.NetworkUtil;

import java.io.File;
import java.io.Serializable;
import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo implements Serializable {

    private int versionCode;

    private String versionName;

    private long size;

    private String downloadUrl;

    private String info;

    private boolean update;

    private boolean force;

    /**
     * Expected digest of the apk file, compared ignoring case with FileDigest.compute before any
     * install or before the downloaded path is saved.
     */
    private String digest;

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    /**
     * Returns null for null, empty or malformed text; a parse error is only printed.
     */
    public static UpdateInfo fromJsonString(String text) {
        UpdateInfo resp = null;
        if (!TextUtils.isEmpty(text)) {
            try {
                JSONObject json = new JSONObject(text);
                resp = fromJson(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resp;
    }

    /**
     * update and force are true only when their key holds 1; missing keys give 0, empty strings or
     * false. The digest is read from the key "digist", so a response without that key leaves
     * digest empty and every digest check then fails.
     */
    public static UpdateInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        UpdateInfo desc = new UpdateInfo();
        desc.setUpdate(json.optInt("update") == 1);
        desc.setForce(json.optInt("force") == 1);
        desc.setVersionCode(json.optInt("versionCode"));
        desc.setVersionName(json.optString("versionName"));
        desc.setDownloadUrl(json.optString("downloadUrl"));
        desc.setSize(json.optLong("size"));
        desc.setInfo(json.optString("info"));
        desc.setDigest(json.optString("digist"));
        return desc;
    }

    /**
     * Returns 0, 1 or 2. With show false and the saved ignored code equal to this versionCode, it
     * returns 0 at once. Otherwise a saved apk whose digest matches gives 2. Failing that, show,
     * force or no Wi-Fi gives 1. On Wi-Fi for an optional update it deletes the old apk, starts a
     * background download handled by UpdateDownloadListener and returns 0. Example: show false,
     * optional update, Wi-Fi, nothing saved, so the download starts and 0 is returned.
     */
    public static int checkUpdateStatus(UpdateInfo updateInfo, Context context, boolean show) {
        // if version code ignored, return 0
        if (show || PrefsStore.getIgnoreVersionCode(context) != updateInfo.getVersionCode()) {
            // if new version downloaded, return 2
            String path = PrefsStore.getUpgradeApkPath(context);
            if (!TextUtils.isEmpty(path) && FileUtils.exists(path)) {
                if (!TextUtils.isEmpty(updateInfo.getDigest()) && updateInfo.getDigest().equalsIgnoreCase(FileDigest.compute(new File(path)))) {
                    return 2;
                }
            }

            // Reaching here means no matching apk is saved; forced updates and updates off Wi-Fi
            // are reported as found instead of being downloaded silently.
            if (show || updateInfo.isForce() || !NetworkUtil.isWifiConnected(context)) {
                // if new version found, return 1
                return 1;
            }

            // delete old apk
            path = PrefsStore.getUpgradeApkPath(LPApplicationLike.getContext());
            if (!TextUtils.isEmpty(path) && FileUtils.exists(path)) {
                FileUtils.delete(new File(path));
            }

            // start download
            DownloadManager downloadManager = DownloadManager.getInstance(context);
            downloadManager.download(updateInfo.getDownloadUrl(), new UpdateDownloadListener(updateInfo));
        }
        return 0;
    }

    /**
     * found selects between the new-version text with its size and the already-downloaded text,
     * and also tells the listener whether to download or install. ignore hides the checkbox for
     * skipping this version. The dialog is not cancelable, so back presses and outside taps leave
     * it open.
     */
    public static void showUpdateDialog(boolean found, Context context, UpdateInfo updateInfo, UpdateCallback callback, boolean ignore) {
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_update);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        int width = DeviceInfo.getScreenWidth(context);
        // The dialog width is 86.25% of the screen width, truncated to an int; for example, 1080
        // px gives 931.
        lp.width = (int) (width * 0.8625f);
        dialog.getWindow().setAttributes(lp);

        TextView tvTitle = (TextView) dialog.findViewById(R.id.update_id_title);
        TextView tvContent = (TextView) dialog.findViewById(R.id.update_content);
        final TextView tvVersion = (TextView) dialog.findViewById(R.id.update_version_info);
        final CheckBox cbIgnore = (CheckBox) dialog.findViewById(R.id.update_id_check);
        TextView tvLeft = (TextView) dialog.findViewById(R.id.update_btnLeft);
        final TextView tvRight = (TextView) dialog.findViewById(R.id.update_btnRight);
        final TextView tvDown = (TextView) dialog.findViewById(R.id.update_btnDown);
        final ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.update_download_progressbar);
        View chooseButtons = dialog.findViewById(R.id.update_choose_layout);
        View forceButtons = dialog.findViewById(R.id.update_force_layout);
        View dividingLineAbove = dialog.findViewById(R.id.divider_above);

        tvTitle.setText(found ? "发现新版本" : "新版软件已下载");

        StringBuilder version = new StringBuilder();
        version.append("最新版本: ").append(updateInfo.getVersionName());
        if (found) {
            version.append("\n新版本大小: ");
            NumberFormat format = NumberFormat.getInstance();
            format.setMaximumFractionDigits(1);
            // The size is divided by 1024 and shown with at most one fraction digit, followed by
            // 'M'; for example, 1536 gives 1.5M in a locale that uses a dot.
            version.append(format.format(updateInfo.getSize() / 1024f)).append('M');
        } else {
            version.append("\n更新状态：更新已下载");
        }
        tvVersion.setText(version);

        tvContent.setText(updateInfo.getInfo());

        final int ignoreVersionCode = updateInfo.getVersionCode();
        // 如果是强制更新则不显示“忽略此版本”及“以后更新”按钮
        if (updateInfo.isForce()) {
            tvDown.setText(found ? "下载并安装" : "立即安装");
            cbIgnore.setVisibility(View.GONE);
            chooseButtons.setVisibility(View.GONE);
            dividingLineAbove.setVisibility(View.GONE);
            forceButtons.setVisibility(View.VISIBLE);
        } else {
            tvRight.setText(found ? "下载并安装" : "立即安装");
        }
        if (ignore) {
            cbIgnore.setVisibility(View.GONE);
        }

        // One listener serves all three buttons and tells them apart by view id. tvDown is passed
        // as the button that shows forced download progress, and this version's code is the one
        // saved when ignoring.
        UpdateClickListener listener = new UpdateClickListener(found, updateInfo, dialog, context, tvDown, progressBar, callback, cbIgnore, ignoreVersionCode);
        tvRight.setOnClickListener(listener);
        tvLeft.setOnClickListener(listener);
        tvDown.setOnClickListener(listener);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Notification state for an optional download: built by UpdateClickListener, then updated and
     * finally set back to null by UpdateProgressListener.
     */
    static NotificationManager notificationManager = null;
    static Notification notification = null;
    static NotificationCompat.Builder notificationBuilder = null;
    /**
     * Last whole percentage drawn, so progress callbacks redraw only when that value changes.
     */
    static long lastProgress = 0;

    /**
     * Lets the caller react to the dialog. onUpdateClick gets true when a background download with
     * a notification began, onCancel follows the left button, and onDownloadFailed follows a
     * download error or digest mismatch.
     */
    public interface UpdateCallback {
        void onUpdateClick(boolean forceUpdate);

        void onCancel();

        void onDownloadFailed();
    }

}
