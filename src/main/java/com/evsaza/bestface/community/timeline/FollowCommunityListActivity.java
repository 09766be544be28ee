/*
 * Hosts FollowCommunityListFragment in a plain container under a title, adding it only on a fresh
 * start, since after recreation the fragment manager restores the one added before.
 */
package com.evsaza.bestface.community.timeline;

import android.os.Bundle;

import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.R;

public class FollowCommunityListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_fragment_container);
		setTitleText("我的关注");
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, new FollowCommunityListFragment()).commit();
		}
	}
}
