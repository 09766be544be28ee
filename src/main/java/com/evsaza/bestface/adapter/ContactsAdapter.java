/*
 * Drives a contact list with two row layouts: an invitation row for type 0 contacts and a full
 * friend row for every other type. A resorting updateContacts fills pinyin and section letters,
 * sorts, regroups the list by type, hands it to the application object and database, and sets
 * pendingCount to the number of leading type 1 and 2 rows. getView depends on that grouping to
 * place the two section headers and to hide dividers. Taps on prestige views, row bodies, add
 * buttons and invite areas all land in this adapter's onClick, which dispatches by view id.
 */
package com.evsaza.bestface.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.evsaza.bestface.ReqAddFriendActiviy;
import com.evsaza.bestface.UserPrestigeActivity;
import com.evsaza.bestface.im.ChatUser2;
import com.evsaza.bestface.im.ContactsComponent;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.bestface.view.FishTextView;
import com.evsaza.bestface.view.PrestigeLevelView;
import com.evsaza.bestface.view.letterlistview.ContactComparator;
import com.evsaza.bestface.view.letterlistview.PinyinHelper;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("InflateParams")
public class ContactsAdapter extends BaseAdapter implements View.OnClickListener
{  
	private Activity activity;
	/**
	 * Holds the caller's list object itself; a resorting update clears and refills that very list.
	 */
	private List<ChatUser2> contacts;
	
	/**
	 * Count of type 1 and type 2 contacts; after a resort they occupy positions 0 to pendingCount
	 * - 1.
	 */
	private int pendingCount;

	public ContactsAdapter(Activity activity, List<ChatUser2> contacts) {
		this.activity = activity;
		this.contacts = contacts;
	}
	
	public void setContacts(List<ChatUser2> contacts) {
		this.updateContacts(contacts, true);
	}

	/**
	 * With resort false only pendingCount is recounted, so the list must already be in the grouped
	 * order for the headers to land on the right rows. Both paths publish pendingCount to AppState
	 * and refresh the view.
	 */
	public void updateContacts(List<ChatUser2> newContacts, boolean resort) {
		this.contacts = newContacts;
		
		// 更新到数据库中
		if (resort) {
			// Each contact gets its pinyin and the section letter derived from it; the letter is
			// stored through setPhone.
			for (ChatUser2 friend : contacts) {
				String pinyin = PinyinHelper.getInstance().toPinyin(
						friend.getName());
				String letter = PinyinHelper.getInstance().getSectionLetter(
						pinyin);
				friend.setPinyin(pinyin);
				friend.setPhone(letter);
			}
			
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(contacts, new ContactComparator());
			
			
			List<ChatUser2> friendInvites = new ArrayList<ChatUser2>();
			List<ChatUser2> friendPending = new ArrayList<ChatUser2>();
			List<ChatUser2> friendRecord = new ArrayList<ChatUser2>();
			List<ChatUser2> friendAdded = new ArrayList<ChatUser2>();
			// Sorting runs before grouping and this loop keeps encounter order, so each type group
			// stays in comparator order.
			for (ChatUser2 f : contacts) {
				if (f.getType() == 0) {
					friendInvites.add(f);
				} else if (f.getType() == 1) {
					friendPending.add(f);
				} else if (f.getType() == 2) {
					friendRecord.add(f);
				} else if (f.getType() == 3 || f.getType() == 4) {
					friendAdded.add(f);
				}
			}
			// Contacts whose type is not 0 to 4 went into no group and are dropped here. The order
			// becomes type 2, type 1, types 3 and 4, then type 0; for example 2, 3, 4 and 5
			// contacts of those groups give 14 rows with pendingCount 5.
			contacts.clear();
			contacts.addAll(friendRecord);
			contacts.addAll(friendPending);
			contacts.addAll(friendAdded);
			contacts.addAll(friendInvites);
			pendingCount = friendRecord.size() + friendPending.size();
			
			LPApplicationLike.getInstance().setContactList(contacts);
			LPApplicationLike.getDBConnection().save(
					new ContactsComponent(contacts,
							LPApplicationLike.getUserName()));
			
		} else {
			int count = 0;
			for (ChatUser2 f : contacts) {
				if (f.getType() == 1 || f.getType() == 2) {
					count++;
				}
			}
			pendingCount = count;
		}
		
        AppState.getInstance().pendingCount = pendingCount;
        notifyDataSetChanged();
       
	}

