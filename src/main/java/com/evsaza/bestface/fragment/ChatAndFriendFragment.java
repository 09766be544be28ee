/*
 * Hosts the chat and friend tabs in a ViewPager and drives the host activity's title bar from the
 * current tab. The pager's tab strip also lives in that title bar. currentPosition is set on each
 * page selection and picks the right button's icon and action. unreadAnnouncementCount is read
 * from the official announcement chat entry and feeds the left badge. Helper listeners in this
 * package use the package-private fields: the announcement click sets pendingMessageType, which
 * onResume consumes, and the add menu calls requestBroadcastList. backToChatTab assumes
 * onCreateView has built viewPager.
 */
package com.evsaza.bestface.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.AddFriendActivity;
import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.ChatUser;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.UnreadMarker;
import com.evsaza.bestface.view.DropMenu;
import com.evsaza.bestface.view.PageSlidingTabStrip;
import com.evsaza.businessadapter.stats.EventTracker;

import org.json.JSONObject;

import java.util.List;

public class ChatAndFriendFragment extends BaseLoadingFragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final String KEY_HIDDEN_STATE = "savedHiddenState";
    /**
     * Saved and restored through the bundle, so that onResume after a recreation knows the
     * fragment is hidden before onHiddenChanged fires again.
     */
    private boolean hiddenState;
    private ViewPager viewPager;

    public PageSlidingTabStrip tabStrip;
    private BaseActivity activity;

    private String[] tabTitles = new String[] { "聊 天", "好 友" };
    private int currentPosition;

    /**
     * The value -1 means no count has been read yet. initActionBar shows the badge for any other
     * value, so a read count of 0 still shows the left layout.
     */
    int unreadAnnouncementCount = -1;
    /**
     * Holds the message type to mark read on the next resume, or -1 when there is none.
     */
    int pendingMessageType = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            hiddenState = savedInstanceState.getBoolean(KEY_HIDDEN_STATE, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        initActionBar();
        View view = inflater.inflate(R.layout.fragment_friend_and_client, container, false);
        initViewPager(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_HIDDEN_STATE, hiddenState);
    }

    /**
     * Resets each title bar element on every call, so it can be rerun whenever the tab or the
     * visibility changes. It runs on view creation, on resume while visible, on unhiding and on
     * each page selection.
     */
    private void initActionBar() {
        activity = (BaseActivity) getActivity();
        activity.hideRightTitle();
        activity.hideBackAndLeftTitle();
        activity.setTitleText("");
        // Tab 0 shows the general add icon and tab 1 the add-friend icon, matching the two
        // branches of onClick.
        activity.setRightButtonImage(currentPosition == 0 ? R.drawable.icon_nav_add
                : R.drawable.icon_nav_add_friend);
        activity.setRightButtonListener(this);
        activity.setLeftTitleIcon(R.drawable.icon_nav_notice, new AnnouncementClickListener(this));
        if (unreadAnnouncementCount != -1) {
            activity.setNewTitleCount(unreadAnnouncementCount);
            activity.showLeftTitleLayout();
        }
    }

    private void initViewPager(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.friendViewPager);
        // TabPageChangeListener goes into the pager's listener list, while setOnPageChangeListener
        // sets a separate single listener. As a result, both TabPageChangeListener and this
        // fragment receive every page selection.
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
        viewPager.setAdapter(new ChatFriendPagerAdapter(getChildFragmentManager()));
        // With only two pages, a limit of 2 keeps both child fragments alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        // Set directly because this fragment's own page listener is attached only on the next
        // line.
        currentPosition = 0;
        viewPager.setOnPageChangeListener(this);

        tabStrip = new PageSlidingTabStrip(getContext());
        FrameLayout.LayoutParams tabStripParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        tabStripParam.gravity = Gravity.CENTER;
        // The strip is placed in the activity's title bar rather than in this fragment's layout.
        // That is why updateTabStripVisibility must hide it by hand when the fragment is hidden.
        activity.addTitleView(tabStrip, tabStripParam);
        tabStrip.setShouldExpand(true);
        tabStrip.setLayoutPaddingId(R.dimen.dp_750_38);
        tabStrip.setTabBackground(R.color.transparent);
        tabStrip.setUnderlineHeight(0);
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.dp_750_4));
        tabStrip.setIndicatorColor(getResources().getColor(R.color.color_new_count));
        tabStrip.setDividerColorResource(android.R.color.transparent);
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_750_34));
        tabStrip.setNormalTextColor(getResources().getColor(R.color.text_black));
        tabStrip.setSelectTextColor(getResources().getColor(R.color.color_new_count));
        tabStrip.setPaddingLeftAndRight(getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_15));
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Kept in a field so that onSaveInstanceState and onResume see the latest hidden state.
        this.hiddenState = hidden;
        if (!hidden) {
            // Takes the unread count from the official announcement chat entry. If no such entry
            // exists, the previous count stays.
            List<ChatUser> allUsers = LPApplicationLike.getInstance().getChatUserList();
            for (ChatUser chatUser : allUsers) {
                if ("public_account_official_announcement"
                        .equals(chatUser.getUserName())) {
                    unreadAnnouncementCount = chatUser.getNewMsgCount();
                    break;
                }
            }
            initActionBar();
            cancelNotification();
        }
        updateTabStripVisibility();

        // 刷新聊天列表
        if (getChildFragmentManager().getFragments() != null) {
            for (int i = 0; i < getChildFragmentManager().getFragments().size(); i++) {
                Fragment f = getChildFragmentManager().getFragments().get(i);
                if (f != null && f instanceof ChatListFragment) {
                    ((ChatListFragment) f).refreshIfVisible();
                }
            }
        }
    }

    /**
     * 更新标题栏的显示状态
     */
    private void updateTabStripVisibility() {
        if (isHidden()) {
            if (null != tabStrip) {
                // INVISIBLE keeps the strip's space in the title bar while hiding it.
                tabStrip.setVisibility(LinearLayout.INVISIBLE);
            }
        } else {
            if (null != tabStrip) {
                tabStrip.setVisibility(LinearLayout.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set by AnnouncementClickListener, so resuming after the message list closes marks that
        // type read once and then clears it.
        if (pendingMessageType >= 0) {
            UnreadMarker.markTypeRead(pendingMessageType, null);
            pendingMessageType = -1;
        }

        // When the activity's intent carries forLogout set to true, the title bar and the strip
        // are left untouched.
        if (!getActivity().getIntent().getBooleanExtra("forLogout", false)) {
            if (!hiddenState) {
                List<ChatUser> allUsers = LPApplicationLike.getInstance().getChatUserList();
                for (ChatUser chatUser : allUsers) {
                    if ("public_account_official_announcement"
                            .equals(chatUser.getUserName())) {
                        unreadAnnouncementCount = chatUser.getNewMsgCount();
                        break;
                    }
                }
                initActionBar();
            }
            updateTabStripVisibility();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's right button is handled here. Tab 0 opens the add menu, and tab 1
        // goes straight to adding a friend.
        if (v.getId() == R.id.right_title_btn) {
            if (currentPosition == 0) {
                showAddMenu();
                EventTracker.logEvent(getContext(), "ChatListAddMore");
            } else {
                ActivityLauncher.start(getActivity(), AddFriendActivity.class);
            }
        }
    }

    /**
     * getItem creates a new child fragment per position. FragmentPagerAdapter reuses fragments it
     * has already added, so getItem runs only when a page is first needed.
     */
    class ChatFriendPagerAdapter extends FragmentPagerAdapter {

        public ChatFriendPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? new ChatListFragment() : new FriendListFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position indexes tabTitles, so getCount must stay equal to that array's length.
            return tabTitles[position];
        }
    }

    public void backToChatTab() {
        if (currentPosition != 0) {
            // setCurrentItem fires onPageSelected, which updates currentPosition and rebuilds the
            // title bar.
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Tells each ChatListFragment child to scroll to its next unread chat.
     */
    public void refreshChildFragments() {
        for (int i = 0; i < getChildFragmentManager().getFragments().size(); i++) {
            Fragment f = getChildFragmentManager().getFragments().get(i);
            if (f instanceof ChatListFragment) {
                ((ChatListFragment) f).scrollToNextUnread();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int currentPosition) {
        // The parameter shadows the field, hence the this. prefix; the rebuilt title bar then
        // shows the right-button icon for the new tab.
        this.currentPosition = currentPosition;
        initActionBar();
    }

    /** 取消顶部通知栏消息 */
    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getActivity()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != notificationManager) {
            notificationManager.cancel(40003);
        }
    }

    /**
     * Items are added in the order that AddMenuItemListener's positions expect. The fifth,
     * broadcast item appears only when the user info reports isMuted.
     */
    private void showAddMenu() {
        DropMenu dropMenu = new DropMenu();
        dropMenu.addItem(new DropMenu.MenuItem("添加朋友", R.drawable.icon_nav_add_friend));
        dropMenu.addItem(new DropMenu.MenuItem("发起群聊", R.drawable.icon_nav_group_chat));
        dropMenu.addItem(new DropMenu.MenuItem("查找群", R.drawable.icon_nav_search_upgrade_group));
        dropMenu.addItem(new DropMenu.MenuItem("扫一扫", R.drawable.icon_nav_scan));
        if (LPApplicationLike.getInstance().getUserInfo().isMuted()) {
            dropMenu.addItem(new DropMenu.MenuItem("群广播", R.drawable.icon_nav_group_broadcast));
        }

        dropMenu.setWidth(getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_150));

        dropMenu.setItemClickListener(new AddMenuItemListener(this));

        // Anchored under the title bar's right button. The dark overlay turned on below is cleared
        // by AddMenuDismissListener when the menu closes.
        dropMenu.show(getActivity().findViewById(R.id.right_title_btn));

        dropMenu.setOnDismissListener(new AddMenuDismissListener(this));
        ((BaseActivity) getActivity()).setDarkHoverVisible(true);
    }

    final void requestBroadcastList() {
        JSONObject object = new JSONObject();
        // Sends an empty JSON body, and BroadcastListCallback handles both the success and the
        // failure.
        HttpClient.request(ServerConfig.toApiUrl("/ass/mulchat/findMulBoradcastList.json"), object,
                new BroadcastListCallback(this, getActivity()), true, true, true);
    }
}
