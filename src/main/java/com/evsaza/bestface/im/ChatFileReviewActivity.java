/*
 * Shows one file attachment of a chat message and lets the user download it, open it in another
 * app, or forward or delete it from the title bar menu. onCreate inflates the layout, then
 * isAppInForeground reads the message from the intent and loadFileInfo parses it into a name, link
 * and type. The start button doubles as an open button: its text decides which path
 * onDownloadButtonClick takes, and openFile falls back to the download state when no cached copy
 * exists. Every DownloadManager call uses the URL-decoded link as its key, so start, cancel, cache
 * lookup and the cancel in onDestroy all refer to the same download.
 */
package com.evsaza.bestface.im;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.view.ProgressBarView;
import com.evsaza.bestface.view.dialog.ActionSheet.ActionSheetBuilder;
import com.evsaza.utils.download.DownloadManager;
import com.evsaza.utils.download.KeyGenerator;

import java.io.File;
import java.net.URLDecoder;
import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * IM文件预览页
 */
public class ChatFileReviewActivity extends BaseActivity {

    private ImageView fileTypeIcon;
    private TextView fileNameView;
    TextView fileStateView;
    ProgressBarView downloadProgress;
    Button startDownloadButton;
    private Button cancelDownloadButton;

    /**
     * Starts empty so the decode calls and the cancel in onDestroy still get a string when the
     * message content can't be parsed.
     */
    private String fileLink = "";
    String fileName;
    /**
     * Stays zero after a failed parse or a missing "type" key, and zero matches none of the icon
     * or MIME branches.
     */
    private int fileType;

    ChatMessage chatMessage;
    /** 消息中的数据在列表中的位置 */
    int position;
    
    /**
     * The same instance is passed to every cache lookup and download, so both resolve files
     * through one provider bound to this activity.
     */
    KeyGenerator downloadListener = new ChatFileReviewPathProvider(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_chat_file_review);
        isAppInForeground();
    }

    /**
     * Must run after setContentView because it looks up views; position is -1 when the intent
     * carries no "extra_position".
     */
    private void isAppInForeground() {
        setRightButtonImage(R.drawable.icon_nav_more);
        setRightButtonListener(this);

        chatMessage = (ChatMessage) getIntent().getSerializableExtra("extra_msg");
        position = getIntent().getIntExtra("extra_position", -1);
        fileTypeIcon = (ImageView) findViewById(R.id.file_type);
        fileNameView = (TextView) findViewById(R.id.file_name);
        fileStateView = (TextView) findViewById(R.id.file_state);
        downloadProgress = (ProgressBarView) findViewById(R.id.file_download_process);
        startDownloadButton = (Button) findViewById(R.id.file_start_download);
        cancelDownloadButton = (Button) findViewById(R.id.file_cancel_download);
        startDownloadButton.setOnClickListener(this);
        cancelDownloadButton.setOnClickListener(this);
        loadFileInfo();
    }

    private void loadFileInfo() {
        String json = chatMessage.getContent().substring("lpprotocol://file/".length());
        try {
            JSONObject jsonObject = new JSONObject(json);
            fileName = jsonObject.optString("name");
            fileLink = jsonObject.optString("link");
            fileType = jsonObject.optInt("type");
        } catch (Exception e) {
            // 内容解析失败时保持默认值
        }
        // Types 1 to 4 pick the word, excel, pdf and ppt icons; any other value leaves the icon
        // set by the layout.
        if (fileType == 1) {
            fileTypeIcon.setImageResource(R.drawable.chat_file_item_word);
        } else if (fileType == 2) {
            fileTypeIcon.setImageResource(R.drawable.chat_file_item_excel);
        } else if (fileType == 3) {
            fileTypeIcon.setImageResource(R.drawable.chat_file_item_pdf);
        } else if (fileType == 4) {
            fileTypeIcon.setImageResource(R.drawable.chat_file_item_ppt);
        }

        setTitleText(fileName);
        fileNameView.setText(fileName);
        // A file already in the cache turns the start button into an open button, which
        // onDownloadButtonClick later tells apart only by its text.
        File file = DownloadManager.getInstance(this).getCachedFile(URLDecoder.decode(fileLink), downloadListener);
        if (file != null) {
            startDownloadButton.setText("用其他应用打开");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.file_start_download) {
            onDownloadButtonClick();
        } else if (v.getId() == R.id.file_cancel_download) {
            cancelDownload();
        } else if (v.getId() == R.id.right_title_btn) {
            showShareDeleteDialog();
        }
    }

    private void onDownloadButtonClick() {
        // Only the exact text "开始下载" starts a download; any other text goes to openFile, which
        // resets the button to "开始下载" when nothing is cached.
        if ("开始下载".equals(startDownloadButton.getText().toString())) {
            startDownload();
        } else {
            openFile();
        }
    }

    private void startDownload() {
        downloadProgress.setColors(0xffcccccc, 0xffcccccc, 0xffe85352);
        // A new FileDownloadListener is made for each start, and the views switch to progress mode
        // right after the request without waiting for data.
        DownloadManager.getInstance(this).download(URLDecoder.decode(fileLink), downloadListener, new FileDownloadListener(
                this));
        fileStateView.setVisibility(View.VISIBLE);
        downloadProgress.setVisibility(View.VISIBLE);
        cancelDownloadButton.setVisibility(View.VISIBLE);
        startDownloadButton.setVisibility(View.GONE);
    }

    private void cancelDownload() {
        DownloadManager.getInstance(this).cancel(URLDecoder.decode(fileLink));
        resetDownloadState();
    }

    /**
     * Returns the views to the idle state with only the start button showing; the button text is
     * left as it is.
     */
    final void resetDownloadState() {
        fileStateView.setVisibility(View.GONE);
        downloadProgress.setVisibility(View.GONE);
        cancelDownloadButton.setVisibility(View.GONE);
        startDownloadButton.setVisibility(View.VISIBLE);
    }

    private void openFile() {
        // Looked up again instead of reusing the result from loadFileInfo, so a cache emptied
        // since the page opened is noticed here.
        File file = DownloadManager.getInstance(this).getCachedFile(URLDecoder.decode(fileLink), downloadListener);
        if (file == null) {
            startDownloadButton.setText("开始下载");
            resetDownloadState();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file);
        // Uses the same type numbers as the icons. Other types are opened as any file.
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
        // If no installed app can handle the intent, startActivity throws and a toast is shown
        // instead.
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "你的设备好像不支持打开该文件", Toast.LENGTH_SHORT).show();
        }
    }

    private void showShareDeleteDialog() {
        ActionSheetBuilder builder = new ActionSheetBuilder(this, 1);
        // Menu items are forward then delete, with a cancel button; the choice goes to
        // FileShareMenuListener.
        builder.setItems(new String[] { "转发", "删除" }).setCancelText(R.string.btn_cancel).setListener(new FileShareMenuListener(this));
        builder.build().show();
    }

    /**
     * Sizes above 1024 KB are shown in M with one decimal, e.g. 1,572,864 bytes is 1536 KB, giving
     * "1.5 M"; smaller sizes are truncated to whole KB, so 1536 bytes gives "1 KB" and exactly 1
     * MiB stays "1024 KB".
     */
    String formatFileSize(long size) {
        double kbSize = size / 1024.0;
        if (kbSize > 1024) {
            DecimalFormat df = new DecimalFormat("#.#");
            return df.format(kbSize / 1024) + " M";
        } else {
            return (int) kbSize + " KB";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the page stops any running download of this file.
        DownloadManager.getInstance(this).cancel(URLDecoder.decode(fileLink));
    }

}
