/*
 * Builds comment text out of clickable user-name spans plus plain text, and opens a user page when
 * a name span is clicked. appendComment and appendReplyPrefix lay out the name, the reply string
 * resource, the replied-to name and ": " through appendNamedLink and appendLink. Each link is a
 * UserLinkSpan that carries what its click needs. onTouchEvent reports the public consumed flag
 * instead of the TextView's own result, and CommentListView reads that flag to decide whether a
 * long press shows its copy menu.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.UserSYQActivity;
import com.evsaza.bestface.community.profile.CommunityProfileActivity;
import com.evsaza.bestface.model.Comment;
import com.evsaza.bestface.model.SYQUser;

public class KeywordTextview extends TextView {
    private static final String TAG = KeywordTextview.class.getSimpleName();
    /**
     * Reset to false at the start of every touch event.
     */
    public boolean              consumed;
    boolean                     consumeTouch = true;

    public KeywordTextview(Context context) {
        super(context);
        initLongClick();
    }

    public KeywordTextview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLongClick();
    }

    public KeywordTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLongClick();
    }

    private void initLongClick() {
        setOnLongClickListener(new KeywordLongClickListener(this));
    }

    public void appendLink(boolean pi, long userId, int linkColor, int hintColor, String text) {
        // The span covers the whole text, so text must not be null; the normal and pressed text
        // colors are both linkColor.
        UserLinkSpan span = new UserLinkSpan(pi, userId, linkColor, linkColor, hintColor);
        SpannableString appendString = new SpannableString(text);
        appendString.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.append(appendString);
    }

    public void appendNamedLink(int linkColor, long userId, String nickName, String markName,
            String displayName) {
        SpannableString appendString = new SpannableString(nickName);
        // markName is stored as the span's remark, which onClick passes to setHeadImgUrl;
        // appendComment fills it with the head image URL. The pressed background is a fixed color.
        UserLinkSpan span = new UserLinkSpan(linkColor, linkColor, 0xffc2c2c2, userId, nickName,
                markName, displayName);
        appendString.setSpan(span, 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.append(appendString);
    }

    public void appendComment(Comment comment, int linkColor) {
        long commenter = comment.getUserId();
        String commenterName = comment.getNickName();
        // If the commenter name is empty, the text starts directly with the reply part or with ":
        // ".
        if (!TextUtils.isEmpty(commenterName))
            appendNamedLink(linkColor, commenter, commenterName, comment.getHeadImgUrl(),
                    comment.getUserName());
        long replyer = comment.getReplyUserId();
        String replyerName = comment.getReplyNickName();
        if (!TextUtils.isEmpty(replyerName)) {
            super.append(getResources().getString(R.string.reply));
            appendNamedLink(linkColor, replyer, replyerName, comment.getReplyHeadImgUrl(),
                    comment.getReplyUserName());
        }
        // Example: commenter "A" replying to "B" with "hi" gives A, the reply string, B, then ":
        // hi".
        super.append(": ");
        super.append(comment.getContent());
    }

    public void appendReplyPrefix(boolean pi, Comment comment, int linkColor, int hintColor) {
        long replyer = comment.getReplyUserId();
        String replyerName = comment.getReplyNickName();
        if (!TextUtils.isEmpty(replyerName)) {
            super.append(getResources().getString(R.string.reply));
            appendLink(pi, replyer, linkColor, hintColor, replyerName);
        }
        // Unlike appendComment, this adds no commenter name and no content, only the optional
        // reply part and the separator.
        super.append(": ");
    }

    public void clearText() {
        setText("");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        consumed = false;
        boolean b = super.onTouchEvent(event);
        // With consumeTouch true, as it starts, the event counts as handled only if consumed
        // became true during super.onTouchEvent; otherwise the TextView result is returned.
        return consumeTouch ? consumed : b;
    }

    class UserLinkSpan extends HighlightClickableSpan {

        long userId;
        String nickname;
        String remark;
        String userName;
        boolean pi;

        public UserLinkSpan(int textColor, int pressedTextColor, int pressedBackgroundColor,
                long userId, String nickname, String remark, String userName) {
            super(textColor, pressedTextColor, pressedBackgroundColor);
            this.userId = userId;
            this.nickname = nickname;
            this.remark = remark;
            this.userName = userName;
        }

        public UserLinkSpan(boolean pi, long userId, int textColor, int pressedTextColor,
                int pressedBackgroundColor) {
            super(textColor, pressedTextColor, pressedBackgroundColor);
            this.userId = userId;
            this.pi = pi;
        }

        @Override
        public void onClick(View widget) {
            // Spans from appendLink carry pi and go to the community profile by user id. Spans
            // from appendNamedLink leave pi false and build an SYQUser from the stored fields.
            if (pi) {
                CommunityProfileActivity.launch(getContext(), String.valueOf(userId));
            } else {
                SYQUser user = new SYQUser();
                user.setUserId(userId);
                user.setNickName(nickname);
                user.setHeadImgUrl(remark);
                user.setUserName(userName);
                UserSYQActivity.start(getContext(), user);
            }
        }
    }

}
