/*
 * Splits the group members held in AppState.memberInfoList into two pager tabs by their
 * disableSendMsg flag: tab 0 holds members who can chat and tab 1 holds the muted ones. A
 * MemberLoader thread converts each FriendInfo into a MemberEntry, appends it to friendEntries or
 * blacklistEntries, and posts a DisableSendMsgRunnable to the UI thread for each batch. The
 * ViewPager and the two-button SelfDefRadioGroup mirror each other, and each one mutes the other's
 * listener while it updates it. onDestroy cancels the loader so it stops posting work.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.fragment.DisableSendMsgMemberFragment;
import com.evsaza.bestface.im.FriendSettingsCache;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.view.SelfDefRadioGroup.SelfDefRadioGroup;
import com.evsaza.bestface.view.letterlistview.PinyinHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 不能发送消息界面
 * <p>
 * 主界面
 */
public class DisableSendMsgManagerActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		SelfDefRadioGroup.OnStatusCheckedListener {

	private SelfDefRadioGroup statusRadioGroup;

	private ViewPager memberPager;
	private int currentPage;

	/**
	 * Read from the intent; when true, the first member entry is skipped and toEntry does not look
	 * up fuller FriendInfo data.
	 */
	private boolean upgradeGroup;

	DisableSendMsgMemberFragment friendFragment;
	DisableSendMsgMemberFragment blacklistFragment;

	private String groupId;

	boolean memberLoaded;
	boolean listChanged;
	private MemberLoader memberLoader;

	/**
	 * These tab indices double as pager positions, because onCreate adds the fragments in this
	 * order.
	 */
	int friendTab = 0;
	int blacklistTab = 1;

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Appended on the MemberLoader thread by addEntries, not on the UI thread.
	 */
	List<MemberEntry> friendEntries = new ArrayList<MemberEntry>();
	List<MemberEntry> blacklistEntries = new ArrayList<MemberEntry>();

	/**
	 * 启动当前界面
	 * 
	 * @param isUpgradeGroup
	 *            是否升级过的群
	 */
	public static void start(Context context, String groupId,
			boolean isUpgradeGroup) {

		// These keys must match the ones onCreate reads back from getIntent().getExtras().
		Bundle extras = new Bundle();
		extras.putString("groupId", groupId);
		extras.putBoolean("isUpgradeGroup", isUpgradeGroup);
		ActivityLauncher.start(context, DisableSendMsgManagerActivity.class,
				extras);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_disable_sendmsg_manager);
		setTitleText("");
		PrefsStore.saveNeedShowNewTip(context, false);

