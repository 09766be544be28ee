/*
 * Backs a ListView of ApplyFriendItem rows, binding each one with the FriendInfo fetched for its
 * user name and reusing rows through a ViewHolder kept in the view tag. The flags set at
 * construction and through setShowLastMsg decide whether the latest message and common-friend
 * count appear and which row height is used. When the listener is a FriendActionListener, rows
 * also show an action or status label chosen by the item's type, and long presses are forwarded
 * through FriendLongClickListener2. Every per-row listener is created anew on each bind because
 * rows are recycled.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.im.ReplyRecordDao;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.FishTextView;
import com.evsaza.bestface.view.PrestigeLevelView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.List;

public class NewFriendAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports 0.
     */
    private List<ApplyFriendItem> friends;
    Context context;
    /**
     * Package-visible so the listener classes in this package can reach it; its runtime type also
     * decides whether action labels appear.
     */
    FriendItemListener listener;
    private int padding;
    /**
     * False until setShowLastMsg is called; the value is read on each bind, so changing it needs
     * notifyDataSetChanged to take effect.
     */
    private boolean showLastMsg;
    private boolean showButtons;
    private boolean dontLoadSameUrl;
    private boolean showCommonFriends;

    public NewFriendAdapter(Context context, List<ApplyFriendItem> friends,
            FriendItemListener listener, boolean showButtons) {
        // Common friends are shown by default with this constructor.
        this(context, friends, listener, showButtons, true);
    }

    public NewFriendAdapter(Context context, List<ApplyFriendItem> friends,
            FriendItemListener listener, boolean showButtons, boolean showCommonFriends) {
        this.context = context;
        this.friends = friends;
        this.listener = listener;
        this.showButtons = showButtons;
        this.showCommonFriends = showCommonFriends;
        this.padding = context.getResources().getDimensionPixelSize(
                R.dimen.common_sw320dp_of_10);
    }

    public void setShowLastMsg(boolean showLastMsg) {
        this.showLastMsg = showLastMsg;
    }

    @Override
    public int getCount() {
        return friends == null ? 0 : friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_new_friend,
                    parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.textName);
            holder.latestMsgView = (TextView) convertView.findViewById(R.id.textLastestMsg);
            holder.contentLayout = (RelativeLayout) convertView
                    .findViewById(R.id.mainContentLayout);
            holder.avatarView = (LPNetworkRoundedImageView) convertView
                    .findViewById(R.id.imgProfile);
            holder.addView = (TextView) convertView.findViewById(R.id.textAdd);
            holder.replyView = (TextView) convertView.findViewById(R.id.textReply);
            holder.addedView = (TextView) convertView.findViewById(R.id.textAdded);
            holder.waitForAddView = (TextView) convertView.findViewById(R.id.textWaitForAdd);
            holder.dividerView = convertView.findViewById(R.id.divider_end);
            holder.certifyView = (ImageView) convertView.findViewById(R.id.imgReal);
            holder.certifyView.setVisibility(View.GONE);
            holder.prestigeView = (PrestigeLevelView) convertView.findViewById(R.id.viewPL);
            holder.fishPondView = (FishTextView) convertView.findViewById(R.id.fishPond);
            holder.commonFriendsView = (TextView) convertView
                    .findViewById(R.id.textCommonFriendNum);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The list is read directly here, so it must be non-null whenever rows are requested; a
        // null item leaves the row unbound.
        ApplyFriendItem friend = friends.get(position);
        if (friend != null) {
            String tag = friend.getUserName();
            // The user name serves as the view tag, the fetch key and the message lookup key
            // below.
            holder.nameView.setTag(tag);
            // Reset to visible first because a recycled row may have been the last one; with 5
            // items only position 4 hides the divider.
            holder.dividerView.setVisibility(View.VISIBLE);

            if (position == (getCount() - 1)) {
                holder.dividerView.setVisibility(View.GONE);
            }

            // fInfo can be null, and every use below checks for it before reading fields.
            FriendInfo fInfo = FriendInfoFetcher.getFriendInfo(tag, null, true);

            // Without friend info the item's own name is shown; otherwise AppUtils.getDisplayName
            // formats the fetched user name.
            holder.nameView.setText(fInfo == null ? friend.getName() : AppUtils.getDisplayName(context,
                    fInfo.getUserName(), true));

            // Hidden first so a recycled row doesn't keep a stale message; it is shown only when
            // the flag is on and the record returns non-empty text.
            holder.latestMsgView.setVisibility(View.GONE);
            if (showLastMsg) {
                String lastestMsg = ReplyRecordDao.getInstance().getLatestMessage(tag,
                        LPApplicationLike.getUserName());

                if (!TextUtils.isEmpty(lastestMsg)) {
                    holder.latestMsgView.setVisibility(View.VISIBLE);
                    holder.latestMsgView.setText(lastestMsg);
                }
            }

            // The tag must be non-null here since startsWith is called on it; names starting with
            // "group_" get the group placeholder.
            holder.avatarView
                    .setDefaultDrawableRes(tag.startsWith("group_") ? R.drawable.default_group_profile
                            : R.drawable.default_profile);

            holder.avatarView.setDontLoadSameUrl(dontLoadSameUrl);
            holder.avatarView.setImageUrl(fInfo == null ? "" : fInfo.getProfileUrl());

            if (fInfo != null) {
                // Shop certification wins when both flags are set; with neither, the badge is
                // hidden and its image left unchanged.
                holder.certifyView.setVisibility((fInfo.isShopCertify() || fInfo.isCertify())
                        ? View.VISIBLE : View.GONE);
                if (fInfo.isShopCertify()) {
                    holder.certifyView.setImageResource(R.drawable.icon_default_certify_shop);
                } else if (fInfo.isCertify()) {
                    holder.certifyView.setImageResource(R.drawable.icon_default_certify_user);
                }
                int fishPond = fInfo.getFishPond();
                holder.fishPondView.setVisibility(fishPond == 0 ? View.GONE : View.VISIBLE);
                holder.prestigeView.setVisibility(fishPond == 0 ? View.VISIBLE : View.GONE);
                // fishPond 0 shows the prestige view, which opens the prestige page for this user.
                // Values 1 and 2 set the fish-pond label; other values clear it.
                if (fishPond == 0) {
                    holder.prestigeView.setPrestigeStore(fInfo != null ? fInfo
                            .getPrestigeAmount() : -1);
                    holder.prestigeView.setOnClickListener(new FriendPrestigeClickListener(this,
                            tag));
                } else if (fishPond == 1) {
                    holder.fishPondView.setText("12系");
                } else if (fishPond == 2) {
                    holder.fishPondView.setText("24系");
                } else {
                    holder.fishPondView.setText("");
                }

            } else {
                // With no friend info all three badges are hidden, so nothing from a recycled row
                // stays visible.
                holder.certifyView.setVisibility(View.GONE);
                holder.fishPondView.setVisibility(View.GONE);
                holder.prestigeView.setVisibility(View.GONE);
            }

            // Must run after the latest-message step because it reads that view's visibility; rows
            // with both a message and common friends get the taller 81 dimension, others the 64
            // one.
            if (showCommonFriends && (fInfo != null) && (fInfo.getCommonFriendNum() > 0)
                    && (holder.latestMsgView.getVisibility() == View.VISIBLE)) {
                ((LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams()).height = context
                        .getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_81);
                // Setting the same params object again makes the view pick up the changed height;
                // the cast assumes the parent is a LinearLayout.
                holder.contentLayout.setLayoutParams(holder.contentLayout.getLayoutParams());
                holder.commonFriendsView.setVisibility(View.VISIBLE);
                // Example: a count of 2 shows "2个共同好友".
                holder.commonFriendsView.setText(fInfo.getCommonFriendNum() + "个共同好友");
            } else if (showCommonFriends && (fInfo != null) && (fInfo.getCommonFriendNum() > 0)) {
                ((LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams()).height = context
                        .getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_64);
                holder.contentLayout.setLayoutParams(holder.contentLayout.getLayoutParams());
                holder.commonFriendsView.setVisibility(View.VISIBLE);
                holder.commonFriendsView.setText(fInfo.getCommonFriendNum() + "个共同好友");
            } else {
                ((LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams()).height = context
                        .getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_64);
                holder.contentLayout.setLayoutParams(holder.contentLayout.getLayoutParams());
                // Reached when the flag is off, friend info is missing or the count is 0 or less;
                // the height is still reset to the 64 dimension.
                holder.commonFriendsView.setVisibility(View.GONE);
            }

            // Recreated per bind so a recycled row reports its current friend.
            holder.contentLayout.setOnLongClickListener(new FriendLongClickListener2(this,
                    friend));
            holder.contentLayout.setOnClickListener(new ChatItemClickListener(this, friend));

            // All four labels are cleared first so a recycled row shows at most the one chosen
            // below.
            holder.addView.setVisibility(View.GONE);
            holder.replyView.setVisibility(View.GONE);
            holder.addedView.setVisibility(View.GONE);
            holder.waitForAddView.setVisibility(View.GONE);

            // Only a FriendActionListener gets labels; a plain FriendItemListener leaves them all
            // hidden.
            if (this.listener instanceof FriendActionListener) {
                int type = friend.getType();
                // Type 0 shows "接受" (accept) and type 4 "添加" (add); the label's tag holds the
                // friend.
                if ((type == 0) || (type == 4)) {
                    holder.addView.setVisibility(View.VISIBLE);
                    holder.addView.setTag(friend);
                    holder.addView.setText(type == 0 ? "接受" : "添加");
                    holder.addView.setOnClickListener(new ChatItemTagClickListener(this));
                } else if ((type == 2) || (type == 3)) {
                    // Types 2 and 3 show "已添加" (added), type 1 the waiting label, and types 5 and
                    // 6 the two fan labels; any other type shows none.
                    holder.addedView.setVisibility(View.VISIBLE);
                    holder.addedView.setText("已添加");
                } else if (type == 1) {
                    holder.waitForAddView.setVisibility(View.VISIBLE);
                } else if ((type == 5) || (type == 6)) {
                    holder.addedView.setVisibility(View.VISIBLE);
                    holder.addedView.setText(type == 5 ? "已添加为粉丝" : "已将你加为粉丝");
                }
            }

        }
        return convertView;
    }

    /**
     * Base callback for row clicks; FriendActionListener extends it with accept and long-press
     * callbacks.
     */
    public interface FriendItemListener {

        void onItemClick(ApplyFriendItem friend);
    }

    /**
     * Checked with instanceof in getView and FriendLongClickListener2 to switch on the labels and
     * long-press forwarding.
     */
    public interface FriendActionListener extends NewFriendAdapter.FriendItemListener {

        void onAcceptClick(ApplyFriendItem friend);

        void onItemLongClick(ApplyFriendItem friend);
    }

    /**
     * Cached in each row's tag so findViewById runs only when a row is inflated.
     */
    private static class ViewHolder {

        TextView nameView;
        TextView latestMsgView;
        LPNetworkRoundedImageView avatarView;
        RelativeLayout contentLayout;
        TextView addView;
        TextView replyView;
        TextView addedView;
        TextView waitForAddView;
        View dividerView;
        ImageView certifyView;
        PrestigeLevelView prestigeView;
        FishTextView fishPondView;
        TextView commonFriendsView;
    }
}
