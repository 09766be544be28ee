// Stand-in for the Tencent X5 web view (its browser core downloads at run time; not usable here).
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
            long contentLength);
}
