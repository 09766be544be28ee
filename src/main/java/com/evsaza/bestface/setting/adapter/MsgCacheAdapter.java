/*
 * Backs a selectable list of cached message conversations, where each MessageExtra row shows a
 * checkbox, an avatar, a display name and a count. The adapter keeps the checked rows as a set of
 * labels, so callers toggle, query and read the selection by label, not by position.
 * MsgCacheViewHolder reads the checked state from the adapter while binding. It then looks up
 * friend info for the label, registering a listener that refreshes the adapter when late data
 * arrives, and uses that info to choose the avatar and the name.
 */
package com.evsaza.bestface.setting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.ChatMessage.MessageExtra;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.support.list.BaseListAdapter;
import com.evsaza.bestface.support.list.ItemHolder;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MsgCacheAdapter extends BaseListAdapter<MessageExtra> {
	
	/**
	 * Labels of the checked rows. Because this is a set, checking the same label twice counts
	 * once, and rows that share a label are selected together.
	 */
	Set<String> selectedKeys = new HashSet<String>();
	
	public MsgCacheAdapter(Context context, List<MessageExtra> originList) {
		super(context, originList);
	}

	@Override
	public ItemHolder<MessageExtra> createHolder(Context context, int index) {
		return new MsgCacheViewHolder(context, this);
	}
	
	public void setItemChecked(boolean checked, String key){
		if (checked){
			selectedKeys.add(key);
		} else {
			selectedKeys.remove(key);
		}
	}
	
	public boolean isItemChecked(String key){
		return selectedKeys.contains(key);
	}
	
	/**
	 * Adds the label of every current row without clearing first, so labels kept from rows no
	 * longer in the list stay selected.
	 */
	public void selectAll(){
		for (int i = 0, size = getCount(); i < size; i++){
			selectedKeys.add(getItem(i).getLabel());
		}
	}
	
	public void clearSelection(){
		selectedKeys.clear();
	}
	
	/**
	 * Compares only the size of the label set with the row count; an empty list is never all
	 * selected.
	 */
	public boolean isAllSelected(){
		return selectedKeys.size() == getCount() && getCount() != 0;
	}
	
	public boolean hasSelection(){
		return selectedKeys.size() > 0;
	}
	
	public int getSelectedCount(){
		return selectedKeys.size();
	}
	
	/**
	 * Returns a fresh list that leaves out null and empty labels, so its size can be smaller than
	 * getSelectedCount().
	 */
	public ArrayList<String> getSelectedKeys(){
		ArrayList<String> keyList = new ArrayList<String>(); 
		for (String key : selectedKeys){
			if (!TextUtils.isEmpty(key)){
				keyList.add(key);
			}
		}
		return keyList;
	}
	
	public static class MsgCacheViewHolder extends ItemHolder<MessageExtra> {

		@Bind(R.id.checkbox_item_msg_cache)
		ImageView checkbox;
		@Bind(R.id.iv_item_msg_cache)
		LPNetworkRoundedImageView profile;
		@Bind(R.id.tv_name_item_msg_cache)
		TextView tv_name;
		@Bind(R.id.tv_count_item_msg_cache)
		TextView tv_count;
		
		MsgCacheAdapter adapter;
		String countFormat;
		/**
		 * Checked state as read from the adapter at the last bindItem call.
		 */
		boolean isChecked;

		public MsgCacheViewHolder(Context context, MsgCacheAdapter adapter) {
			super(context);
			this.adapter = adapter;
			this.countFormat = context.getResources().getString(R.string.msg_count_item_cache);
		}

		@Override
		public void initView(View convertView, int index) {
			ButterKnife.bind(this, convertView);
		}

		@Override
		public void bindItem(int position, MessageExtra item, int index) {
			final String label = item.getLabel();
			isChecked = adapter.isItemChecked(label);
			checkbox.setImageResource(isChecked ? R.drawable.default_check : R.drawable.default_uncheck);
			FriendInfo friendInfo = loadFriendInfo(label);
			
			// With no friend info, the name is the label formatted by AppUtils. Otherwise the
			// cached name from FriendInfoFetcher wins, then the info's nickname, then the
			// formatted label.
			String name = "";
			if (friendInfo == null){
				name = AppUtils.formatUserName(label);
			} else {
				name = FriendInfoFetcher.getCachedName(label);
				if (TextUtils.isEmpty(name)){
					if (TextUtils.isEmpty(friendInfo.getNickName())){
						name = AppUtils.formatUserName(label);
					} else {
						name = friendInfo.getNickName();
					}
				} 
			}
			tv_name.setText(name);
			
			// The count format receives item.getKind() converted to text.
			tv_count.setText(String.format(countFormat, String.valueOf(item.getKind())));
			profile.setDefaultDrawableRes(R.drawable.default_profile);
			profile.setDontLoadSameUrl(true);
		}
		
		static class FriendInfoHolder{
			public FriendInfo info;

			private FriendInfoHolder() {}
		}
		
		/**
		 * Returns null without calling the fetcher for an empty label, a label starting with
		 * "public_account_", or the label "all_not_chat_message". Otherwise it returns whatever
		 * getFriendInfo gives immediately and registers a listener that shares the same holder, so
		 * a later callback compares against this result. Setting the avatar is a side effect of
		 * this method.
		 */
		private FriendInfo loadFriendInfo(String key){
			FriendInfoHolder friendInfoHolder = new FriendInfoHolder();
			if (TextUtils.isEmpty(key) || key.startsWith("public_account_") ||
					key.equals("all_not_chat_message")){
				friendInfoHolder.info = null;
			} else {
				friendInfoHolder.info = FriendInfoFetcher.getFriendInfo(key, 
						new AdapterRefreshListener(this, friendInfoHolder),
						 false);
			}
			
			FriendInfo info = friendInfoHolder.info;
			String profileUrl = info == null ? "" : info.getProfileUrl();
			// Group labels get a group default picture (the upgraded-group one when the info says
			// so) and load a URL only when one remains. Every other label always gets setImageUrl;
			// with no info, an empty path is passed to toResourceUrl.
			if (key != null && key.startsWith("group_"))
			{
				if (info != null){
					profile.setDefaultDrawableRes(info.isUpgradeGroup() ? R.drawable.default_upgrade_group_profile : R.drawable.default_group_profile);
					if (!TextUtils.isEmpty(info.getProfileUrl())){
						// 升级群不使用本地文件头像
						if (profileUrl.startsWith("file://") && info.isUpgradeGroup()){
							profileUrl = "";
						}
						if (!TextUtils.isEmpty(profileUrl)){
							profile.setImageUrl(ServerConfig.toResourceUrl(profileUrl));
						}
					} else {
						profile.setImageUrl("");
					}
				} else {
					profile.setDefaultDrawableRes(R.drawable.default_group_profile);
					profile.setImageUrl("");
				}
			} else {
				profile.setImageUrl(ServerConfig.toResourceUrl(profileUrl));
			}

			return info;
		}

		@Override
		public int getLayoutId() {
			return R.layout.item_msg_cache;
		}
	}
}
