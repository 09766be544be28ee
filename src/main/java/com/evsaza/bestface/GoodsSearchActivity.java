/*
 * Searches one shop's goods by keyword and shows the results in a GoodsListFragment that the base
 * search activity places in the content area. start packs shop, source and status into extras that
 * onCreate reads. The first search builds the fragment with them as arguments, and later searches
 * reuse it.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;

import com.evsaza.bestface.fragment.GoodsListFragment;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;

/**
 * 商品搜索页面
 * 
 *
 */
public class GoodsSearchActivity extends BaseSearchActivity {

	/** 商品列表Fragment **/
	private GoodsListFragment searchFragment;
	
	private String shopId;
	private String shopName;
	private String fromSource;
	/**
	 * Status filter from the launching page; it is 0 when the key or the extras are absent.
	 */
	private int goodsStatus;
	
	/**
	 * 商品搜索
	 * @param context Activity
	 * @param shopId 店铺ID
	 * @param goodsStatus 商品状态
	 */
	public static void start(Context context, String shopId, String shopName, String fromSource, int goodsStatus)
	{
		Bundle bundle = new Bundle();
		bundle.putString("shopId", shopId);
		bundle.putString("shopName", shopName);
		bundle.putString("fromSource", fromSource);
		bundle.putInt("goodsStatus", goodsStatus);
		ActivityLauncher.start(context, GoodsSearchActivity.class, bundle);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		showSearchTitle();
		setSearchHint("搜索商品");
		readIntentExtras();
	}
	
	private void readIntentExtras() 
	{
		Bundle bundle = getIntent().getExtras();
		
		if (bundle != null)
		{
			shopId = bundle.getString("shopId");
			shopName = bundle.getString("shopName");
			fromSource = bundle.getString("fromSource");
			goodsStatus = bundle.getInt("goodsStatus");
		}
	}

	@Override
	public void onSearch(String keyword)
	{
		super.onSearch(keyword);
		
		AppUtils.hideSoftInput(this);
		
		// The first search creates and places the fragment with its keyword; later ones only
		// change the keyword and refresh, so the arguments stay fixed for the page's life.
		if (searchFragment == null)
		{
			Bundle bundle = new Bundle();
			// Same argument keys the goods management pages give their fragments.
			bundle.putString("savedShopId", shopId);
			bundle.putString("savedShopName", shopName);
			bundle.putString("savedFromSource", fromSource);
			bundle.putInt("savedgoodsStatus", goodsStatus);
			searchFragment = new GoodsListFragment();
			searchFragment.setArguments(bundle);
			searchFragment.setSearchKeyword(keyword);
			replaceContentFragment(searchFragment);
		}
		else
		{
			searchFragment.setSearchKeyword(keyword);
			searchFragment.refresh();
		}
	}
}
