/*
 * Shows one comment as styled text: the sender name, then optionally "回复" and the receiver name,
 * then a colon and the content, with emojis applied and an ellipsis after two lines. Each name is
 * a CommunityClickListener span built with that person's id. The content is a ReplyClickSpan that
 * forwards the bound feed and comment to the registered CommentClickListener. A touch listener set
 * in the constructor finds the span under the finger itself and fires it only for quick taps.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.model.CircleComment;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.order.StyledClickableSpan;
import com.evsaza.bestface.view.emoji.EmojiCatalog;

public class CommentTextView extends TextView implements View.OnTouchListener {

    public interface CommentClickListener {
        void onCommentClick(CircleFeed feed, CircleComment comment);
    }


    CircleComment comment;
    CircleFeed feed;

    CommentClickListener clickListener;

    public CommentTextView(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public void setOnCommentClickListener(CommentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * pressTime holds the time of the last ACTION_DOWN, and ACTION_UP uses it to measure how long
     * the tap lasted.
     */
    private long pressTime;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TextView widget = (TextView) v;
        Object text = widget.getText();
        if (text instanceof Spanned) {
            Spanned buffer = (Spanned) text;

            int action = event.getAction();

            if (action == MotionEvent.ACTION_DOWN) {
                pressTime = System.currentTimeMillis();
            }

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                // The touch point is converted into layout coordinates by removing padding and
                // adding scroll, then mapped to a line and a character offset.
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off,
                        ClickableSpan.class);

                // On a span, ACTION_DOWN returns false and leaves the event unconsumed. ACTION_UP
                // consumes it and clicks the first span only if under 100 ms passed since the
                // down, so a 60 ms tap clicks and a 150 ms press does not.
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        // only a short tap triggers the span
                        if (System.currentTimeMillis() - pressTime < 100) {
                            link[0].onClick(widget);
                        }
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        return false;
                    }
                    return true;
                }
            }
        }

        // Non-spanned text, other actions, or a point outside every span all fall through
        // unconsumed.
        return false;
    }

    public void bind(CircleFeed feed, CircleComment comment) {
        this.comment = comment;
        this.feed = feed;

        CharSequence sourceText = TextUtils.concat("", buildClickableSpan(comment.getSenderName(), comment.getSenderId()));

        // The "回复" part and the receiver span are added only when the comment has a nonempty
        // receiver name.
        if (!TextUtils.isEmpty(comment.getReceiverName())) {
            sourceText = TextUtils.concat(sourceText, "回复", buildClickableSpan(comment.getReceiverName(), comment.getReceiverId()));
        }
        sourceText = TextUtils.concat(sourceText, ": ");

        SpannableString cs = new SpannableString(comment.getContent());
        cs.setSpan(new ReplyClickSpan(this, getResources().getColor(R.color.unit_text_tv_title_1)), 0, cs.length(), 0);

        sourceText = TextUtils.concat(sourceText, cs);
        setText(EmojiCatalog.applyEmojis(getContext(), sourceText, (int) this.getTextSize()));
        setMaxLines(2);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    private SpannableString buildClickableSpan(String name, long communityId) {
        SpannableString cs = new SpannableString(name);
        StyledClickableSpan span = new CommunityClickListener(this, communityId);
        span.addStyle(new ForegroundColorSpan(getResources().getColor(R.color.unit_text_community_option)));
        cs.setSpan(span, 0, cs.length(), 0);

        return cs;
    }

}
