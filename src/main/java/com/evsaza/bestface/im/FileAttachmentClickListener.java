/*
 * Handles a tap on a file attachment whose content is a prefix followed by a JSON object with
 * name, link and type. The decoded link and a name-based key are looked up in the DownloadManager
 * cache. A cached file is opened in another app through ACTION_VIEW, with a MIME type picked from
 * the numeric type. An uncached file opens ChatFileReviewActivity for a result instead.
 */
package com.evsaza.bestface.im;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.evsaza.utils.download.DownloadManager;
import com.evsaza.utils.download.KeyGenerator;

/**
 * <p/>
 * 文件的点击事件， 支持doc, ppt, xls, pdf和其他文件
 */
class FileAttachmentClickListener implements View.OnClickListener {

    FileAttachmentClickListener(ChatAdapter chatAdapter, ChatMessage chatMessage, int position) {
        this.adapter = chatAdapter;
        this.message = chatMessage;
        this.position = position;
    }

    private final ChatAdapter adapter;
    private final ChatMessage message;
    private final int position;

    @Override
    public void onClick(View v) {
        // The fixed prefix is cut off by its length alone and is not checked first, so the rest
        // must be a JSON object string.
        String jsonStr = message.getContent().substring(
                "lpprotocol://file/".length());
        try {
            JSONObject obj = new JSONObject(jsonStr);
            String name = obj.optString("name");
            String url = obj.optString("link");
            int fileType = obj.optInt("type");
            // The cache key is the file's base name rather than the URL, which matches how
            // ChatFileReviewPathProvider keys the same file from the review screen.
            KeyGenerator keyGenerator = new FileNameProvider( this, name);
            final DownloadManager downloader = DownloadManager.getInstance(adapter.activity);
            File file = downloader.getCachedFile(URLDecoder.decode(url), keyGenerator);
            if (file != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.fromFile(file);
                // Types 1 to 4 map to Word, Excel, PDF and PowerPoint MIME types. Any other value
                // lets the system offer every app that accepts a generic type.
                if (fileType == 1) {
                    intent.setDataAndType(uri, "application/msword");
                } else if (fileType == 2) {
                    intent.setDataAndType(uri, "application/vnd.ms-excel");
                } else if (fileType == 3) {
                    intent.setDataAndType(uri, "application/pdf");
                } else if (fileType == 4) {
                    intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                } else {
                    intent.setDataAndType(uri, "*/*");
                }
                adapter.activity.startActivity(intent);
            } else {
                // The review screen gets the message and adapter position under "extra_msg" and
                // "extra_position", the same keys FileShareMenuListener puts back into its result.
                Intent intent = new Intent(adapter.activity, ChatFileReviewActivity.class);
                intent.putExtra("extra_msg", message);
                intent.putExtra("extra_position", position);
                adapter.activity.startActivityForResult(intent, 21);
            }
        } catch (JSONException ex) {
        } catch (Exception ex) {
            // Any non-JSON failure in the try block lands here, including
            // ActivityNotFoundException when no installed app accepts the intent.
            Toast.makeText(adapter.activity, "你的设备好像不支持打开该文件", Toast.LENGTH_SHORT).show();
        }
    }
}