		// Without extras, groupId stays null and upgradeGroup stays false.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			groupId = extras.getString("groupId");
			upgradeGroup = extras.getBoolean("isUpgradeGroup");
		}

		statusRadioGroup = (SelfDefRadioGroup) findViewById(R.id.friendAndClientRadioGroupStatus);
		statusRadioGroup.setTextArgs(new String[] { "群成员", "小黑屋" });
		statusRadioGroup.setVisibility(View.VISIBLE);
		friendFragment = DisableSendMsgMemberFragment.newInstance(groupId,
				friendTab, upgradeGroup);

		this.fragments.add(this.friendFragment);

		blacklistFragment = DisableSendMsgMemberFragment.newInstance(groupId,
				blacklistTab, upgradeGroup);
		this.fragments.add(this.blacklistFragment);

		memberPager = (ViewPager) findViewById(R.id.memberListPager);
		memberPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager()));
		// A limit equal to the fragment count keeps both tab fragments alive while the user
		// switches between them.
		memberPager.setOffscreenPageLimit(fragments.size());
		memberPager.setCurrentItem(0);

		// The radio group is checked before its listener is attached further down, so this initial
		// check does not reach onStatusChecked.
		this.statusRadioGroup.check(tabToButtonId(0));
		currentPage = 0;

		memberPager.setOnPageChangeListener(this);
		statusRadioGroup.setOnCheckedChangeListener(this);
		isAppInForeground();
	}

	/**
	 * Any flag value other than 1 puts the member on the friends tab. For example, an upgraded
	 * group with five entries examines entries 1 to 4 only. The lists are then handed to a new
	 * MemberLoader thread.
	 */
	public void isAppInForeground() {
		List<FriendInfo> friends = new ArrayList<FriendInfo>();
		List<FriendInfo> blacklist = new ArrayList<FriendInfo>();
		AppState state = AppState.getInstance();
		List<FriendInfo> allEntries = state.memberInfoList;
		// For an upgraded group the first entry of memberInfoList is skipped and lands in neither
		// list.
		for (int i = upgradeGroup ? 1 : 0; i < allEntries.size(); i++) {
			FriendInfo friendInfo = allEntries.get(i);
			if (friendInfo.getDisableSendMsg() == 1) {
				blacklist.add(friendInfo);
			} else {
				friends.add(friendInfo);
			}
		}
		showLoading();
		startLoading(friendTab, friends, blacklistTab, blacklist);
		// Runs after the loader has started, so the count comes from the split lists and does not
		// wait for the conversion.
		state.disabledCount = blacklist.size();
	}

	private void startLoading(int friendTabIndex, List<FriendInfo> friendList,
			int blacklistTabIndex, List<FriendInfo> blacklistList) {
		memberLoader = new MemberLoader(this, friendTabIndex, friendList,
				blacklistTabIndex, blacklistList);
		memberLoader.start();
	}

	/**
	 * Serves the activity's fragments list directly, so its order decides which fragment each tab
	 * shows.
	 */
	class FragmentListAdapter extends FragmentPagerAdapter {
		public FragmentListAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	/**
	 * The class is static and reaches the activity only through a field, which cancel clears.
	 */
	static class MemberLoader extends Thread {
		int friendTabIndex;
		List<FriendInfo> friendList;
		int blacklistTabIndex;
		List<FriendInfo> blacklistList;

		DisableSendMsgManagerActivity activity;
		/**
		 * Volatile because cancel writes it on the UI thread while run and addEntries read it on
		 * the loader thread.
		 */
		volatile boolean stopped;

		public MemberLoader(DisableSendMsgManagerActivity activity,
				int friendTabIndex, List<FriendInfo> friendList,
				int blacklistTabIndex, List<FriendInfo> blacklistList) {
			super();
			this.activity = activity;
			this.friendTabIndex = friendTabIndex;
			this.friendList = friendList;
			this.blacklistTabIndex = blacklistTabIndex;
			this.blacklistList = blacklistList;
		}

		@Override
		public void run() {

			// A local copy, so that cancel setting the field to null in the middle of run cannot
			// change the reference in use.
			DisableSendMsgManagerActivity activity = this.activity;
			if (activity != null) {
				activity.addEntries(friendTabIndex, this.friendList);
				// The blacklist batch is skipped when the activity was destroyed while the friends
				// batch was being converted.
				if (!this.stopped) {
					activity.addEntries(blacklistTabIndex, this.blacklistList);
				}
			}
		}

		public void cancel() {
			this.activity = null;
			this.stopped = true;
		}
	}

	/**
	 * Runs on the loader thread. Each FriendInfo goes through toEntry, which may do a lookup, and
	 * the result is added to the list for the tab. The raw FriendInfo batch is then posted to the
	 * UI thread, unless the loader has been stopped.
	 */
	private void addEntries(int tab, List<FriendInfo> entries) {
		if (tab == this.friendTab) {
			for (int i = 0; i < entries.size(); i++) {
				MemberEntry m = toEntry(entries.get(i));
				friendEntries.add(m);
			}
		} else if (tab == this.blacklistTab) {
			for (int i = 0; i < entries.size(); i++) {
				MemberEntry m = toEntry(entries.get(i));
				blacklistEntries.add(m);
			}
		}

		if (!memberLoader.stopped) {
			DisableSendMsgRunnable disableSendMsgRunnable = new DisableSendMsgRunnable(
					this, tab, entries);
			this.runOnUiThread(disableSendMsgRunnable);
		}
	}

	/**
	 * For groups that are not upgraded, the fuller record found by user name replaces f, but it
	 * keeps f's disableSendMsg so the tab assignment stays the same. A null nickname becomes empty
	 * before the pinyin helpers run on it.
	 */
	private MemberEntry toEntry(FriendInfo f) {
		MemberEntry m = new MemberEntry();
		if (!this.upgradeGroup) {
			FriendInfo friendInfo = FriendInfoFetcher.getFriendInfo(
					f.getUserName(), null, false, true, false);
			if (friendInfo != null) {
				friendInfo.setDisableSendMsg(f.getDisableSendMsg());
				f = friendInfo;
			}
		}
		m.userName = f.getUserName();
		// The display name and nickname each get a pinyin initials string and a full pinyin
		// string.
		m.chatId = FriendSettingsCache.getDisplayName(m.userName);
		m.chatIdSection = PinyinHelper.getInstance().getInitials(m.chatId);
		m.chatIdIndex = PinyinHelper.getInstance().toPinyin(m.chatId);
		m.nickName = f.getNickName();
		if (m.nickName == null) {
			m.nickName = "";
		}
		m.nickNameSection = PinyinHelper.getInstance().getInitials(m.nickName);
		m.nickNameIndex = PinyinHelper.getInstance().toPinyin(m.nickName);
		m.profileUrl = f.getProfileUrl();
		m.certified = f.isCertify();
		m.shopCertified = f.isShopCertify();
		m.fishPond = f.getFishPond();
		m.disableSendMsg = f.getDisableSendMsg();

		return m;

	}


	
	/**
	 * 将成员加入对应的列表中
	 * @param f
	 */
	public void updateMember(FriendInfo f) {
		// A flag of 1 routes the member to the blacklist fragment, and anything else routes it to
		// the friend fragment. The fragment receives both the FriendInfo and a fresh MemberEntry.
		if (f.getDisableSendMsg() == 1) {
			/* 不能聊天的成员列表 */
			blacklistFragment.addMember(f,toEntry(f));
		} else {
			/* 能够聊天的成员列表 */
			friendFragment.addMember(f,toEntry(f));
		}
		/*更新内存中friendInfo的disableSendMsg标志*/
		for(FriendInfo friend:AppState.getInstance().memberInfoList){
			// Only the first entry that equals f has its flag updated.
			if(f.equals(friend)){
				friend.setDisableSendMsg(f.getDisableSendMsg());
				break;
			}
		}
	}

	/**
	 * Position 0 maps to radioChat and 1 maps to radioFriend; any other position falls back to
	 * radioChat.
	 */
	private int tabToButtonId(int position) {
		int result = R.id.radioChat;

		if (position == 0) {// 所有的成员。
			result = R.id.radioChat;
		} else if (position == 1) {// 被禁言的成员
			result = R.id.radioFriend;
		}
		return result;
	}

	/**
	 * The inverse of tabToButtonId: only radioFriend gives tab 1, and every other id gives tab 0.
	 */
	private int buttonIdToTab(int buttonId) {
		int result = 0;
		if (R.id.radioFriend == buttonId) {// 被禁言的成员
			result = 1;
		}

		return result;
	}

	@Override
	public void onStatusChecked(SelfDefRadioGroup group, int checkedId) {

		int tab = buttonIdToTab(checkedId);

		// The pager listener is detached during the programmatic move, so onPageSelected does not
		// check the radio group again.
		this.memberPager.setOnPageChangeListener(null);
		memberPager.setCurrentItem(tab, true);
		this.memberPager.setOnPageChangeListener(this);

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The radio listener is detached for the same reason, so checking the button does not move
		// the pager back through onStatusChecked.
		statusRadioGroup.setOnCheckedChangeListener(null);
		int id = tabToButtonId(position);
		statusRadioGroup.check(id);
		statusRadioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (memberLoader != null) {
			// Clears the loader's activity reference and sets stopped, so later batches are not
			// converted and nothing more is posted to the UI thread.
			memberLoader.cancel();
		}
	}

	/**
	 * A plain data holder filled by toEntry.
	 */
	public class MemberEntry {
		public String chatId;
		public String chatIdSection;
		public String chatIdIndex;
		public String nickName;
		public String nickNameSection;
		public String nickNameIndex;
		public String profileUrl;
		public String userName;

		public boolean certified;
		public boolean shopCertified;
		public int disableSendMsg;
		public int fishPond;
	}

}