	@Override
	public int getCount() {
		return null == contacts ? 0 : contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return null == contacts ? null : contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	/**
	 * Type 0 gets view type 0 (invite layout) and every other type gets 1 (friend layout); with
	 * getViewTypeCount at 2, a recycled row is only reused for the same layout.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = contacts.get(position).getType();
		if (type == 0) {
			return 0;
		}
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int itemType = getItemViewType(position);
		
		ContactViewHolder holder = null;
		if (null == convertView) {
			holder = new ContactViewHolder();
			// The invite layout fills only inviteLayout and the shared fields below; avatar,
			// buttons and the other friend-row views stay null, so they must never be touched for
			// view type 0.
			View inflater = null;
			if (itemType == 0) {

				// 邀请好友item布局
				inflater = LayoutInflater.from(activity).inflate(
						R.layout.item_contacts_friend_invite, null);
				
				// 邀请点击布局
				holder.inviteLayout = inflater.findViewById(R.id.msgInviteLayout);

			} else {

				// 手机联系人item布局
				inflater = LayoutInflater.from(activity).inflate(
						R.layout.item_contacts_friend, null);

				// 个人头像
				holder.avatar = (LPNetworkRoundedImageView) inflater
						.findViewById(R.id.imgProfile);
				holder.avatar.setDontLoadSameUrl(true);
				
				// 添加好友按钮
				holder.addButton = (Button) inflater.findViewById(R.id.btnAdd);
				
				// 已经添加文字
				holder.addedText = (TextView) inflater.findViewById(R.id.textAdded);
				
				// 个性签名
				holder.commentText = (TextView) inflater.findViewById(R.id.textCom);
				
				// 实名标识 
				holder.realIcon = (ImageView) inflater.findViewById(R.id.imgReal);
				
				// 威望值Item
				holder.prestigeView = (PrestigeLevelView) inflater
						.findViewById(R.id.viewPL);

				// 鱼塘标识
				holder.fishPondView = (FishTextView) inflater
						.findViewById(R.id.fishPond);
				
				// 手机通信录中的名字 
				holder.phoneNameText = (TextView) inflater.findViewById(R.id.phoneName);
			}
			
			// 通信录中的名字
			holder.nameText = (TextView) inflater
			.findViewById(R.id.textName);
			
			// 多少人好友待添加
			holder.registeredText = (TextView) inflater
					.findViewById(R.id.registed);
			
			// item底分隔线
			holder.divider = inflater.findViewById(R.id.divider_end);
			
			// item内容点击View
			holder.contentLayout = inflater.findViewById(R.id.mainContentLayout);

			
			inflater.setTag(holder);
			convertView = inflater;
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		
		// Row 0 carries the pending header when pending rows exist, and row pendingCount carries
		// the invitable header showing size - pendingCount. With 14 rows and pendingCount 5 the
		// headers sit at rows 0 and 5 and show 5 and 9; with pendingCount 0, row 0 falls to the
		// second branch and shows 14.
		if (position == 0 && (pendingCount != 0)) {
			holder.registeredText.setVisibility(View.VISIBLE);
			holder.registeredText.setText(pendingCount + "个好友待添加");
			
		} else if (position == pendingCount) {
			holder.registeredText.setVisibility(View.VISIBLE);
			holder.registeredText.setText((contacts.size() - pendingCount) + "个好友可邀请");	
		} else {
			holder.registeredText.setVisibility(View.GONE);
		}
		
		// Dividers are hidden on the last row overall and on the last pending row; with
		// pendingCount 0 the second test compares with -1 and matches no row.
		if (position == (getCount() - 1) || position == (pendingCount -1)) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		
		ChatUser2 info = contacts.get(position);
		
		int numberType = info.getType();
		String comment = info.getComment();
		String inviteMessge = info.getInviteMessage();

		if (itemType != 0) {
			holder.avatar.setDefaultDrawableRes(R.drawable.default_profile);
			holder.avatar.setImageUrl(info.getProfileUrl());
			// Types 1 and 2 show the add button, tagged with the contact so onClick can read it
			// back; types 3 and 4 show the added label instead.
			if (numberType == 1
					|| numberType == 2) {
				holder.addedText.setVisibility(View.GONE);
				holder.addButton.setVisibility(View.VISIBLE);
				holder.addButton.setTag(R.id.divider1, info);
				holder.addButton.setOnClickListener(this);
				
			}else if(numberType == 3){
				holder.addButton.setVisibility(View.GONE);
				holder.addedText.setVisibility(View.VISIBLE);
				holder.addedText.setText("");
				
			}else if(numberType == 4){
				holder.addButton.setVisibility(View.GONE);
				holder.addedText.setVisibility(View.VISIBLE);
				holder.addedText.setText("");
			}

			if (!TextUtils.isEmpty(comment)) {
				holder.commentText.setText(comment);
				holder.commentText.setVisibility(View.VISIBLE);
			} else {
				holder.commentText.setVisibility(View.GONE);
			}

			// Fish pond 0 shows the prestige view and any other value shows the fish pond view.
			// The final else runs for every value except 1 and 2, so an unknown non-zero value
			// configures the prestige view while it stays hidden.
			int fishPondType = info.getFishPond();
			holder.fishPondView.setVisibility(fishPondType == 0 ? View.GONE : View.VISIBLE);
			holder.prestigeView.setVisibility(fishPondType == 0 ? View.VISIBLE : View.GONE);

			if (fishPondType == 1) {
				holder.fishPondView.setText("");
			} else if (fishPondType == 2) {
				holder.fishPondView.setText("");
			} else {
				int prestigeLevel = info.getPrestige();
				holder.prestigeView.setPrestigeStore(prestigeLevel);
				holder.prestigeView.setTag(R.id.divider1, info);
				holder.prestigeView.setOnClickListener(this);
			}
			
			// R.id.divider1 and R.id.divider2 act only as tag keys here; onClick reads the type
			// and the contact back with the same keys, so both sides must change together.
			holder.contentLayout.setTag(R.id.divider1, numberType);
			holder.contentLayout.setTag(R.id.divider2, info);
			holder.contentLayout.setOnClickListener(this);
			
			if (info.isShopCertified()) {
				holder.realIcon.setImageResource(R.drawable.icon_default_certify_shop);
				holder.realIcon.setVisibility(View.VISIBLE);
			} else if (info.isUserCertified()) {
				holder.realIcon.setImageResource(R.drawable.icon_default_certify_user);
				holder.realIcon.setVisibility(View.VISIBLE);
			} else {
				holder.realIcon.setVisibility(View.GONE);
			}
			
			holder.nameText.setText(info.getNickName()+"");
			holder.phoneNameText.setText(info.getName());
			
		} else {
			holder.nameText.setText(info.getNickName());
			holder.inviteLayout.setTag(R.id.divider1, info);
			holder.inviteLayout.setOnClickListener(this);
		}

		return convertView;
	}

	/**
	 * Reads back the contact that getView stored as a keyed tag on the tapped view; ids not
	 * matched below are ignored.
	 */
	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.viewPL) {
			
			ChatUser2 info = (ChatUser2) v.getTag(R.id.divider1);
			UserPrestigeActivity.start(v.getContext(), info.getUserName());
			
		} else if (v.getId() == R.id.mainContentLayout) {
			int type = (Integer) v.getTag(R.id.divider1);
			ChatUser2 info = (ChatUser2) v.getTag(R.id.divider2);
			if (type != 0) {
				UserCardActivity.open(activity, info.getUserName(), false);
			}
			
		} else if (v.getId() == R.id.btnAdd || v.getId() == R.id.msgInviteLayout) {
			ChatUser2 phone = (ChatUser2) v.getTag(R.id.divider1);
			// Types 1, 2 and 4 go to the add-friend request. Type 0 opens an SMS to the contact's
			// user name, and an invite-code line is appended only when the current user's card
			// info is available.
			if (phone.getType() == 1
					|| phone.getType() == 2 || phone.getType() == 4) {
				requestAddFriend(phone, v);
			} else if (phone.getType() == 0) {
				UserCard cardInfo = LPApplicationLike.getInstance().getCardInfo();
				String invite = cardInfo != null ? "\n" + "我的邀请码：" + cardInfo.getQq() : "";
				ActivityLauncher.sendSms(activity, phone.getUserName(), 
						"" + invite);				
			}
		}
	}
	
	/**
	 * When the contact has no nickname, a masked form of the user name is passed to the request
	 * screen instead.
	 */
	private void requestAddFriend(ChatUser2 phone, View v) {
		String nickName = phone.getNickName();
		String userName = phone.getUserName();

		if (TextUtils.isEmpty(nickName)) {
			nickName = AppUtils.maskText(userName);
		}
		 ReqAddFriendActiviy.start(activity, userName, nickName, 1);
	}

	/**
	 * Keeps a row's child views after the first lookup so that rebinding skips findViewById; which
	 * fields are filled depends on the layout chosen in getView.
	 */
	private class ContactViewHolder {

		private LPNetworkRoundedImageView avatar;
		private TextView nameText;
		private TextView commentText;
        private FishTextView fishPondView;
        private TextView phoneNameText;
		private TextView registeredText;
		private View divider;
		private ImageView realIcon;
		private PrestigeLevelView prestigeView;
		private Button addButton;
		private TextView addedText;
		private View inviteLayout;
		private View contentLayout;
	}
}
