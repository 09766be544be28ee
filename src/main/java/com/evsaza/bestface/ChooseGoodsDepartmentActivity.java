/*
 * Lists the child categories of Category.getCurrent() for the user to pick from, with a three-step
 * indicator showing how deep the choice is. start passes the level through the extras; initViews
 * reads it and the categories, and findViews then builds the list and marks the steps. Row taps go
 * to DepartmentItemClickListener and layout measuring goes to DepartmentLayoutPreDrawListener,
 * each given the activity. Every onResume checks AppState.categoryEdited and closes the screen
 * once it is set.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.Category;
import com.evsaza.bestface.order.ActivityLauncher;

import java.util.List;

public class ChooseGoodsDepartmentActivity extends BaseActivity
{
	
	boolean departmentChosen=false;
	
	/**
	 * The single key used both by start to write the level and by initViews to read it.
	 */
	private static String EXTRA_LEVEL = "extra_level";
	int level;
	
	private ListView listView;

	private List<Category> categories;

	private Category current;

	View depart1Layout;
	
	View imgDepart1;
	private View imgDepart2;
	private View imgDepart3;
	
	private TextView textDepart1;
	private TextView textDepart2;
	private TextView textDepart3;
	
	View dividerView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_choose_goods_department);

		// initViews must run first: findViews builds the adapter over categories and marks the
		// steps by level, both set there.
		initViews();
		findViews();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Checked on every return to this screen, so it closes once a category was picked
		// further down (the publish screen clears the flag).
		if (AppState.getInstance().categoryEdited)
		{
			finish();
		}
	}
	
	public static void start(Context context, int level)
	{
		Bundle args = new Bundle();
		args.putInt(EXTRA_LEVEL, level);
		ActivityLauncher.start(context, ChooseGoodsDepartmentActivity.class, args);
	}
	
	private void initViews()
	{
		// Defaults to 0, the first step, when the extra is missing.
		level = getIntent().getIntExtra(EXTRA_LEVEL, 0);
		setTitleText("选择类目");

		current = Category.getCurrent();
		// With no current category, categories stays null and the list shows no rows.
		if (current != null)
			categories = current.getChildren();
	}

	private void findViews()
	{
		listView = (ListView) findViewById(R.id.list_view);
		listView.setAdapter(new DepartmentAdapter());
		listView.setOnItemClickListener(new DepartmentItemClickListener(this));

		depart1Layout = findViewById(R.id.depart1Layout);
		
		imgDepart1 = findViewById(R.id.imgDepart1);
		imgDepart2 = findViewById(R.id.imgDepart2);
		imgDepart3 = findViewById(R.id.imgDepart3);
		
		textDepart1 = (TextView) findViewById(R.id.textDepart1);
		textDepart2 = (TextView) findViewById(R.id.textDepart2);
		textDepart3 = (TextView) findViewById(R.id.textDepart3);
		
		dividerView = findViewById(R.id.dividerDepartLevel);
		
		// The listener gets the activity so it can read the measured views before they are drawn.
		depart1Layout.getViewTreeObserver().addOnPreDrawListener(
				new DepartmentLayoutPreDrawListener(this));
		
		highlightLevels();
	}
	
	private void highlightLevels()
	{
		// Only levels 0 to 3 pass this check; 3 passes but matches no case in either switch, so
		// nothing is marked.
		if (!(level < 0 || level > 3))
		{
			// falls through: every level up to the current one is marked
			switch (level)
			{
				// For example, level 2 marks icons 3, 2 and 1, while level 0 marks only icon 1.
				case 2:
					imgDepart3.setBackgroundResource(R.drawable.icon_depart_select);
				case 1:
					imgDepart2.setBackgroundResource(R.drawable.icon_depart_select);
				case 0:
					imgDepart1.setBackgroundResource(R.drawable.icon_depart_select);
					break;
					
			}
			
			// Unlike the icons, only the label of the current level turns red.
			switch (level)
			{
				case 0:
					textDepart1.setTextColor(getResources().getColor(R.color.text_red_e42c39));
					break;
				case 1:
					textDepart2.setTextColor(getResources().getColor(R.color.text_red_e42c39));
					break;
				case 2:
					textDepart3.setTextColor(getResources().getColor(R.color.text_red_e42c39));
					break;
			}
		}
	}

	class DepartmentAdapter extends BaseAdapter
	{

		@Override
		public Object getItem(int position)
		{
			return getCategory(position);
		}

		@Override
		public int getCount()
		{
			// A null list counts as empty, so getView is never asked for a row then.
			return categories == null ? 0 : categories.size();
		}

		public Category getCategory(int position)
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
			TextView nameView;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_choose_department, parent, false);

				nameView = (TextView) convertView.findViewById(R.id.text_name);
				// The name view is kept in the tag so a recycled row skips findViewById.
				convertView.setTag(nameView);
			}
			else
				nameView = (TextView) convertView.getTag();

			nameView.setText(getCategory(position).getName());
			// The divider is hidden only on the last row, e.g. position 4 of 5 rows.
			convertView.findViewById(R.id.divider).setVisibility(
					position == getCount() - 1 ? View.GONE : View.VISIBLE);
			return convertView;
		}

	}
}
