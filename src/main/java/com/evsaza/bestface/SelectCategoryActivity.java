package com.evsaza.bestface;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.KeyValuePair2;
import com.evsaza.bestface.order.CategoryRepository;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置公司主营类目：两列列出主营类目（assets/main_category.json 的一级类目），当前类目（extra
 * "sellCode"）选中。选中后保存到公司，成功后以 "sellCode"/"sellName" 返回（SelectCategoryCallback）。
 */
public class SelectCategoryActivity extends BaseActivity {

	List<KeyValuePair2> categories;
	String selectedCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_select_category);
		setTitleText("主营类目");
		selectedCode = getIntent().getStringExtra("sellCode");
		categories = CategoryRepository.getParents(CategoryRepository.getInstance(this).getCategories());

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.listview);
		recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int columnWidth = getResources().getDimensionPixelSize(R.dimen.dp_750_330);
		int gap = getResources().getDimensionPixelSize(R.dimen.dp_750_20);
		recyclerView.addItemDecoration(new ItemSpacingDecoration(this, screenWidth, 2 * (columnWidth + gap)));
		recyclerView.setAdapter(new CategoryAdapter());
	}

	class CategoryAdapter extends RecyclerView.Adapter<CategoryHolder> {

		@Override
		public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new CategoryHolder(LayoutInflater.from(context).inflate(
					R.layout.item_select_business_category, parent, false));
		}

		@Override
		public void onBindViewHolder(CategoryHolder holder, int position) {
			KeyValuePair2 category = categories.get(position);
			holder.nameText.setText(category.value);
			holder.nameText.setSelected(category.key != null && category.key.equals(selectedCode));
			holder.itemView.setTag(category);
			holder.itemView.setOnClickListener(SelectCategoryActivity.this);
		}

		@Override
		public int getItemCount() {
			return categories.size();
		}
	}

	static class CategoryHolder extends RecyclerView.ViewHolder {
		final TextView nameText;

		CategoryHolder(View itemView) {
			super(itemView);
			nameText = (TextView) itemView.findViewById(R.id.textName);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getTag() instanceof KeyValuePair2) {
			saveCategory((KeyValuePair2) v.getTag());
		}
	}

	/**
	 * Saves the category on the company of the logged-in user.
	 */
	private void saveCategory(KeyValuePair2 category) {
		JSONObject params = new JSONObject();
		try {
			params.put("sellCode", category.key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(ServerConfig.toApiUrl("/ass/shop/editShopLocation.json"), params,
				new SelectCategoryCallback(this, this, category), true, true, false);
	}
}
