/*
 * Lists sub-branches through a ChildShopListFragment in one of three modes chosen by extras. A
 * non-zero subbranchId is replace mode: tapping a shop asks to confirm making it the new provider,
 * then posts replaceProvider. Otherwise tapping opens ChildShopNewDetailActivity, and
 * showCustomerNum picks between "我的分公司" and the management view. Title, search bar and right
 * button follow the same mode. onResume reloads the fragment when AppState.shopListChanged is set,
 * and onActivityResult patches one row from returned extras.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fragment.ChildShopListFragment;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.Item;
import com.evsaza.bestface.model.ShopBase;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.community.adapter.ChildShopAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildShopListActivity extends BaseActivity implements
		ChildShopAdapter.ChildShopClickCallback {

	private ChildShopListFragment shopListFragment;// 分公司展示listFragment
	private boolean showCustomerNum = false;// 是否管理我的分公司
	private List<Item> shopList;// 我的分公司
	private long subbranchId;// 更换分公司后要解绑的Id
	private String changedCompanyName;// 更换分公司后要解绑的分公司名称
	private int role;

	/**
	 * Plain launch with subbranchId left at 0, so the screen is never in replace mode.
	 */
	public static void startFromContext(Context activity,
			boolean isChildProvider, int role) {
		Bundle extras = new Bundle();
		extras.putInt("role", role);
		extras.putBoolean("isShowCostomerNum", isChildProvider);
		ActivityLauncher.start(activity, ChildShopListActivity.class, extras);
	}

	/**
	 * Replace-mode launch. The extra keys, including the spelling "isShowCostomerNum", must match
	 * what onCreate and onClick read.
	 */
	public static void startForResult(Activity activity,
			boolean isChildProvider, int role, long subbranchId,
			String changedCompanyName, int requsetCode) {
		Bundle extras = new Bundle();
		extras.putBoolean("isShowCostomerNum", isChildProvider);
		extras.putLong("subbranchId", subbranchId);
		extras.putString("isChangedCompanyName", changedCompanyName);
		extras.putInt("role", role);
		ActivityLauncher.startForResult(activity, ChildShopListActivity.class, extras,
				requsetCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_list_shops);
		Bundle extras = getIntent().getExtras();
		if (null != extras) {
			// role stays 0 unless the extra is present. The other extras fall back to false, 0 and
			// null.
			if (extras.containsKey("role")) {
				role = extras.getInt("role");
			}
			showCustomerNum = extras.getBoolean("isShowCostomerNum");
			subbranchId = extras.getLong("subbranchId");
			changedCompanyName = extras.getString("isChangedCompanyName");
		}
		initTitleBar();
		initFragment();
	}

	/**
	 * @Description: 初始化界面右上角按钮，我的分公司列表
	 */
	private void initTitleBar() {
		// Replace mode gets an info button. Otherwise, only "my branches" mode gets a search
		// button, whose clicks go to onClick as right_title_btn.
		if (subbranchId != 0) {
			setRightButtonImage(R.drawable.icon_nav_info);
			setRightButtonListener(new ChildShopListTipClickListener(this));
		} else if (showCustomerNum) {
			setRightButtonImage(R.drawable.icon_nav_search);
			setRightButtonListener(this);
		}
		shopList = LPApplicationLike.getInstance().getUserInfo().getAlbums();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && null != data) {
			// Reads the sub-branch id, commission and remark from the result and passes them to
			// the fragment to update that entry.
			long subbranchId = data.getExtras().getLong(
					"extra_subbranchId");
			double commission = data.getExtras().getDouble(
					"extra_commission");
			String remark = data.getExtras().getString(
					"extra_remark");
			shopListFragment.updateSubbranch(subbranchId, commission, remark);
		}
	}

	/**
	 * @Description: 初始化标题、搜索栏和分公司列表
	 */
	private void initFragment() {
		// Title precedence: replace mode first, then showCustomerNum, then management. For
		// example, subbranchId 0 with showCustomerNum false gives "分公司管理".
		setTitleText((CharSequence) (subbranchId != 0 ? "更换分公司" : showCustomerNum ? "我的分公司"
				: "分公司管理"));
		// The search bar is hidden only in "my branches" mode without a subbranchId.
		if (subbranchId != 0 || !showCustomerNum) {
			findViewById(R.id.searchLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.searchLayout).setOnClickListener(this);
		}
		shopListFragment = ChildShopListFragment.newInstance("", showCustomerNum,
				subbranchId, changedCompanyName, role);
		addFragmentToContainer(shopListFragment, R.id.resultContainer);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.searchLayout:
		// Both the search bar and the right button open search with the same mode extras, so
		// results can behave as this list does.
		case R.id.right_title_btn:
			Bundle extras = new Bundle();
			extras.putLong("subbranchId", subbranchId);
			extras.putString("isChangedCompanyName", changedCompanyName);
			extras.putInt("role", role);
			extras.putBoolean("isShowCostomerNum", showCustomerNum);
			SearchActivity.startSearch(context, SearchActivity.TYPE_CHILD_SHOP, "",
					"搜索姓名/手机号/公司名称", false, extras);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared except in replace mode with showCustomerNum true; there it stays set
		// and every resume reloads. For example, subbranchId 7 with showCustomerNum true reloads
		// each time.
		if (AppState.getInstance().shopListChanged) {
			if (subbranchId == 0 || !showCustomerNum) {
				AppState.getInstance().shopListChanged = false;
			}
			shopListFragment.loadShops(true);
		}
	}

	@Override
	public void onShopClick(int position, ShopBase shopInfo) {
		if (subbranchId != 0) {
			confirmReplaceProvider(position, shopInfo, subbranchId);
		} else {
			Bundle extras = new Bundle();
			extras.putInt("role", role);
			// The tapped shop's createTime is passed as its subbranchId to the detail screen.
			extras.putLong("subbranchId", shopInfo.getCreateTime());
			ActivityLauncher.start(this, ChildShopNewDetailActivity.class, extras);
		}
	}

	private void confirmReplaceProvider(final int position,
			final ShopBase shopInfo, long subbranchId) {
		// Uses the remark when set, otherwise the user name, as in the detail screen.
		String shopName = TextUtils.isEmpty(shopInfo.getShopSlogan2()) ? shopInfo
				.getUserName() : shopInfo.getShopSlogan2();
		DialogUtils
				.DialogBuilder builder = new DialogUtils.DialogBuilder(context)
				.setContent(
						"确定要选择" + shopName + "为新服务分公司且"
								+ "解绑当前服务分公司" + changedCompanyName + "吗？")
				.setLeftText("取消").setRightText("确定")
				.setListener(new ChildShopListChangeConfirmListener(this,position, shopInfo, subbranchId));
		builder.build().show();
	}

	/**
	 * Posts the tapped shop's createTime as providerNewId and the current subbranchId as
	 * providerOldId. The callback gets the shop and its position.
	 */
	final void replaceProvider(final int position,final ShopBase shopInfo, long subbranchId) {
		String url = ServerConfig
				.toApiUrl("/ass/subbranch/new/replaceProvider.json");
		JSONObject params = new JSONObject();
		try {
			params.put("providerNewId", shopInfo.getCreateTime());
			params.put("providerOldId", subbranchId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params, new ChildShopChangeCallback(this, this, shopInfo,position), true, true, true);
	}
}
