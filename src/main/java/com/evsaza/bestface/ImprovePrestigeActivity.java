/*
 * Shows five prestige tasks as rows inflated from one item layout and splits them between a
 * pending list and a completed list. onCreate must run initData before initViews, because
 * initViews binds rows with icons from activeIcons and then starts loadPrestige, whose
 * PrestigeListCallback receives this activity. refreshItems rebuilds both lists from
 * prestigeItems, which holds the completed tasks with 1-based indexes. Clicks on pending rows
 * dispatch on each row's tag, and onResume reads the shared AppState.prestigeRefreshFlag to decide
 * whether to load the list again.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.order.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ImprovePrestigeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * refreshItems puts pending rows in deleteLayout, shown with newTaskLayout, and done rows in
	 * addLayout, shown with finishTaskLayout.
	 */
	private View newTaskLayout;
	private View finishTaskLayout;
	private LinearLayout deleteLayout;
	private LinearLayout addLayout;

	private View firstItem;
	private View secondItem;
	private View thirdItem;
	private View fourthItem;
	private View fifthItem;

	/**
	 * Rows in task order: position i matches tag i and entry i of both icon arrays, and
	 * refreshItems indexes all three with the same number.
	 */
	private View[] itemViews;
	private int[] activeIcons;
	private int[] grayIcons;

	
	private com.android.volley.Request<?> prestigeRequest;
	
	/**
	 * Completed tasks; refreshItems picks its layout state from the size: 0 is all pending, 5 is
	 * all done, anything else is mixed.
	 */
	List<PrestigeItem> prestigeItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_improve_prestige);
		setTitleText("威望提升");
		setRightButtonImage(R.drawable.icon_nav_info);
		setRightButtonListener(this);
		initData();
		initViews();
	}

	private void initData() {
		prestigeItems = new ArrayList<PrestigeItem>();
		grayIcons = new int[] { R.drawable.icon_prestige_finish_info_gray,
				R.drawable.icon_prestige_certify_gray,
				R.drawable.icon_prestige_request_friend_gray,
				R.drawable.icon_prestige_send_hongbao_gray,
				R.drawable.icon_prestige_sale_gray };

		activeIcons = new int[] { R.drawable.icon_prestige_finsh_info,
				R.drawable.icon_prestige_ceryify,
				R.drawable.icon_prestige_request_friend,
				R.drawable.icon_prestige_send_hongbao,
				R.drawable.icon_prestige_sale };
	}

	private void initViews() {
		newTaskLayout = this.findViewById(R.id.new_task_layout);
		finishTaskLayout = this.findViewById(R.id.finish_task_layout);
		deleteLayout = (LinearLayout) this.findViewById(R.id.delete_layout);
		addLayout = (LinearLayout) this.findViewById(R.id.add_layout);


		// All five rows come from the same layout, so they share one root id; onClick relies on
		// that and tells rows apart only by the tags set below.
		firstItem = LayoutInflater.from(context).inflate(R.layout.item_prestige_modle, null);
		secondItem = LayoutInflater.from(context).inflate(
				R.layout.item_prestige_modle, null);
		thirdItem = LayoutInflater.from(context).inflate(
				R.layout.item_prestige_modle, null);
		fourthItem = LayoutInflater.from(context).inflate(
				R.layout.item_prestige_modle, null);
		fifthItem = LayoutInflater.from(context).inflate(
				R.layout.item_prestige_modle, null);
		
		firstItem.setTag(0);
		secondItem.setTag(1);
		thirdItem.setTag(2);
		fourthItem.setTag(3);
		fifthItem.setTag(4);
		
		// The first row is not bound here, so it shows what the item layout itself holds; the
		// other four get their active icon and two texts.
		bindItem(secondItem, activeIcons[1], "完成实名认证", "提升身份地位");

		bindItem(thirdItem, activeIcons[2], "邀请1位好友", "提升人脉关系");

		bindItem(fourthItem, activeIcons[3], "给好友发个红包", "提升财政状况");

		bindItem(fifthItem, activeIcons[4], "成功销售1笔订单", "提升经营能力");

		itemViews = new View[] { firstItem, secondItem, thirdItem, fourthItem,
				fifthItem };
		loadPrestige(true);

	}

	private void bindItem(View view, int resId, String title, String label) {
		ImageView imageView = (ImageView) view.findViewById(R.id.set_info_img);
		imageView.setImageResource(resId);
		TextView textView = (TextView) view.findViewById(R.id.text_title);
		textView.setText(title);
		TextView textLabel = (TextView) view.findViewById(R.id.text_explan);
		textLabel.setText(label);

	}
	
	
	/**
	 * redrect is passed as the fifth argument of HttpClient.request: true for the first load from
	 * initViews, false for reloads from onResume.
	 */
	private void loadPrestige(boolean redrect){
		// Any earlier request still held goes through isCanceled()/cancel() before the field is replaced, so
		// only the newest request stays referenced.
		if (prestigeRequest != null && !prestigeRequest.isCanceled()) {
			prestigeRequest.cancel();
		}
		
		JSONObject params = new JSONObject();
		prestigeRequest  = HttpClient.request(ServerConfig.toApiUrl("/ass/prestige/improvePrestige.json"),
				params, new PrestigeListCallback(this, this), true, redrect, true);
		
	}
	
	
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		final int id = v.getId();

		// Because every row shares firstItem's id, this branch matches a click on any row, and the
		// tag then selects the task.
		if (id == firstItem.getId()) {
			
			int position = (Integer) v.getTag();
			
			switch (position) {
			case 0:
				//完善资料
				AppState.getInstance().prestigeRefreshFlag = 1;
				ActivityLauncher.start(context, MyAccountInfoActivity.class);
				break;
				
			case 1:
				
				//实名认证
				int sourceType = LPApplicationLike.getInstance().getUserInfo().getSourceType();
				// Source types 0 and 1 open the real-name screen; any other value opens the result
				// screen with that type and no fail reason.
				if(sourceType == 0 || sourceType == 1)
					ActivityLauncher.start(context, RealNamePrivilegeActivity.class);
				else {
					AccountIdentifyResultActivity.startWithFailReason(context, sourceType, null);

				}
				
				break;
				
			case 2:
				//邀请好友
				ActivityLauncher.start(context, InviteCodeActivity.class);
				break;
				
			case 3:
				
				
				AppState.getInstance().prestigeRefreshFlag = 1;
				SelectChatActivity.start(context, "identification_send_hongbao");
				break;
			case 4:
				//成功销售一笔交易
				new DialogUtils.DialogBuilder(context).setContent("订单交易成功后就能获得提升，现在就去卖货吗？")
				.setLeftText("不，谢谢").setRightText("好").setListener(new PrestigeDialogListener(this)).build().show();

				break;
			default:
				break;
			}

			
		}else if(id == R.id.right_title_btn){
			WebViewActivity.open(context, null, ServerConfig.mobileRoot + "/app/promoteprestigeexplain.html",
					false);

		}

	}

	final void refreshItems() {
		// Both containers are emptied first because a row can sit in only one parent, and adding a
		// row that still has a parent throws.
		deleteLayout.removeAllViews();
		addLayout.removeAllViews();
	


		// 三种状态：全部未完成、部分完成、全部完成

		if (prestigeItems.size() == 0) {// 全部未完成

			newTaskLayout.setVisibility(View.VISIBLE);
			finishTaskLayout.setVisibility(View.GONE);

			// All pending: every row gets the hover background and this listener, and the last row
			// (index 4) hides its view_0 child.
			for (int i = 0; i < 5; i++) {
				deleteLayout.addView(itemViews[i]);
				itemViews[i]
						.setBackgroundResource(R.drawable.selector_item_hover);
				itemViews[i].setOnClickListener(this);
				if(i == 4){
					itemViews[i].findViewById(R.id.view_0).setVisibility(View.GONE);
				}
			}

		} else if (prestigeItems.size() == 5) {// 全部完成

			newTaskLayout.setVisibility(View.GONE);
			finishTaskLayout.setVisibility(View.VISIBLE);

			// All done: gray icons, no arrows and no click listener, so tapping a row does
			// nothing.
			for (int i = 0; i < 5; i++) {
				addLayout.addView(itemViews[i]);
				itemViews[i]
						.setBackgroundResource(R.drawable.selector_item_hover);
				ImageView imageView = (ImageView) itemViews[i]
						.findViewById(R.id.set_info_img);
				imageView.setImageResource(grayIcons[i]);

				ImageView arrow = (ImageView) itemViews[i]
						.findViewById(R.id.arrow);
				arrow.setVisibility(View.GONE);
				itemViews[i].setOnClickListener(null);
				if(i  == 4){
					itemViews[i].findViewById(R.id.view_0).setVisibility(View.GONE);
				}
			}

		} else { // 部分完成

			newTaskLayout.setVisibility(View.VISIBLE);
			finishTaskLayout.setVisibility(View.VISIBLE);
			boolean[] flag = new boolean[5];
			for (int i = 0; i < prestigeItems.size(); i++) {
				// Server indexes are 1-based strings, so "3" marks itemViews[2]; a non-numeric
				// string makes parseInt throw, and a value outside 1..5 is out of range for flag
				// and itemViews.
				int index = Integer.parseInt(prestigeItems.get(i).getIndex()) - 1;
				flag[index] = true;
				addLayout.addView(itemViews[index]);
				itemViews[index].setOnClickListener(null);
				ImageView imageView = (ImageView) itemViews[index]
						.findViewById(R.id.set_info_img);
				imageView.setImageResource(grayIcons[index]);

				ImageView arrow = (ImageView) itemViews[index]
						.findViewById(R.id.arrow);
				arrow.setVisibility(View.GONE);
			}

			// count numbers the pending rows so that only the last one hides view_0. Example: done
			// indexes "1" and "3" flag rows 0 and 2, rows 1, 3 and 4 stay pending, and count
			// reaches 3 = 5 - 2 at i = 4.
			int count = 0;
			for (int i = 0; i < 5; i++) {
				if (!flag[i]) {
					deleteLayout.addView(itemViews[i]);
					itemViews[i]
							.setBackgroundResource(R.drawable.selector_item_hover);
					count++;
					if(count == 5 - prestigeItems.size()){
						itemViews[i].findViewById(R.id.view_0).setVisibility(View.GONE);
					}
					itemViews[i].setOnClickListener(this);
				}
			}

		}



	}
	
	
	/**
	 * Entry of prestigeItems; refreshItems reads back only index, and label is only stored.
	 */
	class PrestigeItem{
		
		private String label;
		
		private String index;

		public void setLabel(String label) {
			this.label = label;
		}

		public String getIndex() {
			return index;
		}

		public void setIndex(String index) {
			this.index = index;
		}
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A 1 only means the user left for a task screen, so it is reset with no reload; a 2
		// reloads the list with redrect false and then resets.
		if(AppState.getInstance().prestigeRefreshFlag == 1){
			AppState.getInstance().prestigeRefreshFlag = 0; 
		}
		if(AppState.getInstance().prestigeRefreshFlag == 2){
			loadPrestige(false);
			AppState.getInstance().prestigeRefreshFlag = 0; 

		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (prestigeRequest != null && !prestigeRequest.isCanceled()) {
			prestigeRequest.cancel();
		}
	}
	
	
	
	


}
