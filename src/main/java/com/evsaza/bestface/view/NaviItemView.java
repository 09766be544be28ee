/*
 * A navigation cell shows a title and, when sub-items exist, a drop arrow. setData normalises the
 * data and rebuilds the drop-menu adapter and the popup. A tap, through NaviItemClickListener,
 * either passes the item's link to handleLink or calls showDropMenu, whose entries route their own
 * links through handleLink as well. handleLink sends custom-scheme links to the dialer, SMS, chat,
 * feedback or assistant screens and any other link to the web view. itemData and popupWindow are
 * package-visible so the listener classes can read them.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.bestface.FeedBackActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.ShualianAssistantActivity;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.order.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

public class NaviItemView extends LinearLayout
{
	private TextView nameView;
	private ImageView arrowView;
	private LimitHeightListView dropMenuList;
	private View dropMenuView;
	
	private boolean enabled;
	/**
	 * Replaced on every setData call; showDropMenu does nothing while it is null.
	 */
	PopupWindow popupWindow;
	NaviItemData itemData;
	
	public static class NaviItemData
	{
		public static class NaviSubItem
		{
			public String title;
			public String link;
			
			public NaviSubItem(String title, String link)
			{
				this.title = title;
				this.link = link;
			}
		}
		
		public String title;
		public String link;
		public List<NaviSubItem> subItems;
	}
	
	public NaviItemView(Context context, NaviItemData data, boolean enabled)
	{
		super(context);
		// initViews must come first, because setData uses dropMenuList and dropMenuView and only
		// initViews creates them.
		initViews();
		setData(data, enabled);
	}
	
	public void setData(NaviItemData data, boolean enabled)
	{
		itemData = data;
		this.enabled = enabled;
		// A null item becomes an empty one, so its title and link stay null and handleLink ignores
		// taps on it.
		if (itemData == null) {
			itemData = new NaviItemData();
		}
		if (itemData.subItems == null) {
			itemData.subItems = new ArrayList<NaviItemData.NaviSubItem>();
		}
		if (nameView != null) {
			nameView.setText(itemData.title);
		}
		if (arrowView != null) {
			arrowView.setVisibility(itemData.subItems.isEmpty() ? GONE : VISIBLE);
		}
		dropMenuList.setMaxHeight(
				getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_400));
		dropMenuList.setAdapter(new NaviDropMenuAdapter(getContext()));
		// Each call makes a new adapter and a new popup around the same drop-menu view.
		popupWindow = new PopupWindow(dropMenuView);
	}
	
	private void initViews()
	{
		setGravity(Gravity.CENTER);
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		setBackgroundResource(R.drawable.unit_selector_bg_view);

		LayoutInflater.from(getContext()).inflate(R.layout.view_shualian_navi_item, this);
		nameView = (TextView) findViewById(R.id.textNaviItemName);
		arrowView = (ImageView) findViewById(R.id.imgDropTip);
		// Inflated with no parent, so it stays detached until the popup shows it.
		dropMenuView = LayoutInflater.from(getContext()).inflate(R.layout.view_navi_drop_menu, null);
		dropMenuList = (LimitHeightListView) dropMenuView.findViewById(R.id.listView);
		setOnClickListener(new NaviItemClickListener(this));
	}
	
	void handleLink(String link, String title)
	{
		// Prefixes are tested in order and the text after a prefix is the argument, so a link
		// ending in "tel/123" dials 123. Unknown subpaths under the custom scheme only show a
		// toast, and any other link opens in WebViewActivity.
		if (!TextUtils.isEmpty(link)) {
			if (link.startsWith("lpprotocol://")) {
				if (link.startsWith("lpprotocol://tel/")) {
					String phone = link.substring("lpprotocol://tel/".length());
					ActivityLauncher.dial(getContext(), phone);
				}
				else if (link.startsWith("lpprotocol://smsto/")) {
					String phone = link.substring("lpprotocol://smsto/".length());
					ActivityLauncher.sendSms(getContext(), phone, "");
				}
				else if (link.startsWith("lpprotocol://chat/")) {
					String jid = link.substring("lpprotocol://chat/".length());
					// The remainder is turned into a chat address, and the item title goes to the
					// chat screen.
					ChatActivity.start(getContext(), XmppChatHelper.toJid(jid), null, false, false, title);
				}
				else if (link.startsWith("lpprotocol://feedback/")) {
					ActivityLauncher.start(getContext(), FeedBackActivity.class);
				}
				else if (link.startsWith("lpprotocol://assistant/")) {
					ActivityLauncher.start(getContext(), ShualianAssistantActivity.class);
				}
				else {
						Toast.makeText(getContext(), "该版本暂不支持此类跳转", Toast.LENGTH_SHORT).show();
				}
			}
			else {
				WebViewActivity.open(getContext(), null, link, true);
			}
		}
	}
	
	final void showDropMenu()
	{
		if (popupWindow != null) {
			int[] pos = new int[2];
			// pos gets this view's window coordinates. With the item at x 100 and width 200 and a
			// popup width of 120, x = 100 + (200 - 120) / 2 = 140. With BOTTOM gravity, y counts
			// up from the window's bottom, so getHeight() lifts the menu by the item's height.
			getLocationInWindow(pos);
			popupWindow.setWidth(getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_100));
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// On older platform levels PopupWindow needs a background drawable for outside touches
			// and the back key to dismiss it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setAnimationStyle(R.style.ShualianNaviSubItemAnim);
			// A fresh item listener is attached on each show.
			dropMenuList.setOnItemClickListener(new NaviDropMenuItemClickListener(this));
			// Center the menu horizontally above this item
			popupWindow.showAtLocation(this, Gravity.BOTTOM | Gravity.LEFT,
					pos[0] + (getWidth() - popupWindow.getWidth()) / 2, getHeight());
		}
	}
	
	class NaviDropMenuAdapter extends BaseAdapter
	{
		private Context context;
		
		public NaviDropMenuAdapter(Context context)
		{
			this.context = context;
		}
		
		@Override
		public int getCount()
		{
			// Count and rows come from itemData.subItems, so setData must have run first.
			return itemData.subItems.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			return itemData.subItems.get(position);
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			NaviDropMenuHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_navi_drop_menu, parent, false);
				holder = new NaviDropMenuHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.spinnerItemText);
				convertView.setTag(holder);
			} else {
				holder = (NaviDropMenuHolder) convertView.getTag();
			}
			NaviItemData.NaviSubItem item = itemData.subItems.get(position);
			holder.textView.setText(item.title);
			// Reset first, because a recycled row may still carry the bottom padding given to the
			// last row.
			holder.textView.setPadding(0, 0, 0, 0);
			// A single entry takes the top-row style because position 0 is checked first; the last
			// row is taller and padded at its bottom.
			if(position == 0){
				holder.textView.setBackgroundResource(R.drawable.icon_bg_pop_top);
				holder.textView.setHeight(getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_44));
			}else if(position == getCount() -1){
				holder.textView.setBackgroundResource(R.drawable.icon_bg_pop_bottom);
				holder.textView.setHeight(getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_50));
				holder.textView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_6));
			}else{
				holder.textView.setBackgroundResource(R.drawable.icon_bg_pop_middle);
				holder.textView.setHeight(getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_44));
			}
			return convertView;
		}
		
		private class NaviDropMenuHolder
		{
			TextView textView;
		}
	}
}
