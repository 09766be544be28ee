package com.evsaza.bestface;

import android.content.Context;
import android.widget.Toast;

import com.evsaza.bestface.model.UpdateInfo;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * The result of an upgrade check the user asked for. A new version opens the update dialog even
 * when that version was ignored before, without the skip-version box; otherwise the user is told
 * the app is up to date.
 */
class CheckUpgradeResultCallback extends ApiCallback {

    CheckUpgradeResultCallback(Context context) {
        super(context);
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        UpdateInfo updateInfo = UpdateInfo.fromJson(response.optJSONObject("data"));
        if (updateInfo != null && updateInfo.isUpdate()) {
            // 1: show the download prompt, 2: the package is already downloaded.
            int updateState = UpdateInfo.checkUpdateStatus(updateInfo, getContext(), true);
            if (updateState != 0) {
                UpdateInfo.showUpdateDialog(updateState == 1, getContext(), updateInfo,
                        new UpdateInfo.UpdateCallback() {
                            @Override
                            public void onUpdateClick(boolean forceUpdate) {
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onDownloadFailed() {
                                Toast.makeText(LPApplicationLike.getContext(), "下载失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }, true);
            }
        } else {
            Toast.makeText(getContext(), "已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }

}
