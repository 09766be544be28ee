// Stand-in for Tencent Tinker's PatchResult: the outcome of one patch attempt, handed to the
// result service.
package com.tencent.tinker.lib.service;

import java.io.Serializable;

public class PatchResult implements Serializable {

    public boolean isSuccess;
    public String rawPatchFilePath;
    public long costTime;
    public Throwable e;
    public String patchVersion;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("\nPatchResult: \n");
        sb.append("isSuccess:").append(isSuccess).append("\n");
        sb.append("rawPatchFilePath:").append(rawPatchFilePath).append("\n");
        sb.append("costTime:").append(costTime).append("\n");
        if (patchVersion != null) {
            sb.append("patchVersion:").append(patchVersion).append("\n");
        }
        if (e != null) {
            sb.append("Throwable:").append(e.getMessage()).append("\n");
        }
        return sb.toString();
    }
}
