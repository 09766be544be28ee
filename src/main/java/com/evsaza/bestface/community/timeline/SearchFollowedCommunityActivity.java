/*
 * Adds the search fragment only on a fresh start, since a recreated activity gets the earlier
 * fragment back from the fragment manager, and hides the soft keyboard when the screen is
 * destroyed.
 */
package com.evsaza.bestface.community.timeline;

import android.os.Bundle;

import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.order.AppUtils;

/**
 * Search screen that hosts SearchCommunityFragment in page_fragment_container.
 */
public class SearchFollowedCommunityActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_fragment_container);
		setTitleTextById(R.string._search);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
					new SearchCommunityFragment()).commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.hideSoftInput(this);
	}
}
