/*
 * Shows a feed's comments as a list, either as single styled text rows or as detail rows with
 * avatar, name, time and content, chosen by the adapter mode. Tapping a comment whose canDelete is
 * true opens a delete confirmation. Tapping any other comment opens the comment input panel at the
 * row's screen position. A long press opens a copy menu unless the row's text view marked the
 * touch as consumed. requestDelete sends the delete call. The adapter, listeners and input panel
 * are shared state set through the setters.
 */
package com.evsaza.bestface.view;

import com.evsaza.bestface.config.ServerConfig;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsaza.bestface.R;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.model.Comment;
import com.evsaza.bestface.model.Feed;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.net.HttpClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentListView extends FixedListView implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    private static final String  TAG = CommentListView.class.getSimpleName();

    /**
     * Created on the first setCommentList or setDetailCommentList call; its mode is fixed from
     * then on.
     */
    CommentAdapter               adapter;
    CommentInputPanel            commentPopup;
    OnDelListener                delListener;
    OnDelAllListener             delAllListener;

    /**
     * One instance serves every row's text view in the single-text mode.
     */
    HighlightClickableSpan.HighlightMovementMethod movementMethod;

    /**
     * All three constructors wire the same item listeners and share one HighlightMovementMethod across
     * rows.
     */
    public CommentListView(Context context) {
        super(context);
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);
        this.movementMethod = new HighlightClickableSpan.HighlightMovementMethod();
    }

    public CommentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);
        this.movementMethod = new HighlightClickableSpan.HighlightMovementMethod();
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);
        this.movementMethod = new HighlightClickableSpan.HighlightMovementMethod();
    }

    public void setCommentPop(CommentInputPanel commentPopup) {
        this.commentPopup = commentPopup;
    }

    /**
     * The first call decides the row style: once the adapter exists, a later call to either setter
     * only swaps the list and keeps the original mode.
     */
    public void setCommentList(List<Comment> commentList) {
        if (adapter == null) {
            adapter = new CommentAdapter(commentList, CommentAdapter.MODE_SYQ_ITEM);
            setAdapter(adapter);
        } else {
            adapter.setComments(commentList);
        }
    }

    public void setDetailCommentList(List<Comment> commentList) {
        if (adapter == null) {
            adapter = new CommentAdapter(commentList, CommentAdapter.MODE_DETAIL_ITEM);
            setAdapter(adapter);
        } else {
            adapter.setComments(commentList);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For comments that cannot be deleted, commentPopup (from setCommentPop) and the Feed
        // stored as the list's tag are both required.
        Comment c = (Comment) getItemAtPosition(position);

        if (c.canDelete()) {
            deleteComment(c);
        } else {
            // The row's screen coordinates tell the input panel where to place itself.
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            commentPopup.show((Feed) parent.getTag(), c, location);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        boolean b = false;
        // A KeywordTextview row whose consumed flag is true is skipped, and false is returned. Any
        // other row gets the one-item copy menu, and true is returned, marking the long press as
        // handled.
        if (!(view instanceof KeywordTextview) || !((KeywordTextview) view).consumed) {

            String[] items = { "复制" };
            CopyMenuListener listener = new CopyMenuListener(this, position);
            // Ends the pending touch on the text view before the menu is shown
            if (view instanceof KeywordTextview)
                ((KeywordTextview) view).dispatchTouchEvent(MotionEvent.obtain(
                        SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_UP, getLeft() + 5, getTop() - 5, 0));
            ActionSheet.create(getContext(), null, items, listener).show();
            b = true;
        }
        return b;
    }

    private void deleteComment(final Comment comment) {
        // Shows a two-button confirmation; the removal itself is left to DeleteConfirmListener,
        // which receives this view and the comment.
        new DialogUtils.DialogBuilder(getContext()).setTitle("提示").setContent("确定要删除吗？")
                .setLeftText("取消").setRightText("删除")
                .setListener(new DeleteConfirmListener(this, comment)).build().show();
    }

    public void setOnDelListener(OnDelListener delListener) {
        this.delListener = delListener;
    }

    public void setOnDelAllListener(OnDelAllListener delAllListener) {
        this.delAllListener = delAllListener;
    }

    public interface OnDelListener {
        void onDel(Comment comment);
    }

    public interface OnDelAllListener {
        void onDelAll();
    }

    final void requestDelete(final Comment comment) throws JSONException {
        // Sends the comment id as JSON to the delete endpoint; put can throw JSONException, which
        // this method passes to its caller. The response goes to DeleteResponseListener, together
        // with this view, its context and the comment.
        String url = ServerConfig.toApiUrl("/ass/circle/comment/delete.json");
        JSONObject params = new JSONObject();
        params.put("id", comment.getId());
        HttpClient.request(url, params, new DeleteResponseListener(this, getContext(), comment), true,
                true, true);
    }

    class CommentAdapter extends BaseAdapter {

        /**
         * Mode values passed by the two setters: 0 for the single text row, 1 for the inflated
         * detail row.
         */
        private static final int MODE_SYQ_ITEM = 0;
        private static final int MODE_DETAIL_ITEM = 1;
        private List<Comment>    comments;
        private AbsListView.LayoutParams itemLayoutParams;
        private int              mode;
        private LayoutInflater   inflater;
        int                      nameColor;
        OnClickListener          headClickListener;
        int                      itemPadding;

        public CommentAdapter(List<Comment> comments, int mode) {
            super();
            nameColor = getResources().getColor(R.color.shengyiquan_name_text_color);
            headClickListener = new HeadClickListener(this);
            this.comments = comments;
            this.itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            this.mode = mode;
            inflater = LayoutInflater.from(getContext());
            itemPadding = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_5);

        }

        /**
         * Notifies even when the same list is passed again, so in-place edits to that list are
         * redrawn.
         */
        public void setComments(List<Comment> comments) {
            if (comments != this.comments) {
                this.comments = comments;
            }
            notifyDataSetChanged();
        }

        /**
         * Does nothing, not even a refresh, when the list is null or lacks the comment; matching
         * uses Comment's equals.
         */
        public void removeComment(Comment comment) {
            if (comments != null && comments.contains(comment)) {
                comments.remove(comment);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // A null list shows as an empty list instead of failing.
            return comments != null ? comments.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getComment(position);
        }

        public Comment getComment(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they are not stable across list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (mode == MODE_SYQ_ITEM) {

                KeywordTextview itemView;
                if (convertView == null) {
                    // New rows are set up once: transparent highlight color, the shared movement
                    // method, no focus so the text view does not take focus from the row, bottom
                    // padding and full-width layout params.
                    itemView = new KeywordTextview(getContext());
                    convertView = itemView;
                    itemView.setHighlightColor(Color.TRANSPARENT);
                    itemView.setMovementMethod(movementMethod);
                    itemView.setFocusable(false);
                    itemView.setPadding(0, 0, 0, itemPadding);
                    itemView.setLayoutParams(itemLayoutParams);
                } else {
                    itemView = (KeywordTextview) convertView;
                }
                Comment comment = getComment(position);
                // Rows are recycled, so the old text is cleared before the comment's spans and
                // content are appended.
                itemView.setText("");
                itemView.appendComment(comment, nameColor);

            } else {
                ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.item_detail_comment, parent, false);
                    holder.markView = (ImageView) convertView.findViewById(R.id.commentIv);
                    holder.headView = (ImageView) convertView.findViewById(R.id.commentItemHead);
                    holder.headView.setOnClickListener(headClickListener);
                    holder.senderView = (TextView) convertView.findViewById(R.id.sender);
                    holder.timeView = (TextView) convertView.findViewById(R.id.commentTime);
                    holder.contentView = (KeywordTextview) convertView.findViewById(R.id.content);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                Comment comment = getComment(position);
                // Only the first row shows the mark image; INVISIBLE rather than GONE keeps the
                // space it takes in the other rows.
                if (position == 0) {
                    holder.markView.setVisibility(View.VISIBLE);
                } else {
                    holder.markView.setVisibility(View.INVISIBLE);
                }

                Glide.with(getContext()).load(ServerConfig.toResourceUrl(comment.getHeadImgUrl()))
                .asBitmap().placeholder(R.drawable.default_profile).into(holder.headView);

                holder.senderView.setText(comment.getNickName());
                holder.timeView.setText(comment.getCreateTime());
                holder.contentView.setText("");
                // The reply prefix appears only when the comment has a reply nickname, which also
                // keeps appendNamedLink from being called with a null or empty name.
                if (!TextUtils.isEmpty(comment.getReplyNickName())) {
                    holder.contentView.append(getContext().getString(R.string.reply));
                    holder.contentView.appendNamedLink(nameColor, comment.getReplyUserId(),
                            comment.getReplyNickName(), comment.getReplyHeadImgUrl(),
                            comment.getReplyUserName());
                    holder.contentView.append(":");
                }

                holder.contentView.append(comment.getContent());

                // One headClickListener serves all rows, so the row's comment is stored on the
                // head view under the R.id.divider1 key; it is rewritten on every bind because
                // views are reused.
                holder.headView.setTag(R.id.divider1, comment);
            }

            return convertView;
        }

        class ViewHolder {
            ImageView      headView;
            ImageView      markView;
            TextView       senderView;
            TextView       timeView;
            KeywordTextview contentView;
        }

    }
}
