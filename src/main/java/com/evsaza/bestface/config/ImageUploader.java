/*
 * Offers two upload paths. upload and postMultipart send a file as a multipart POST to a given URL
 * and report the "path" field of the JSON answer, calling back on the calling thread. uploadImage
 * uses QiniuUploader instead. When a token is needed, it fetches one through
 * UploadResponseHandler, which stores the token and calls uploadImage again; otherwise
 * uploadLocalImage builds a storage key from module, user and time and hands the file to
 * QiniuUploader with an ImageUploadListener.
 */
package com.evsaza.bestface.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.service.QiniuUploader;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class ImageUploader {

    public static interface UploadCallback {
        void onSuccess(String imagePath);

        void onError(String msg);
    }

    public static void upload(File file, String uploadCgi, HashMap<String, String> headerMap, UploadCallback callback) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            // postMultipart closes this stream as well; closing a FileInputStream a second time
            // has no further effect.
            postMultipart(fileInputStream, file.getName(), uploadCgi, headerMap, callback);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError("文件不存在");
            }
        } finally {
            if (null != fileInputStream) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uploads an image file. Fetches an upload token first when one is needed.
     *
     * @param moduleName the module which the image was selected from
     * @param file 图片文件
     * @param callback 回调
     */
    public static void uploadImage(Context context, String uploadCgi, String moduleName, File file,
            UploadCallback callback) {

        // When needsToken is true, the upload waits for the token fetch. UploadResponseHandler
        // then calls this method again, which checks needsToken anew.
        if (QiniuUploader.needsToken(context)) {
            QiniuUploader.fetchUploadToken(context, false, new UploadResponseHandler(context, callback, context,
                    uploadCgi, moduleName, file));
        } else {
            uploadLocalImage(context, uploadCgi, moduleName, file, callback);
        }
    }

    private static void uploadLocalImage(Context context, String uploadCgi, String moduleName, File file,
            UploadCallback callback) {
        // A null file or an empty path is reported by posting FileMissingNotifier to the main
        // looper; with a null callback nothing happens.
        if (file == null || TextUtils.isEmpty(file.getAbsolutePath())) {
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(new FileMissingNotifier(callback));
            }
        } else {
            if (TextUtils.isEmpty(moduleName)) {
                moduleName = "unknown_module";
            }
            String userName;
            UserProfile2 userInfo = LPApplicationLike.getInstance().getUserInfo();
            if (userInfo == null) {
                userName = "none_user";
            } else {
                userName = TextUtils.isEmpty(userInfo.getQrCode()) ? "unknown_user" : userInfo.getQrCode();
            }

            String filePath = file.getAbsolutePath();
            // The key layout is module/user/millis_random plus extension. With module "avatar", QR
            // code "abc", time T and path "/sd/x.jpg", the key becomes "avatar/abc/T_<20 random
            // chars>.jpg"; the time and the random part make keys differ between uploads.
            String fileKey = moduleName + "/" + userName + "/" + System.currentTimeMillis() + "_"
                    + AppUtils.randomString(20) + getFileExtension(filePath);
            QiniuUploader.upload(context, uploadCgi, filePath, fileKey, QiniuUploader.FileType.Image,
                    new ImageUploadListener(callback, fileKey));
        }
    }

    private static String getFileExtension(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        // The extension includes the dot: "/sd/x.jpg" gives ".jpg", and a path with no dot gives
        // "".
        int index = filePath.lastIndexOf(".");
        if (index < 0) {
            return "";
        }
        return filePath.substring(index);
    }

    public static void postMultipart(InputStream inputStream, String fileName, String strUrlPath,
            HashMap<String, String> headerMap, UploadCallback callback) {
        if (fileName == null) {
            // A null name is replaced by the current time in milliseconds, so the file part always
            // carries a filename.
            fileName = System.currentTimeMillis() + "";
        }
        String end = "\r\n";
        String twoHyphens = "--";
        String boundary = "*****";
        DataOutputStream os = null;
        HttpURLConnection con = null;
        InputStream conInputStream = null;
        try {
            URL url = new URL(strUrlPath);
            con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");// 设置编码
            con.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);
            // Each headerMap entry becomes a request header here and also a form field in the body
            // below.
            if (headerMap != null && headerMap.keySet().size() > 0) {
                Set<String> set = headerMap.keySet();
                Iterator<String> iterator = set.iterator();
                while (iterator.hasNext()) {
                    String headerName = iterator.next();
                    con.addRequestProperty(headerName, headerMap.get(headerName));
                }
            }
            os = new DataOutputStream(con.getOutputStream());
            // Body layout: an opening boundary, then one form field per headerMap entry, each
            // followed by a boundary, then the "userfile" part with the file bytes, then the
            // closing boundary with trailing hyphens.
            os.writeBytes(twoHyphens + boundary + end);
            if (headerMap != null && headerMap.keySet().size() > 0) {
                Set<String> set = headerMap.keySet();
                Iterator<String> iterator = set.iterator();
                while (iterator.hasNext()) {
                    String headerName = iterator.next();
                    os.write(("Content-Disposition:form-data;name=\"" + headerName + "\"" + "\r\n\r\n"
                            + headerMap.get(headerName) + "\r\n").getBytes());
                    os.writeBytes(twoHyphens + boundary + end);
                }
            }
            os.writeBytes("Content-Disposition: form-data; name=\"" + "userfile" + "\";" + "filename=\"" + fileName
                    + "\"" + "\r\n");
            os.writeBytes(end);
            int bytesRead;
            byte[] buffer = new byte[1024];
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            os.writeBytes(end);
            os.writeBytes(twoHyphens + boundary + twoHyphens + end);
            os.flush();
            // Reading the input stream sends the request. For a status of 400 or more
            // getInputStream throws, so such answers land in the catch block rather than the else
            // branch.
            conInputStream = con.getInputStream();
            if (con.getResponseCode() == 200) {
                StringBuffer response = new StringBuffer();
                int ch;
                // The answer is read one byte at a time, each byte cast to a char, then parsed as
                // JSON; success needs a non-empty "path" field.
                while ((ch = conInputStream.read()) != -1) {
                    response.append((char) ch);
                }
                if (null != callback) {
                    JSONObject result = new JSONObject(response.toString());
                    String imagePath = result.optString("path", "");
                    if (!TextUtils.isEmpty(imagePath)) {
                        callback.onSuccess(imagePath);
                    } else {
                        callback.onError("图片上传失败");
                    }
                }
            } else {
                if (null != callback) {
                    callback.onError("图片上传失败");
                }
            }
        } catch (Exception e) {
            if (null != callback) {
                callback.onError("出现异常");
            }
        } finally {
            // This closes the caller's inputStream as well as this method's own streams, then
            // disconnects.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conInputStream != null) {
                try {
                    conInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
    }

}
