/*
 * Lets the user pick an industry in two panes: categories on the left, and on the right the
 * subcategories of the selected category. readCurrent takes the category list from
 * IndustryCategoryLoader and the current choice from the user card, reading companyId as the code
 * and school as the name. A tap on the left changes selectedIndex and refreshes both adapters, and
 * the right adapter rebuilds its rows from that index. Right-side taps go to
 * ClassificationItemClickListener. saveClassification checks that a code and name are set, then
 * posts them inside a card object to ClassificationUpdateCallback.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.order.IndustryCategoryLoader;
import com.evsaza.bestface.order.IndustryCategoryLoader.IndustryCategory;
import com.evsaza.bestface.order.IndustryCategoryLoader.IndustrySubcategory;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassificationSettingActivity extends BaseActivity
{
	private ListView firstListView;
	private ListView secondListView;

	/**
	 * Read when the activity is constructed; when it is null the selected code and indices stay 0.
	 */
	UserCard cardInfo = LPApplicationLike.getInstance().getCardInfo();

	private FirstLevelAdapter firstAdapter = new FirstLevelAdapter();

	/**
	 * Package-visible so code outside this class can refresh it after a choice.
	 */
	SecondLevelAdapter secondAdapter = new SecondLevelAdapter();

	private List<IndustryCategory> categories;

	/**
	 * 选中的行业code
	 */
	long industryCode;
	String industryName;

	/**
	 * Shared state: the left adapter highlights this row, and the right adapter reads it to choose
	 * which subcategories to show.
	 */
	int selectedIndex;
	private int secondSelectedIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_set_classification);
		// Set first, so leaving without a successful save reports a cancelled result.
		setResult(Activity.RESULT_CANCELED);

		// Must come before initViews, which needs the categories and both indices for the lists
		// and their scroll positions.
		readCurrent();
		initViews();
	}

	private void initViews()
	{
		setTitleText("选择行业");

		firstListView = (ListView) findViewById(R.id.firstClassificationListView);
		secondListView = (ListView) findViewById(R.id.seconedClassificationListView);

		firstListView.setAdapter(firstAdapter);
		secondListView.setAdapter(secondAdapter);

		// The subcategory list is only filled inside the overridden notifyDataSetChanged, so
		// without this call the right pane would start empty.
		secondAdapter.notifyDataSetChanged();

		secondListView.setOnItemClickListener(new ClassificationItemClickListener(this));

		firstListView.setSelection(selectedIndex);
		secondListView.setSelection(secondSelectedIndex);
	}

	private void readCurrent()
	{
		categories = IndustryCategoryLoader.getInstance().getCategories();
		if(cardInfo != null){
			industryCode = cardInfo.getCompanyId();
			// The saved code is turned into the left-pane row to select; the right-pane row comes
			// from the loader.
			selectedIndex = IndustryCategoryLoader.getInstance().findCategoryIndex(industryCode);
			secondSelectedIndex = IndustryCategoryLoader.getInstance().getSelectedSubIndex();
			industryName = cardInfo.getSchool();
		}
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
	}

	class FirstLevelAdapter extends BaseAdapter implements OnClickListener
	{

		@Override
		public Object getItem(int position)
		{
			return getCategory(position);
		}

		@Override
		public int getCount()
		{
			return categories == null ? 0 : categories.size();
		}

		public IndustryCategory getCategory(int position)
		{
			return categories == null ? null : categories.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;

			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_first_classification,
						parent, false);
				holder = new ViewHolder();

				holder.nameView = (TextView) convertView.findViewById(R.id.name);

				convertView.setTag(holder);
			}
			else
				holder = (ViewHolder) convertView.getTag();

			IndustryCategory category = getCategory(position);

			// Only the row at selectedIndex gets the main background and text color; the rest are
			// reset, which matters because views are recycled.
			if (selectedIndex == position)
			{
				holder.nameView.setBackgroundResource(R.color.unit_bg_main);
				holder.nameView.setTextColor(getResources().getColor(R.color.unit_color_main));
			}
			else
			{
				holder.nameView.setBackgroundResource(R.color.white);
				holder.nameView.setTextColor(getResources().getColor(R.color.unit_color_tv_main));
			}

			holder.nameView.setText(category.name);

			// The position is stored under a separate key, so it does not replace the view holder
			// kept by setTag(holder).
			convertView.setTag(R.id.divider1, position);
			// The row handles its own click, so left-pane taps never reach a list item listener.
			convertView.setOnClickListener(this);
			return convertView;
		}

		@Override
		public void onClick(View v)
		{
			// Both adapters are refreshed: the left one to move the highlight and the right one to
			// load the new category's subcategories.
			selectedIndex = (Integer) v.getTag(R.id.divider1);

			firstAdapter.notifyDataSetChanged();
			secondAdapter.notifyDataSetChanged();
		}

		class ViewHolder
		{
			TextView nameView;
		}

	}

	class SecondLevelAdapter extends BaseAdapter
	{

		List<IndustrySubcategory> subcategories;

		@Override
		public Object getItem(int position)
		{
			return getSubcategory(position);
		}

		@Override
		public void notifyDataSetChanged()
		{
			// An index at or past the end yields no subcategories, e.g. with 5 categories an index
			// of 5 leaves the right pane empty.
			if (categories != null && categories.size() > selectedIndex)
				subcategories = categories.get(selectedIndex).subcategories;
			else
				subcategories = null;
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return subcategories == null ? 0 : subcategories.size();
		}

		public IndustrySubcategory getSubcategory(int position)
		{
			return subcategories == null ? null : subcategories.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;

			if (convertView == null)
			{
				convertView = LayoutInflater.from(context)
						.inflate(R.layout.item_move2group, parent, false);
				holder = new ViewHolder();

				holder.nameView = (TextView) convertView.findViewById(R.id.group_name);
				holder.checkedView = convertView.findViewById(R.id.checked);

				convertView.setTag(holder);
			}
			else
				holder = (ViewHolder) convertView.getTag();

			IndustrySubcategory subcategory = getSubcategory(position);

			// The check mark follows the saved code, not the row position, so it shows only where
			// that code appears.
			holder.checkedView.setVisibility(industryCode == subcategory.code ? View.VISIBLE : View.GONE);
			holder.nameView.setText(subcategory.name);

			return convertView;
		}

		class ViewHolder
		{
			TextView nameView;
			View checkedView;
		}

	}

	final void saveClassification()
	{
		// A code of 0 or an empty name shows a prompt and sends nothing.
		if(industryCode == 0L || TextUtils.isEmpty(industryName)){
			showToastText("请选择行业分类");
			return;
		}
		
		JSONObject object = new JSONObject();
		try
		{
			// The server gets the fields nested under card, e.g. {card:{industryCode,
			// industryName}}.
			JSONObject card = new JSONObject();
			card.put("industryCode", industryCode);
			card.put("industryName", industryName);
			
			object.put("card", card);
			
			// Sent inside the try block, so a JSONException while building the body means no
			// request is made.
			HttpClient.request(
					ServerConfig.toApiUrl("/ass/user/update.json"), 
					object, new ClassificationUpdateCallback(this, this), true, true, true);
			
		} catch (JSONException e)
		{
			
			e.printStackTrace();
		}
	}
}
