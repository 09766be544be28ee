/*
 * Shows a comment input dialog pinned to the bottom of the screen for a circle feed. bindReply()
 * sets the hint and attaches a CommentSendClickListener, which calls sendComment() to post the
 * text. CommentSendCallback then either reports the new comment through CommentDialogListener or
 * calls showSensitiveWarning(). The package-visible fields input, listener, sending, keyboardShown
 * and windowHeight are state shared with those helpers and with CommentLayoutListener, which
 * dismisses the dialog when the keyboard closes. Any touch on the content view also dismisses the
 * dialog, and the send button is enabled only while the input holds text.
 */
package com.evsaza.bestface.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.CircleComment;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.view.emoji.EmojiEditText;
import com.evsaza.utils.device.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentDialog extends Dialog implements TextWatcher, View.OnTouchListener {

    private Context context;

    EmojiEditText input;
    private Button sendButton;
    CommentDialogListener listener;
    /**
     * True means a new send may start. The click listener clears it before sending, and the
     * callback sets it back on success or failure, so taps during a request are ignored.
     */
    boolean sending = true;

    /**
     * The latest comment request, kept so that cancelRequest() or the next sendComment() can
     * cancel it.
     */
    private Request<?> request;
    /**
     * Set by CommentLayoutListener from changes in the decor view height; not read in this class.
     */
    boolean keyboardShown;
    /**
     * Decor view height at the last recorded layout; zero until CommentLayoutListener stores the
     * first height.
     */
    int windowHeight;

    public CommentDialog(Context context, int theme, CommentDialogListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View contentView = View.inflate(context, R.layout.dialog_comment_send, null);
        contentView.setMinimumHeight(555555);
        contentView.setMinimumWidth(555555);
        contentView.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));

        // Touches on the content view reach onTouch(), which dismisses the dialog.
        contentView.setOnTouchListener(this);
        super.setContentView(contentView);

        input = (EmojiEditText) findViewById(R.id.edt_comment);
        sendButton = (Button) findViewById(R.id.text_send);

        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // Full screen width together with bottom gravity keeps the input along the bottom edge.
        wl.width = DeviceInfo.getScreenWidth(context);

        // 对话框对齐方式设置为底部
        wl.gravity = Gravity.BOTTOM;

        getWindow().setAttributes(wl);
        // 设置背景为透明
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // 设置键盘模式
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Each edit re-runs afterTextChanged(), which keeps the send button's enabled state in
        // step with the text.
        input.addTextChangedListener(this);

        // With the keyboard forced visible and ADJUST_RESIZE, the decor view shrinks when the
        // keyboard opens and grows when it closes; CommentLayoutListener watches for this height
        // change.
        ViewTreeObserver observer = getWindow().getDecorView()
                .getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new CommentLayoutListener(this));
    }

    /**
     * Acts only on an existing request for which isCanceled() is false.
     */
    public void cancelRequest() {
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        CommentDialog.this.dismiss();
        // Returning false leaves the touch unconsumed after the dismiss request.
        return false;
    }

    public void bindReply(final CircleFeed msg, final CircleComment reply,
                          final boolean sendEachOther) {
        // When sendEachOther is true, reply must be non-null because its sender name goes into the
        // hint. Otherwise reply is only passed on and may be null.
        input.setHint(sendEachOther ? "回复" + reply.getSenderName() + ":" : "评论...");
        sendButton.setOnClickListener(new CommentSendClickListener(this, msg, reply, sendEachOther));
    }

    final void sendComment(final String content, final CircleFeed msg,
                           final long receiveId, final String receiveName, final boolean sendEachOther) {
        // Only one comment request is kept in flight: an unfinished previous request is cancelled
        // before the new one starts.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }

        String url = ServerConfig
                .toApiUrl("/ass/community/new/comment/add.json");
        JSONObject params = new JSONObject();
        try {
            params.put("circleMsgId", msg.getId());
            // receiveId goes into the body only for a direct reply. receiveName never goes into
            // the body; it is only handed to the callback for building the local comment.
            if (sendEachOther) {
                params.put("receiveId", receiveId); // 收信人ID
            }
            params.put("content", content);
        } catch (JSONException e) {
            // A JSONException is only logged, so the request still goes out with whatever fields
            // were added before it.
            e.printStackTrace();
        }
        request = HttpClient.request(url, params, new CommentSendCallback(this,
                        context, content, msg, receiveId, receiveName, sendEachOther),
                true, false, true);
    }

    /**
     * Runs when the server rejects the comment. It highlights each case-insensitive occurrence of
     * every returned keyword in unit_color_main, puts the highlighted text back into the input and
     * moves the cursor. If "keywords" is missing or empty, nothing changes: no toast and no
     * listener call.
     */
    final void showSensitiveWarning(JSONObject data, String content) {
        JSONArray keyWordArray = data.optJSONArray("keywords");

        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        // Starts past the end of the text and drops to the end offset of the earliest-ending
        // match. Example: content "abc bad xyz" with keyword "bad" matches at 4, so the value
        // becomes 7 and the cursor lands right after the word.
        int firstKeyWordIndex = content.length();
        if (keyWordArray != null && keyWordArray.length() > 0) {
            Toast.makeText(CommentDialog.this.getContext(),
                    "你发布的内容包含敏感词", Toast.LENGTH_SHORT).show();

            // Both sides are upper-cased so matching ignores letter case, while the spans are
            // applied to the original content at the same offsets.
            String upperCaseContent = content.toUpperCase();
            for (int i = 0; i < keyWordArray.length(); i++) {
                String keyWord = keyWordArray.optString(i).toUpperCase();
                int index = 0;
                // The length check skips empty keywords, which would otherwise match at the same
                // index forever. Each hit moves index past the match, so repeated occurrences are
                // all found.
                while (keyWord.length() > 0 && index < upperCaseContent.length()) {
                    int firstIndex = upperCaseContent.indexOf(keyWord, index);
                    if (firstIndex < 0) {
                        // No further match, so index jumps to the end to leave the loop.
                        index = upperCaseContent.length();
                    } else {
                        index = firstIndex + keyWord.length();
                        if (firstKeyWordIndex > index) {
                            firstKeyWordIndex = index;
                        }
                        spannable.setSpan(new ForegroundColorSpan(
                                        getContext().getResources().getColor(
                                                R.color.unit_color_main)), firstIndex,
                                firstIndex + keyWord.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            // setText replaces the text and triggers afterTextChanged() again.
            input.setText(spannable);
            input.setSelection(firstKeyWordIndex);

            // Reports true to onSendStateChanged, whereas the success and failure paths in
            // CommentSendCallback report false.
            if (listener != null) {
                listener.onSendStateChanged(true);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = s.toString();
        // Whitespace-only text still enables the button; the click listener trims such text and
        // ignores it.
        if (sendButton != null) {
            if (!TextUtils.isEmpty(content)) {
                sendButton.setEnabled(true);
            } else {
                sendButton.setEnabled(false);
            }
        }
    }

    public interface CommentDialogListener {
        void onCommentSent(CircleComment comment);

        void onSendStateChanged(boolean beahvior);
    }
}
