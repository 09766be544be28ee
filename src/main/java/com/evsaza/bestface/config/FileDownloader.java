/*
 * Downloads a URL to a local file, starting a new thread for each request. download starts a
 * DownloadTask, which calls downloadAndSave; that opens an HTTP stream with openUrlStream, copies
 * it to disk with writeToFile and returns 0 on success, 1 when the target file already exists and
 * -1 when the stream or the write fails. A plain listener hears the code on the worker thread,
 * while WebImageHandler reposts success to the main thread together with the saved File.
 */
package com.evsaza.bestface.config;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;

import com.evsaza.utils.file.FileUtils;

public class FileDownloader {

    public static interface DownloadListener2 {
        void onSuccess();

        void onFailure(int reason);
    }

    /**
     * Hands the saved file to onSuccess(File) on the main thread. Failures are dropped.
     */
    public static abstract class WebImageHandler implements DownloadListener2 {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        /**
         * Set by the WebImageHandler overload of download before the worker thread starts, so it
         * is already in place when onSuccess reads it on the main thread.
         */
        File file;

        public abstract void onSuccess(File file);

        @Override
        public void onSuccess() {
            // onSuccess() is invoked on the download thread; posting to a Handler on the main
            // looper moves the File callback onto the UI thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(file);
                }
            });
        }

        @Override
        public void onFailure(int reason) {
        }
    }

    public static void download(String url, String saveFilePath, DownloadListener2 downloadListener) {
        new Thread(new DownloadTask(url, saveFilePath, downloadListener)).start();
    }

    public static void download(String url, String saveFilePath, WebImageHandler handler) {
        handler.file = new File(saveFilePath);
        // The cast selects the DownloadListener2 overload; without it the call would resolve to
        // this method again and recurse.
        download(url, saveFilePath, (DownloadListener2) handler);
    }

    static int downloadAndSave(String url, String saveFilePath) {
        int resultCode = 0;
        // An existing file short-circuits with code 1 before any network access, so a repeat call
        // for the same path never refreshes it.
        if (FileUtils.exists(saveFilePath)) {
            return 1; // already exist
        }
        InputStream inputStream = openUrlStream(url);
        if (inputStream == null) {
            return -1;
        }
        // writeToFile closes inputStream itself, so no close is needed here; null means the
        // partial file has already been deleted.
        File file = writeToFile(saveFilePath, inputStream);
        if (file == null) {
            resultCode = -1;
        }
        return resultCode;
    }

    /**
     * Copies the stream in 4 KB chunks and closes both streams, including the caller's input
     * stream. On a read or write error the partial file is deleted and null is returned.
     */
    private static File writeToFile(String filePath, InputStream inputStream) {
        File file = FileUtils.createFile(filePath);
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[4 * 1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            file.delete();
            file = null;
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            file = null;
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Returns null rather than throwing when the URL is malformed, the connection cannot be
     * opened or the answer is no success.
     */
    private static InputStream openUrlStream(String url) {
        InputStream inputStream = null;
        URL fileUrl = null;
        try {
            fileUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
            // Any status of 300 or more counts as failure: the connection is dropped and null is
            // returned instead of a stream.
            if (conn.getResponseCode() >= 300) {
                conn.disconnect();
                return null;
            }
            inputStream = conn.getInputStream();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }

}
