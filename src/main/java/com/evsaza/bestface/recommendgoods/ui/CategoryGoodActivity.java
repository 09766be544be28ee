/*
 * Lists the goods of one product category, passed in the intent extra "category", by searching the
 * goods API with the category's id added to every page request. initData reads the category after
 * the base class has set url and items. initViews sets the title and starts the refresh display
 * once the base views exist.
 */
package com.evsaza.bestface.recommendgoods.ui;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.recommendgoods.RecommendGoods;
import com.evsaza.bestface.recommendgoods.model.ProductCategory;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryGoodActivity extends BaseListViewActivity {
	ProductCategory category;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		category = (ProductCategory) getIntent().getSerializableExtra(
				"category");
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Requires the "category" extra, since category is used directly here.
		setTitleText((CharSequence) category.getName());
		handleRefresh(true);
	}

	@Override
	protected JSONObject addParams(JSONObject params) throws JSONException {
		params.put("type", 1);
		params.put("typeId", category.getCategoryId());
		return params;
	}

	protected RecommendGoods parseGoods(JSONObject json) {
		return RecommendGoods.fromJson(json);
	}

	@Override
	protected BaseAdapter createAdapter(List list) {
		return new CategoryGoodAdapter(this, this, list, 2);
	}

	@Override
	protected String getRequestUrl() {
		return ServerConfig.toApiUrl("/ass/communitybusiness/goodsSearch.json");
	}

	@Override
	protected Object parseItem(JSONObject json) {
		return parseGoods(json);
	}
}
