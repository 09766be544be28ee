/*
 * Lets the user pick from one of two kinds of list and hands the choice back to the caller through
 * setResult. The reqCode extra, written by both static launchers, sets the mode. With 4, the
 * screen shows all shop goods types with the checked ones ticked, offers an add-type dialog, and
 * returns both lists when the save title button is tapped. With any other code, it shows delivery
 * options and returns the id of the option passed to finishWithPostModel. readArguments must run
 * before initViews, because the adapter and views are built from the fields it fills.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.bestface.adapter.GoodsTypeAdapter;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.model.GoodsDetail.DeliveryOption;
import com.evsaza.bestface.model.GoodsDetail.ShopType;
import com.evsaza.bestface.order.ActivityLauncher;

import java.util.ArrayList;
import java.util.HashSet;

public class SelectGoodsTypeActivity extends BaseActivity {

	private LinearLayout selectTypesLayout;
	private ListView goodsTypeListView;
	GoodsTypeAdapter typeAdapter;
	ArrayList<ShopType> allGoodsTypes;
	String shopNo;
	String keyword = "";
	private View addTypeLayout;
	private int selectedPostModelId;
	private ArrayList<DeliveryOption> postModels;
	private ArrayList<ShopType> checkedGoodsTypes;
	private int reqCode;
	private TextView emptyTypeTip;

	/**
	 * Both lists travel as Serializable extras. requestCode is stored as reqCode as well as used
	 * for startForResult, because onCreate picks its mode from the extra rather than from the
	 * result code.
	 */
	public static void launchForGoodsTypes(Activity activity, int requestCode, ArrayList<ShopType> allGoodsTypes,
			ArrayList<ShopType> checkedGoodsTypes, String shopNo) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("allGoodsTypeList", allGoodsTypes);
		bundle.putSerializable("checkedGoodsTypeList", checkedGoodsTypes);
		bundle.putString("shopNo", shopNo);
		bundle.putInt("reqCode", requestCode);
		ActivityLauncher.startForResult(activity, SelectGoodsTypeActivity.class, bundle, requestCode);
	}

	public static void launchForPostModels(Activity activity, int requestCode, ArrayList<DeliveryOption> postModles,
			int selectPostModleId) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("postModleList", postModles);
		// The id is put with putSerializable, so it travels boxed. readArguments still reads it
		// with getInt under the same key.
		bundle.putSerializable("selectPostModleId", selectPostModleId);
		bundle.putInt("reqCode", requestCode);
		ActivityLauncher.startForResult(activity, SelectGoodsTypeActivity.class, bundle, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_select_goods_type);
		readArguments();
		// request code 4 selects goods types, any other selects a post model
		if (reqCode == 4) {
			setTitleText("");
			setRightTitleTextById(R.string.save);
			setRightTitleListener(this);
		} else {
			setTitleText("");
		}
		initViews();
	}

	private void readArguments() {
		Bundle extras = getIntent().getExtras();
		// Without extras, reqCode stays 0, which selects the delivery-option mode.
		if (extras != null) {
			reqCode = extras.getInt("reqCode");
			if (reqCode == 4) {
				allGoodsTypes = (ArrayList<ShopType>) extras.getSerializable("allGoodsTypeList");
				checkedGoodsTypes = (ArrayList<ShopType>) extras.getSerializable("checkedGoodsTypeList");
				shopNo = extras.getString("shopNo");
				// Missing lists become empty ones, so the adapter, getCheckedTypeIds and
				// updateEmptyState do not get null in this mode.
				if (allGoodsTypes == null) {
					allGoodsTypes = new ArrayList<ShopType>();
				}
				if (checkedGoodsTypes == null) {
					checkedGoodsTypes = new ArrayList<ShopType>();
				}
			} else {
				selectedPostModelId = extras.getInt("selectPostModleId");
				postModels = (ArrayList<DeliveryOption>) extras.getSerializable("postModleList");
				if (postModels == null) {
					postModels = new ArrayList<DeliveryOption>();
				}
			}
		}

	}

	private void initViews() {
		selectTypesLayout = (LinearLayout) findViewById(R.id.selectTypesLayout);
		goodsTypeListView = (ListView) findViewById(R.id.goodsTypeListView);
		emptyTypeTip = (TextView) findViewById(R.id.textEmptyTypeTip);
		addTypeLayout = findViewById(R.id.addTypeLayout);
		if (reqCode == 4) {
			// The adapter receives only the ids of the checked types. A type therefore counts as
			// checked when its id matches, not when it is the same object.
			typeAdapter = new GoodsTypeAdapter(this, allGoodsTypes, getCheckedTypeIds());
			addTypeLayout.setOnClickListener(this);
			updateEmptyState();
		} else {
			// Delivery-option mode has no add action and no type tips, so those views are hidden.
			findViewById(R.id.textSelectTypeTip).setVisibility(View.GONE);
			emptyTypeTip.setVisibility(View.GONE);
			typeAdapter = new GoodsTypeAdapter(this, postModels, selectedPostModelId);
			addTypeLayout.setVisibility(View.GONE);
		}

		goodsTypeListView.setAdapter(typeAdapter);
		typeAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns only the chosen option's id, under the same key the launcher used, then closes the
	 * screen.
	 */
	public void finishWithPostModel(DeliveryOption postModle) {
		Intent intent = new Intent();
		intent.putExtra("selectPostModleId", postModle.id);
		setResult(RESULT_OK, intent);
		finish();

	}

	/**
	 * Duplicate ids collapse in the set. With an empty checked list, the adapter starts with
	 * nothing ticked.
	 */
	private HashSet<Long> getCheckedTypeIds() {
		HashSet<Long> checkedIds = new HashSet<Long>();
		for (ShopType shopType : checkedGoodsTypes) {
			checkedIds.add(shopType.id);
		}
		return checkedIds;
	}

	/**
	 * Shows the empty-list tip in place of the type list when there are no goods types to choose
	 * from.
	 */
	final void updateEmptyState() {
		if (allGoodsTypes == null || allGoodsTypes.isEmpty()) {
			selectTypesLayout.setVisibility(View.GONE);
			emptyTypeTip.setVisibility(View.VISIBLE);
		} else {
			selectTypesLayout.setVisibility(View.VISIBLE);
			emptyTypeTip.setVisibility(View.GONE);
		}
	}

	/**
	 * The dialog starts with keyword as its text. The entered name goes to AddShopTypeCallback,
	 * which holds this activity.
	 */
	private void showAddTypeDialog() {
		DialogUtils.showInputDialog(this, "", "",
				"", keyword, false, false, 10, false, new AddShopTypeCallback(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int vid = v.getId();
		if (vid == addTypeLayout.getId()) {
			showAddTypeDialog();
		} else if (vid == R.id.right_title_text_btn) {
			Intent intent = new Intent();
			intent.putExtra("allGoodsTypeList", allGoodsTypes);
			intent.putExtra("checkedGoodsTypeList", typeAdapter.getSelectedItems());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
