/*
 * Lists a friend's companies from the ShopBase list and friend name passed in the extras; the
 * title falls back to "TA" when no name is given.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.evsaza.bestface.adapter.ShopAdapter;
import com.evsaza.bestface.model.ShopBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友的公司列表
 */
public class FriendShopsActivity extends BaseActivity {

	private ListView shopsListView;
	private ShopAdapter shopAdapter;
	private List<ShopBase> shops;
	private String friendName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_friend_shops);
		readIntent();
		setTitleText((TextUtils.isEmpty(friendName) ? "TA" : friendName) + "的公司");
		initViews();
	}

	private void readIntent() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// This only runs when extras exist; without them shops stays null and ShopAdapter
			// receives null.
			shops = (List<ShopBase>) extras.getSerializable("friendShopList");
			// A missing list becomes empty before it reaches ShopAdapter.
			if (shops == null) shops = new ArrayList<>();
			friendName = extras.getString("friendName");
		}
	}

	private void initViews() {
		shopsListView = (ListView) findViewById(R.id.shopsListView);

		shopAdapter = new ShopAdapter(this, shops);
		shopsListView.setAdapter(shopAdapter);

	}
}
