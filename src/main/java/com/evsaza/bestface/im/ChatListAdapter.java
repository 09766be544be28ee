package com.evsaza.bestface.im;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.UserPrestigeActivity;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.FishTextView;
import com.evsaza.bestface.view.NewCustomCountView;
import com.evsaza.bestface.view.PrestigeLevelView;
import com.evsaza.bestface.view.emoji.EmojiTextView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.utils.date.DateFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter for the conversation list. With fromChatList it shows the shared application list and
 * hides public accounts. Otherwise it shows a snapshot holding only public accounts other than the
 * official announcement. Hidden entries still take a position and render as an empty row.
 */
public class ChatListAdapter extends BaseAdapter implements View.OnClickListener,
        View.OnLongClickListener {
    private Context context;
    private OnChatItemListener listener;
    private String currentUserName;
    private ChatUserComparator chatUserComparator = new ChatUserComparator();
    private boolean fromChatList;
    private int draftColor;

    private List<ChatUser> chatUsers = new ArrayList<ChatUser>();

    public ChatListAdapter(Context context, OnChatItemListener listener,
            boolean fromChatList) {
        super();
        this.context = context;
        this.listener = listener;
        this.currentUserName = LPApplicationLike.getUserName();
        this.fromChatList = fromChatList;
        draftColor = context.getResources().getColor(R.color.text_light_red);
        // Only snapshot mode needs an initial copy; chat-list mode reads the shared list on every
        // call.
        if (!fromChatList)
            loadChatUsers();
    }

    public interface OnChatItemListener {
        void onItemClick(int position, ChatUser chatUser, boolean hasNewCount);

        void onItemLongClick(int position, ChatUser chatUser);
    }

    @Override
    public int getCount() {
        return getDisplayList().size();
    }

    @Override
    public Object getItem(int position) {
        return getDisplayList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an entry across a re-sort.
        return position;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.contentContainer) {
            // These tags are set in getView. The keys are layout ids because keyed tags need an
            // application resource id.
            int position = (Integer) v.getTag(R.id.divider1);
            ChatUser chatUser = (ChatUser) v.getTag(R.id.divider2);
            if (listener != null)
                listener.onItemClick(position, chatUser, hasNewCount(v));
        } else if (v.getId() == R.id.viewPL) {
            // The prestige view's tag carries the user name set in getView.
            String userName = (String) v.getTag(R.id.divider1);
            UserPrestigeActivity.start(context, userName);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.contentContainer) {
            int position = (Integer) v.getTag(R.id.divider1);
            ChatUser chatUser = (ChatUser) v.getTag(R.id.divider2);
            if (listener != null)
                listener.onItemLongClick(position, chatUser);
        }
        // Returning true consumes the long press, so no click is delivered when the touch ends.
        return true;
    }

    /**
     * 判断是否有未读消息，不包括消息免打扰的数量
     */
    private boolean hasNewCount(View contentContainer) {
        // Reads the rendered badge rather than the model. Silent rows keep the badge INVISIBLE, so
        // they report no new count even when they have unread messages.
        View newCountView = contentContainer.findViewById(R.id.newCountView);
        boolean hasNewCount = false;
        if (newCountView != null
                && newCountView.getVisibility() == View.VISIBLE) {
            int newCount = ((NewCustomCountView) newCountView).getMessageCount();
            hasNewCount = newCount > 0;
        }
        return hasNewCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_chat_list, parent, false);
            viewHolder.textName = (TextView) convertView
                    .findViewById(R.id.textName);
            viewHolder.textLastMsg = (EmojiTextView) convertView
                    .findViewById(R.id.textLastMsg);
            viewHolder.textHasAtMe = (TextView) convertView
                    .findViewById(R.id.textHasAtMe);
            viewHolder.textTime = (TextView) convertView
                    .findViewById(R.id.textTime);
            viewHolder.newCountView = (NewCustomCountView) convertView
                    .findViewById(R.id.newCountView);
            viewHolder.newMsgSilentNotify = convertView
                    .findViewById(R.id.newMsgSilentNotify);
            viewHolder.imgProfile = (LPNetworkRoundedImageView) convertView
                    .findViewById(R.id.imgProfile);
            viewHolder.imgSilentNotify = (ImageView) convertView
                    .findViewById(R.id.imgSilentNotify);
            viewHolder.contentContainer = convertView
                    .findViewById(R.id.contentContainer);
            viewHolder.divider = convertView.findViewById(R.id.divider);

            viewHolder.containerWithoutTopShadow = convertView
                    .findViewById(R.id.containerWithoutTopShadow);
            viewHolder.imgReal = (ImageView) convertView
                    .findViewById(R.id.imgReal);
            // Certification, fish-pond and prestige views start hidden and are shown only when
            // friend info exists.
            viewHolder.imgReal.setVisibility(View.GONE);

            viewHolder.viewPL = (PrestigeLevelView) convertView
                    .findViewById(R.id.viewPL);
            viewHolder.fishPond = (FishTextView) convertView
                    .findViewById(R.id.fishPond);
            viewHolder.fishPond.setVisibility(View.GONE);
            viewHolder.viewPL.setVisibility(View.GONE);
            // The holder sits in the row's unkeyed tag; the keyed tags on contentContainer hold
            // the click data.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ChatUser chatUser = getDisplayList().get(position);

        // Set on every bind because rows are recycled; onClick and onLongClick read these back.
        viewHolder.contentContainer.setTag(R.id.divider1, position);
        viewHolder.contentContainer.setTag(R.id.divider2, chatUser);
        viewHolder.contentContainer.setOnClickListener(this);
        viewHolder.contentContainer.setOnLongClickListener(this);

        int newMsgCount = chatUser.getNewMsgCount();
        viewHolder.newCountView.setCount(newMsgCount);
        // Counts above 9 take two digits, so the badge gets a smaller left offset (46 instead of
        // 49 units). Both branches reset the margins because a recycled row keeps its previous
        // values.
        if (newMsgCount > 9) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.newCountView
                    .getLayoutParams();
            layoutParams.setMargins(context.getResources()
                    .getDimensionPixelOffset(R.dimen.common_sw320dp_of_46),
                    context.getResources().getDimensionPixelOffset(
                            R.dimen.common_sw320dp_of_3), 0, 0);
            viewHolder.newCountView.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.newCountView
                    .getLayoutParams();
            layoutParams.setMargins(context.getResources()
                    .getDimensionPixelOffset(R.dimen.common_sw320dp_of_49),
                    context.getResources().getDimensionPixelOffset(
                            R.dimen.common_sw320dp_of_3), 0, 0);
            viewHolder.newCountView.setLayoutParams(layoutParams);
        }

        String userName = chatUser.getUserName();
        boolean isPublicAccount = AppUtils.isPublicAccount(userName);

        // A row is shown only when exactly one of fromChatList and isPublicAccount holds: the chat
        // list shows non-public accounts, the other mode only public ones. Returning early leaves
        // the rest of the row unbound.
        if (!(fromChatList ^ isPublicAccount)) {
            viewHolder.contentContainer.setVisibility(View.GONE);
            return convertView;
        } else if (fromChatList && isFaceValueAccount(userName)) {
            viewHolder.contentContainer.setVisibility(View.GONE);
            return convertView;
        } else {
            viewHolder.contentContainer.setVisibility(View.VISIBLE);
        }
        FriendInfo info = null;
        // Friend info is looked up only for named users that are neither public nor the aggregate
        // entry. Otherwise info stays null and the name comes from getSpecialAccountName.
        if (!TextUtils.isEmpty(userName)
                && !userName.startsWith("public_account_")
                && !userName.equals("all_not_chat_message")) {
            info = FriendInfoFetcher.getFriendInfo(userName, null, true);
        }
        IMFriendSettings friendSettings = chatUser.getImFriendSettings();
        // Settings missing from both the user and the cache fall back to defaults. They are stored
        // on the user so later binds skip the lookup and friendSettings is never null below.
        if (friendSettings == null) {
            friendSettings = FriendSettingsCache.getFriendSettings(userName,
                    true);
            if (friendSettings == null) {
                friendSettings = new IMFriendSettings();
            }
            chatUser.setImFriendSettings(friendSettings);
        }

        String displayName;
        // Name order: cached name, then nickname, then the special-account name.
        if (info == null) {
            displayName = AppUtils.formatUserName(userName);
        } else {
            displayName = FriendInfoFetcher.getCachedName(userName);
            if (TextUtils.isEmpty(displayName)) {
                if (TextUtils.isEmpty(info.getNickName())) {
                    displayName = AppUtils.formatUserName(userName);
                } else {
                    displayName = info.getNickName();
                }
            }
        }
        // The change is kept on the stored settings object, not just for this bind.
        if ("all_not_chat_message".equals(userName)) {
            // ~~消息免打扰无需通知
            friendSettings.setSilentNotify(false);
        }
        // This changes the model, so the next sort in notifyDataSetChanged no longer ranks the
        // public account with the top group.
        if (isPublicAccount) {
            chatUser.setInTopGroup(false); // 公共账号去掉类似置顶显示
        }
        // Top-group rows get a light grey background.
        viewHolder.contentContainer.setBackgroundColor(chatUser.isInTopGroup() ? 0xFFF6F6F6
                : Color.WHITE);
        viewHolder.containerWithoutTopShadow
                .setBackgroundResource(R.drawable.selector_item_hover);
        viewHolder.imgSilentNotify
                .setVisibility(friendSettings.isSilentNotify() ? View.VISIBLE
                        : View.GONE);
        viewHolder.textName.setText(displayName);
        // 默认隐藏@我提示
        viewHolder.textHasAtMe.setVisibility(View.GONE);
        // A non-empty draft replaces the last-message preview.
        String draft = chatUser.getDraft();
        if (TextUtils.isEmpty(draft)) {
            viewHolder.textLastMsg.setText(AppUtils.getDisplayText(chatUser
                    .getLastMsgContent()));
        } else {
            viewHolder.textLastMsg.setText(buildDraftText(draft));
        }
        // Silent rows hide the numeric badge and show only a dot when there are unread messages.
        // INVISIBLE keeps the badge's space, so the layout does not shift.
        if (friendSettings.isSilentNotify()) {
            viewHolder.newCountView.setVisibility(View.INVISIBLE);
            viewHolder.imgSilentNotify.setVisibility(View.VISIBLE);
            viewHolder.newMsgSilentNotify.setVisibility(View.INVISIBLE);
            // In groups an @-mention shows its marker. Otherwise more than one unread message is
            // prefixed with the count, e.g. 3 unread turns "hi" into "[3条]hi".
            if (userName.startsWith("group_")) {
                if (newMsgCount != 0) {
                    viewHolder.newMsgSilentNotify.setVisibility(View.VISIBLE);
                    if (chatUser.hasAtMe()) {
                        viewHolder.textHasAtMe.setVisibility(View.VISIBLE);
                    } else if (newMsgCount <= 1) {
                        viewHolder.textLastMsg.setText(viewHolder.textLastMsg
                                .getText().toString());
                    } else {
                        viewHolder.textLastMsg.setText("[" + newMsgCount + "条]"
                                + viewHolder.textLastMsg.getText().toString());
                    }
                }
            }
            if (!userName.startsWith("group_")) {
                if (newMsgCount != 0) {
                    viewHolder.newMsgSilentNotify.setVisibility(View.VISIBLE);
                }
            }
        } else {
            viewHolder.imgSilentNotify.setVisibility(View.INVISIBLE);
            viewHolder.newMsgSilentNotify.setVisibility(View.INVISIBLE);
            viewHolder.newCountView.setVisibility(View.INVISIBLE);
            // Outside silent mode the aggregate entry all_not_chat_message shows the dot instead
            // of a number.
            if (newMsgCount != 0) {
                if ("all_not_chat_message".equals(userName)) {
                    viewHolder.newMsgSilentNotify.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.newCountView.setVisibility(View.VISIBLE);
                }
            }
        }
        long lastMsgDate = chatUser.getLastMsgDate();
        // Falls back to the draft time when there is no last message. formatTime returns "" for
        // values of zero or below.
        viewHolder.textTime.setText(lastMsgDate > 0 ? formatTime(lastMsgDate)
                : formatTime(chatUser.getDraftTime()));
        viewHolder.imgProfile.setDefaultDrawableRes(R.drawable.default_profile);
        viewHolder.imgProfile.setDontLoadSameUrl(true);
        // Without friend info there is no profile URL, so the URL passed on below is empty.
        String url = info == null ? "" : info.getProfileUrl();
        if (userName.startsWith("group_")) {
            if (info != null) {
                viewHolder.imgProfile
                        .setDefaultDrawableRes(info.isUpgradeGroup() ? R.drawable.default_upgrade_group_profile
                                : R.drawable.default_group_profile);
                if (!TextUtils.isEmpty(info.getProfileUrl())) {
                    if (url.startsWith("file://") && info.isUpgradeGroup()) {
                        url = "";
                    }
                    if (!TextUtils.isEmpty(url))
                        viewHolder.imgProfile.setImageUrl(ServerConfig
                                .toResourceUrl(url));
                } else {
                    viewHolder.imgProfile.setImageUrl("");
                }
            } else {
                viewHolder.imgProfile
                        .setDefaultDrawableRes(R.drawable.default_group_profile);
                viewHolder.imgProfile.setImageUrl("");
            }
            // Groups show the @-me marker whether or not the row is silent.
            if (chatUser.hasAtMe()) {
                viewHolder.textHasAtMe.setVisibility(View.VISIBLE);
            }
        } else if ("public_account_trade_message".equals(userName)) {
            // Public and aggregate accounts use bundled asset icons instead of a server URL.
            viewHolder.imgProfile
                    .setImageUrl("file:///android_asset/public_account_icons/profile_trade_msg_2.png");
        } else if ("public_account_yuyueyuding_message".equals(userName)) {
            viewHolder.imgProfile
                    .setImageUrl("file:///android_asset/public_account_icons/profile_yuyueyuding_msg_2.png");
        } else if ("public_account_vip_message".equals(userName)) {
            viewHolder.imgProfile
                    .setImageUrl("file:///android_asset/public_account_icons/img_profile_culling_msg_3.png");
        } else if ("public_account_assistant_message".equals(userName)) {
            viewHolder.imgProfile
                    .setImageUrl("file:///android_asset/public_account_icons/img_profile_assistantor_msg_3.png");
        } else if ("public_account_system_message".equals(userName)) {
            viewHolder.imgProfile
                    .setImageUrl("file:///android_asset/public_account_icons/profile_my_system_msg_2.png");
        } else if ("public_account_official_announcement".equals(userName)) {
            viewHolder.imgProfile
                    .setImageUrl("file:///android_asset/public_account_icons/profile_official_announcement_2.png");
        } else if ("public_account_group_message".equals(userName)) {
            viewHolder.imgProfile
                    .setImageUrl("file:///android_asset/public_account_icons/profile_group_msg.png");
        } else if ("all_not_chat_message".equals(userName)) {
            viewHolder.imgProfile
                    .setImageUrl("file:///android_asset/public_account_icons/img_profile_msg_3.png");
        } else if ("public_account_friends_recommend_message"
                .equals(userName)) {
            viewHolder.imgProfile
                    .setImageUrl("file:///android_asset/public_account_icons/img_profile_friends_recommend_3.png");
        } else if ("public_account_facevalue_shop_message".equals(userName)) {
            viewHolder.imgProfile
                    .setImageUrl("file:///android_asset/public_account_icons/profile_faceValue_shop_1.png");
        } else if ("public_account_facevalue_finance_message"
                .equals(userName)) {
            viewHolder.imgProfile
                    .setImageUrl("file:///android_asset/public_account_icons/profile_faceValue_finance_1.png");
        } else if (userName.contains("flock_broadcast_")) {
            viewHolder.imgProfile
                    .setImageUrl("file:///android_asset/public_account_icons/img_profile_group_broadcast_3.png");
        } else {
            viewHolder.imgProfile.setImageUrl(ServerConfig
                    .toResourceUrl(url));
        }

        if (info != null) {
            viewHolder.imgReal
                    .setVisibility((info.isCertify() || info.isShopCertify()) ? View.VISIBLE
                            : View.GONE);

            // Shop certification takes precedence when both flags are set.
            if (info.isShopCertify()) {
                viewHolder.imgReal
                        .setImageResource(R.drawable.icon_default_certify_shop);
            } else if (info.isCertify()) {
                viewHolder.imgReal
                        .setImageResource(R.drawable.icon_default_certify_user);
            }
            // fishPond 0 shows the prestige level, which opens UserPrestigeActivity on click. 1
            // and 2 show the "12系" and "24系" labels instead.
            int fishPond = info.getFishPond();
            viewHolder.fishPond.setVisibility(fishPond == 0 ? View.GONE
                    : View.VISIBLE);
            viewHolder.viewPL.setVisibility(fishPond == 0 ? View.VISIBLE
                    : View.GONE);
            if (fishPond == 0) {
                viewHolder.viewPL
                        .setPrestigeStore(info != null ? info
                                .getPrestigeAmount() : -1);
                viewHolder.viewPL.setTag(R.id.divider1, userName);
                viewHolder.viewPL.setOnClickListener(this);
            } else if (fishPond == 1) {
                viewHolder.fishPond.setText("12系");
            } else if (fishPond == 2) {
                viewHolder.fishPond.setText("24系");
            }

        } else {
            viewHolder.imgReal.setVisibility(View.GONE);
            viewHolder.fishPond.setVisibility(View.GONE);
            viewHolder.viewPL.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Chat-list mode reads the shared application list live; the other mode reads the snapshot
     * rebuilt in loadChatUsers.
     */
    private List<ChatUser> getDisplayList() {
        return fromChatList ? LPApplicationLike.getInstance().getChatUserList()
                : chatUsers;
    }

    /**
     * Iterates a copy of the shared list and keeps only public accounts, minus the official
     * announcement. Synchronized so two reloads cannot interleave their clear and add steps.
     */
    private synchronized void loadChatUsers() {
        List<ChatUser> list = new ArrayList<ChatUser>(LPApplicationLike
                .getInstance().getChatUserList());
        chatUsers.clear();
        for (Iterator<ChatUser> iterator = list.iterator(); iterator.hasNext();) {
            ChatUser chatUser = iterator.next();
            if (!AppUtils.isPublicAccount(chatUser.getUserName())
                    || "public_account_official_announcement".equals(chatUser
                            .getUserName())) {
                continue;
            }
            chatUsers.add(chatUser);
        }
    }

    private boolean isFaceValueAccount(String userName) {
        return "public_account_facevalue_finance_message".equals(userName)
                || "public_account_facevalue_shop_message".equals(userName);
    }

    /**
     * Only the prefix is coloured: for draft "hi" the text is "[草稿]hi" and the span covers indexes
     * 0 to 4.
     */
    private CharSequence buildDraftText(String draft) {
        SpannableString spannableString = new SpannableString("[草稿]" + draft);
        spannableString.setSpan(new ForegroundColorSpan(draftColor), 0,
                "[草稿]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void notifyDataSetChanged() {
        // Requests the JDK's legacy merge sort, which does not throw when a comparator's results
        // are inconsistent.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        // The shared list is sorted in place before the snapshot is rebuilt, so the snapshot
        // inherits the new order. Reversing these steps would leave it one sort behind.
        Collections.sort(LPApplicationLike.getInstance().getChatUserList(),
                chatUserComparator);
        if (!fromChatList)
            loadChatUsers();
        super.notifyDataSetChanged();
    }

    private String formatTime(long time) {
        if (time <= 0)
            return "";
        return DateFormatter.format(context, time, false);
    }

    /**
     * Caches the row's child views so getView looks them up only once per inflated row.
     */
    private static class ViewHolder {
        TextView textName;
        EmojiTextView textLastMsg;
        TextView textHasAtMe;
        TextView textTime;
        NewCustomCountView newCountView;
        LPNetworkRoundedImageView imgProfile;
        ImageView imgSilentNotify;
        View newMsgSilentNotify;
        View contentContainer;
        View divider;
        View containerWithoutTopShadow;
        ImageView imgReal;
        PrestigeLevelView viewPL;
        FishTextView fishPond;
    }

    /**
     * Puts top-group entries first, then the newest activity first. Activity is the latest of the
     * last message, the last pinned time and, when the draft is non-empty, the draft time. On
     * equal times the higher getAccountPriority comes first; ordinary users have priority 0 and so
     * follow listed accounts.
     */
    class ChatUserComparator implements Comparator<ChatUser> {
        public int compare(ChatUser chatUser1, ChatUser chatUser2) {
            if (chatUser1 == chatUser2) {
                return 0;
            }
            boolean isInTopGroup1 = chatUser1.isInTopGroup();
            boolean isInTopGroup2 = chatUser2.isInTopGroup();
            if (isInTopGroup1 && !isInTopGroup2) {
                return -1;
            } else if (!isInTopGroup1 && isInTopGroup2) {
                return 1;
            } else {
                String chatUser1Draft = chatUser1.getDraft();
                String chatUser2Draft = chatUser2.getDraft();
                long chatUser1Date = Math.max(chatUser1.getLastMsgDate(),
                        chatUser1.getLastInTopDate());
                long chatUser2Date = Math.max(chatUser2.getLastMsgDate(),
                        chatUser2.getLastInTopDate());
                if (!TextUtils.isEmpty(chatUser1Draft)) {
                    chatUser1Date = Math.max(chatUser1Date,
                            chatUser1.getDraftTime());
                }
                if (!TextUtils.isEmpty(chatUser2Draft)) {
                    chatUser2Date = Math.max(chatUser2Date,
                            chatUser2.getDraftTime());
                }
                if (chatUser1Date > chatUser2Date) {
                    return -1;
                } else if (chatUser1Date < chatUser2Date) {
                    return 1;
                } else {
                    String userName1 = chatUser1.getUserName();
                    String userName2 = chatUser2.getUserName();
                    // Priorities lie in 0 to 11, so the subtraction cannot overflow. E.g. friends
                    // recommend (11) against group message (1) gives 1 - 11 = -10, ranking friends
                    // recommend first.
                    return getAccountPriority(userName2)
                            - getAccountPriority(userName1);
                }
            }
        }

        /**
         * Unlisted names and null get 0.
         */
        private int getAccountPriority(String userName) {
            int priority = 0;
            if (userName == null) {
                return priority;
            }
            if ("public_account_group_message".equals(userName)) {
                priority = 1;
            } else if ("public_account_system_message".equals(userName)) {
                priority = 2;
            } else if ("public_account_trade_message".equals(userName)) {
                priority = 3;
            } else if ("public_account_yuyueyuding_message".equals(userName)) {
                priority = 4;
            } else if ("public_account_official_announcement".equals(userName)) {
                priority = 5;
            } else if ("all_not_chat_message".equals(userName)) {
                priority = 6;
            } else if ("public_account_facevalue_finance_message".equals(userName)) {
                priority = 7;
            } else if ("public_account_facevalue_shop_message".equals(userName)) {
                priority = 8;
            } else if ("public_account_assistant_message".equals(userName)) {
                priority = 9;
            } else if ("public_account_vip_message".equals(userName)) {
                priority = 10;
            } else if ("public_account_friends_recommend_message"
                    .equals(userName)) {
                priority = 11;
            }

            return priority;
        }
    }

}
