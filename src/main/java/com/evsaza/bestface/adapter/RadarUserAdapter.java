/*
 * Binds nearby user cards into rows with an avatar, a certification badge, either a pond label or
 * a prestige view, text fields and a friend-status button. Each bind builds fresh click listeners
 * that capture the row's user and position. Row and friend-button taps go to the external action
 * listener, while prestige taps open a screen directly. The friend button state comes from the
 * app's friend list first and the stored chat-reply record second, and that record becomes the
 * button tag for the click handler.
 */
package com.evsaza.bestface.adapter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.im.ReplyChatUser;
import com.evsaza.bestface.im.ReplyChatUserDao;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.view.FishTextView;
import com.evsaza.bestface.view.PrestigeLevelView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

import java.util.List;

public class RadarUserAdapter extends BaseAdapter {
    /**
     * Read by the prestige click listener to start its screen.
     */
    FragmentActivity activity;
    private List<UserCard> radarUsers;
    /**
     * Read when a tap happens by the row and friend-button listeners; if null, those taps do
     * nothing.
     */
    RadarActionListener listener;

    public RadarUserAdapter(FragmentActivity activity, List<UserCard> radarUsers, RadarActionListener listener) {
        this.activity = activity;
        this.radarUsers = radarUsers;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return radarUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return radarUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RadarViewHolder holder;
        // Views are inflated and looked up once per recycled row; later binds reuse the holder
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_radar, parent, false);
            holder = new RadarViewHolder();
            holder.avatarView = (LPNetworkImageView) convertView.findViewById(R.id.imvHead);
            holder.avatarView.setDefaultDrawableRes(R.drawable.default_profile);
            holder.avatarView.setDontLoadSameUrl(true);
            holder.nicknameView = (TextView) convertView.findViewById(R.id.textNickName);
            holder.postView = (TextView) convertView.findViewById(R.id.textPost);
            holder.companyView = (TextView) convertView.findViewById(R.id.textCompany);
            holder.statusButton = (Button) convertView.findViewById(R.id.btnStatus);
            holder.certifyView = (ImageView) convertView.findViewById(R.id.imgReal);
            holder.prestigeView = (PrestigeLevelView) convertView.findViewById(R.id.viewPL);
            holder.fishPondView = (FishTextView) convertView.findViewById(R.id.fishPond);
            convertView.setTag(holder);
        } else {
            holder = (RadarViewHolder) convertView.getTag();
        }

        UserCard user = radarUsers.get(position);

        holder.avatarView.setImageUrl(user.getHeadImgUrl());
        // Rank 2 beats the certified flag, so a certified rank-2 user gets the shop badge; a user
        // with neither gets no badge, which also clears a badge left on a recycled row.
        if (user.getRank() == 2) {
            holder.certifyView.setImageResource(R.drawable.icon_default_certify_shop);
            holder.certifyView.setVisibility(View.VISIBLE);
        } else if (user.isCertified()) {
            holder.certifyView.setImageResource(R.drawable.icon_default_certify_user);
            holder.certifyView.setVisibility(View.VISIBLE);
        } else holder.certifyView.setVisibility(View.GONE);
        // The fish pond label and the prestige view are never both shown. A value of 0 shows
        // prestige and any other value shows the pond label. Only 1 and 2 set label text; other
        // values clear it.
        int age = user.getViewCount();
        holder.fishPondView.setVisibility(age == 0 ? View.GONE : View.VISIBLE);
        holder.prestigeView.setVisibility(age == 0 ? View.VISIBLE : View.GONE);
        if (age == 1) {
            holder.fishPondView.setText("12系");
        } else if (age == 2) {
            holder.fishPondView.setText("24系");
        } else {
            // The prestige style and its click listener are set only here, so for values 1 and 2
            // the hidden prestige view keeps whatever a recycled row gave it.
            holder.fishPondView.setText("");
            holder.prestigeView.setPrestigeStore(user.getGender());
            holder.prestigeView.setOnClickListener(new RadarPrestigeClickListener(this, user));
        }
        // An empty or null field becomes INVISIBLE rather than GONE, so the row keeps its spacing.
        setTextOrHide(holder.nicknameView, user.getNickname());
        setTextOrHide(holder.postView, user.getPosition());
        setTextOrHide(holder.companyView, user.getCompanyName());

        // The reply record is looked up by login account on every bind and stored as the button
        // tag, where AddFriendClickListener reads it back; it may be null.
        ReplyChatUser replyChatUser = ReplyChatUserDao.getReplyChatUser(user.getLoginAccount());
        holder.statusButton.setTag(replyChatUser);
        // Friendship wins over any reply record. Otherwise a record of type 0 gives an enabled
        // button, type 1 a disabled one, and any other type or no record gives the enabled add
        // label.
        if (LPApplicationLike.getInstance().getUserInfo().isFriend(user.getLoginAccount())) {
            setFriendButton(holder.statusButton, "已是好友", false);
        } else if (replyChatUser != null) {
            if (replyChatUser.getType() == 0) {
                setFriendButton(holder.statusButton, "通过申请", true);
            } else if (replyChatUser.getType() == 1) {
                setFriendButton(holder.statusButton, "已经申请", false);
            } else {
                setFriendButton(holder.statusButton, "添加好友", true);
            }
        } else {
            setFriendButton(holder.statusButton, "添加好友", true);
        }

        // Listeners are replaced on every bind, so a recycled row never reports the previous user.
        holder.statusButton.setOnClickListener(new AddFriendClickListener(this, user));
        convertView.setOnClickListener(new ItemClickListener(this, position, user));
        return convertView;
    }

    private static class RadarViewHolder {
        LPNetworkImageView avatarView;
        ImageView certifyView;
        TextView nicknameView;
        TextView postView;
        TextView companyView;
        Button statusButton;
        PrestigeLevelView prestigeView;
        FishTextView fishPondView;
    }

    private void setTextOrHide(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The flag sets both the look and whether the button is enabled; disabled buttons get the
     * transparent background.
     */
    private void setFriendButton(Button friendButton, String text, boolean isVisible) {
        friendButton.setText(text);
        if (isVisible) {
            friendButton.setBackgroundResource(R.drawable.shape_white_bg_with_stroke_little_corners);
            friendButton.setEnabled(true);
        } else {
            friendButton.setBackgroundResource(R.drawable.shape_trans_bg);
            friendButton.setEnabled(false);
        }
    }

    /**
     * onItemClick gets the position from binding; onFriendButtonClick gets the button's tag, which
     * may be null.
     */
    public static interface RadarActionListener {
        public void onItemClick(int position, String userId);

        public void onFriendButtonClick(ReplyChatUser replyChatUser, String userId);
    }
}
