/*
 * Shows the current user's statistics screen and hides the data area behind an empty-state text
 * when no counter is set. Taps on the rankings and chart entries open those screens; only these
 * two entries get this activity as click listener here.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evsaza.bestface.model.UserStatistics;
import com.evsaza.bestface.util.ActivityNavigator;

public class DataStatisticsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_statistics);

		initView();
	}

	private View rankingsEntry;
	private View chartEntry;
	private View extraEntryOne;
	private View extraEntryTwo;

	private void initView() {
		UserStatistics mStatistics = LPApplication.getInstance()
				.getCurrentUser().getStatistics();
		View dataContainer = findViewById(R.id.ds_container);
		TextView emptyView = (TextView) findViewById(R.id.ds_empty_list_text_view);
		// -1 marks a counter as unset; the empty text appears only when the customer, visit and
		// order counts are all -1, so one real count is enough to show the data.
		if (mStatistics.customerCount == -1 && mStatistics.visitCount == -1
				&& mStatistics.orderCount == -1) {
			// INVISIBLE rather than GONE keeps the hidden view's space in the layout.
			dataContainer.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			dataContainer.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
		}

		setTitleRes(R.string.title_data_statistics);
		rankingsEntry = findViewById(R.id.ds_rankings_entry);
		chartEntry = findViewById(R.id.ds_chart_entry);
		extraEntryOne = findViewById(R.id.ds_extra_entry_one);
		extraEntryTwo = findViewById(R.id.ds_extra_entry_two);
		rankingsEntry.setOnClickListener(this);
		chartEntry.setOnClickListener(this);
	}

	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// Entries are matched by view id; the two extra-entry branches take no action.
		if (id == rankingsEntry.getId()) {
			ActivityNavigator.start(this,EmployeeRankingsActivity.class);
		} else if (id == chartEntry.getId()) {
			ActivityNavigator.start(this, SevenDaysChartActivity.class);
		} else if (id == extraEntryOne.getId()) {
			
		} else if (id == extraEntryTwo.getId()) {
			
		}
	}
}
