/*
 * Lets the user type or search for a school name, then returns the name and a school id to the
 * caller. Each text change either starts a search with the text as keywords or, when the field is
 * empty, cancels the pending request and clears the results. The save title button stays dimmed
 * and unwired while the field is empty. Picking a result fills the field and finishes at once.
 * Saving typed text returns whatever id was last picked.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.LengthLimitFilter;
import com.evsaza.net.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectSchoolActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener {

	@Bind(R.id.edt_input_school_name)EditText edtInputSchoolName;
	@Bind(R.id.listview_schools)ListView listviewSchools;
	List<SchoolInfo> schoolItems;
	SchoolListAdapter schoolAdapter;
	private Request<?> schoolRequest;
	private String initialSchoolName;
	/**
	 * Stays 0 unless a result row is picked, so saving typed text alone returns an id of 0.
	 */
	private long selectedSchoolId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_select_school);
		ButterKnife.bind(this);
		readArguments();
		initViews();
	}

	private void readArguments() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			initialSchoolName = extras.getString("school_name");
		}
	}

	private void initViews() {
		setTitleText("");
		schoolItems = new ArrayList<SelectSchoolActivity.SchoolInfo>();
		schoolAdapter = new SchoolListAdapter(this, schoolItems);
		listviewSchools.setAdapter(schoolAdapter);
		edtInputSchoolName.addTextChangedListener(this);
		// Input is limited by LengthLimitFilter with a limit of 40.
		edtInputSchoolName.setFilters(new InputFilter[] { new LengthLimitFilter(40) });
		if (!TextUtils.isEmpty(initialSchoolName)) {
			edtInputSchoolName.setText(initialSchoolName);
			// Setting the starting name runs afterTextChanged, so a search for that name begins as
			// the screen opens. The cursor is placed at the end of the text.
			edtInputSchoolName.setSelection(initialSchoolName.length());
		}
		setRightTitleTextById(R.string.save);
		setRightTitleListener(null);
		// Save starts disabled, with no listener and 40% opacity, until text is entered.
		setRightTitleAlpha(0.4f);
		listviewSchools.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int vid = v.getId();
		switch (vid) {
		case R.id.right_title_text_btn:
			Intent intent = new Intent();
			// The name is trimmed before it is returned.
			intent.putExtra("school_name", edtInputSchoolName.getText().toString().trim());
			intent.putExtra("school_id", this.selectedSchoolId);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Any nonempty text re-enables save and starts a search. Emptying the field disables save,
		// cancels an unfinished request and empties the shared list the adapter shows.
		if (s.length() > 0) {
			setRightTitleListener(this);
			setRightTitleAlpha(1f);
			searchSchools(s.toString());
		} else {
			setRightTitleListener(null);
			setRightTitleAlpha(0.4f);
			if (schoolRequest != null && !schoolRequest.isCanceled()) {
				schoolRequest.cancel();
			}
			if (schoolItems != null) {
				schoolItems.clear();
				schoolAdapter.notifyDataSetChanged();
			}
		}
	}

	private void searchSchools(String keyword) {
		long searchTime = System.currentTimeMillis();
		String httpUrl = ServerConfig.toApiUrl("/ass/relation/findSchoolList.json");
		// Cancelling the earlier request keeps only the latest keyword in flight. The callback
		// receives this activity and the time this search started.
		if (schoolRequest != null && !schoolRequest.isCanceled()) {
			schoolRequest.cancel();
		}
		try {
			JSONObject param = new JSONObject();
			param.put("keywords", keyword);
			schoolRequest = HttpClient.request(httpUrl, param, new SchoolListRequest(this, this, searchTime), true, false, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static class SchoolInfo {
		int index;
		long schoolCode;
		String schoolName;

		public static SchoolInfo fromJson(JSONObject json) {
			SchoolInfo info = new SchoolInfo();
			info.index = json.optInt("");
			// schoolCode falls back to 0 when the key is missing, the same id that is returned
			// when nothing was picked.
			info.schoolCode = json.optLong("schoolCode", 0);
			info.schoolName = json.optString("schoolName");
			return info;
		}
	}

	class SchoolListAdapter extends BaseAdapter {
		private Context context;
		private List<SchoolInfo> schoolItems;

		public SchoolListAdapter(Context context, List<SchoolInfo> schoolItems) {
			// The adapter keeps the activity's own list, so changing that list and calling
			// notifyDataSetChanged updates the rows.
			this.schoolItems = schoolItems;
			this.context = context;
		}

		public int getCount() {
			return this.schoolItems == null ? 0 : schoolItems.size();
		}

		public Object getItem(int position) {
			return this.schoolItems == null ? null : this.schoolItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			SchoolNameViewHolder viewHolder = null;
			View view = convertView;
			if (view == null) {
				viewHolder = new SchoolNameViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.item_select_name, parent, false);
				viewHolder.nameView = (TextView) view.findViewById(R.id.text_name);
				view.setTag(viewHolder);
			} else {
				viewHolder = (SchoolNameViewHolder) view.getTag();
			}
			SchoolInfo info = schoolItems.get(position);
			viewHolder.nameView.setText(info.schoolName);
			return view;
		}

		class SchoolNameViewHolder {
			TextView nameView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The picked row's name and code are stored, written into the field, and returned at once
		// under the same extras the save button uses.
		this.initialSchoolName = schoolItems.get(position).schoolName;
		this.selectedSchoolId = schoolItems.get(position).schoolCode;
		edtInputSchoolName.setText(initialSchoolName);
		edtInputSchoolName.setSelection(initialSchoolName.length());
		Intent intent = new Intent();
		intent.putExtra("school_name", edtInputSchoolName.getText().toString().trim());
		intent.putExtra("school_id", this.selectedSchoolId);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (schoolRequest != null && schoolRequest.isCanceled()) {
			schoolRequest.cancel();
		}
	}
}
