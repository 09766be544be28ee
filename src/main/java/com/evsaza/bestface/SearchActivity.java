/*
 * Hosts every search screen. The static starters pack the type, text, hint, real-time flag and
 * init data into extras. onCreate restores these from the extras and then from any saved state,
 * and setupSearch configures the search bar and installs the fragment for the type. onSearch and
 * onEditTextChanged then forward keywords to that fragment, casting it to the class chosen for the
 * same type.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;

import com.evsaza.bestface.community.timeline.SearchCommunityFragment;
import com.evsaza.bestface.fragment.AddFriendFragment;
import com.evsaza.bestface.fragment.BaseLoadingFragment;
import com.evsaza.bestface.fragment.ChildShopListFragment;
import com.evsaza.bestface.fragment.CustomerListFragment;
import com.evsaza.bestface.order.ActivityLauncher;

/**
 * 所有搜索共用的Activity
 */
public class SearchActivity extends BaseSearchActivity {

	/**
	 * These bundle keys are shared by the starters, onSaveInstanceState and restoreState, so the
	 * three must stay in step.
	 */
	private static String TYPE_KEY = "searchType";
	private static String TEXT_KEY = "searchText";
	private static String HINT_KEY = "searchHint";
	private static String REALTIME_KEY = "searchIsRealtime";
	private static String INIT_DATA_KEY = "searchInitData";

	/**
	 * Type codes 1 to 4 pick the fragment class; for any other value, no branch in setupSearch
	 * assigns currentFragment.
	 */
	public static int TYPE_CUSTOMER = 1;
	public static int TYPE_CHILD_SHOP = 2;
	public static int TYPE_ADD_FRIEND = 3;
	public static int TYPE_TIMELINE = 4;

	/**
	 * Holds the last non-null bundle given to restoreState; setupSearch installs a fragment only
	 * when it is set.
	 */
	Bundle savedArgs;

	private int searchType;
	private String searchText;
	private String searchHint;
	private Bundle initData;

	BaseLoadingFragment currentFragment;

	/**
	 * 开始搜索
	 * 
	 * @param context
	 * @param searchType
	 * @param text
	 * @param hint
	 * @param isRealtime
	 * @param initData
	 */
	public static void startSearch(Context context, int searchType, String text, String hint, boolean isRealtime,
			Bundle initData) {

		Bundle args = new Bundle();
		args.putInt(TYPE_KEY, searchType);
		args.putString(TEXT_KEY, text);
		args.putString(HINT_KEY, hint);
		args.putBoolean(REALTIME_KEY, isRealtime);
		args.putBundle(INIT_DATA_KEY, initData);

		ActivityLauncher.start(context, SearchActivity.class, args);
	}
	
	/**
	 * Writes the same extras as startSearch, but launches from a fragment so that the fragment
	 * receives the result under requestCode.
	 */
	public static void startSearchForResult(Fragment fragment, int searchType, String text, String hint, boolean isRealtime,
			Bundle initData, int requestCode) {
		
		Bundle args = new Bundle();
		args.putInt(TYPE_KEY, searchType);
		args.putString(TEXT_KEY, text);
		args.putString(HINT_KEY, hint);
		args.putBoolean(REALTIME_KEY, isRealtime);
		args.putBundle(INIT_DATA_KEY, initData);
		Intent intent = new Intent(fragment.getActivity(), SearchActivity.class);
		intent.putExtras(args);
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Extras are read first and saved state second, so after recreation the saved values
		// override the launch values; a null bundle is skipped.
		restoreState(getIntent().getExtras());
		restoreState(savedInstanceState);
		setupSearch();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt(TYPE_KEY, searchType);
		outState.putString(TEXT_KEY, searchText);
		outState.putString(HINT_KEY, searchHint);
		// realTime belongs to the base class; it is written back here and read again in
		// restoreState and setupSearch.
		outState.putBoolean(REALTIME_KEY, realTime);
		outState.putBundle(INIT_DATA_KEY, initData);
	}

	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			savedArgs = savedInstanceState;
			searchType = savedInstanceState.getInt(TYPE_KEY);
			searchText = savedInstanceState.getString(TEXT_KEY);
			searchHint = savedInstanceState.getString(HINT_KEY);
			realTime = savedInstanceState.getBoolean(REALTIME_KEY);
			initData = savedInstanceState.getBundle(INIT_DATA_KEY);
		}
	}

	private void setupSearch() {

		setRealTime(realTime);
		setSearchHint(searchHint);
		setSearchText(searchText);

		// Focus goes to the search edit text as soon as the page is set up.
		searchView.getEdtSearchView().requestFocus();

		if (savedArgs != null) {
			// The fragment class here must match the casts in onSearch and onEditTextChanged for
			// the same searchType.
			if (searchType == TYPE_CUSTOMER) {
				currentFragment = CustomerListFragment.newInstance(initData, true);
				((CustomerListFragment) currentFragment).setTitleHidden(true);
			} else if (searchType == TYPE_CHILD_SHOP) {
				currentFragment = ChildShopListFragment.newInstance(initData);
				((ChildShopListFragment) currentFragment).setLoaded(true);
			} else if(searchType == TYPE_ADD_FRIEND) {
				currentFragment = AddFriendFragment.newInstance();
			} else if(searchType == TYPE_TIMELINE) {
				currentFragment = new SearchCommunityFragment();
			}
			replaceContentFragment(currentFragment);
		}
	}

	@Override
	public void onSearch(String keyword) {
		super.onSearch(keyword);
		// A type outside the four known codes falls through, and nothing is forwarded.
		if (searchType == TYPE_CUSTOMER) {
			((CustomerListFragment) currentFragment).search(keyword);
		} else if (searchType == TYPE_CHILD_SHOP) {
			((ChildShopListFragment) currentFragment).search(keyword);
		} else if(searchType == TYPE_ADD_FRIEND){
			((AddFriendFragment) currentFragment).search(keyword);
		} else if(searchType == TYPE_TIMELINE){
			((SearchCommunityFragment) currentFragment).onSearch(keyword);
		}
	}

	@Override
	public void onEditTextChanged(Editable s) {
		// Empty text is not forwarded. Only the customer and add-friend types react to typing, and
		// both get the trimmed text, so "  ab " arrives as "ab".
		if (!TextUtils.isEmpty(s.toString())) {
			if (searchType == TYPE_CUSTOMER) {
				((CustomerListFragment) currentFragment).setKeyword(s.toString().trim());
			} else if(searchType == TYPE_ADD_FRIEND) {
				((AddFriendFragment)currentFragment).onSearchTextChange(s.toString().trim());
			}
		}
	}
}
