// Stand-in for Tencent Tinker's DefaultTinkerResultService: an IntentService that receives a
// PatchResult (extra "result_extra") and hands it to onPatchResult. The stand-in TinkerInstaller
// applies no patch, so nothing sends it a result unless a caller does.
package com.tencent.tinker.lib.service;

import android.app.IntentService;
import android.content.Intent;

import com.tencent.tinker.lib.util.TinkerLog;

import java.io.File;
import java.io.Serializable;

public class DefaultTinkerResultService extends IntentService {

    public static final String RESULT_EXTRA = "result_extra";
    private static final String TAG = "Tinker.DefaultTinkerResultService";

    public DefaultTinkerResultService() {
        super(DefaultTinkerResultService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Serializable extra = intent.getSerializableExtra(RESULT_EXTRA);
        onPatchResult(extra instanceof PatchResult ? (PatchResult) extra : null);
    }

    public void onPatchResult(PatchResult result) {
        if (result == null) {
            TinkerLog.e(TAG, "received null result");
            return;
        }
        TinkerLog.i(TAG, "receive result: %s", result.toString());
        if (result.isSuccess) {
            deleteRawPatchFile(new File(result.rawPatchFilePath));
        }
    }

    public void deleteRawPatchFile(File rawFile) {
        if (rawFile != null && rawFile.isFile() && !rawFile.delete()) {
            TinkerLog.e(TAG, "could not delete %s", rawFile.getPath());
        }
    }

    /**
     * A successful result means a newly installed patch that takes effect only after a restart.
     */
    public boolean checkIfNeedKill(PatchResult result) {
        return result != null && result.isSuccess;
    }
}
