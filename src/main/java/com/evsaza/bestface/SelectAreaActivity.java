package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.CityAreaLoader;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择地区：省 → 市（→ 区）。
 * <p>
 * Extras: "open_area_level" 3 (the default) walks down to the district and saves the card's area
 * (submitArea); 2 stops at the city and delivers by "page_type": "edu_experprise" returns
 * "areaName" and "areaCode", "hometown" saves the card's hometown, "area" saves the card's area.
 * Saving finishes with RESULT_OK.
 */
public class SelectAreaActivity extends BaseActivity {

	public static void startForResult(Activity activity, String sourceType, int level, int requestCode) {
		Intent intent = new Intent(activity, SelectAreaActivity.class);
		intent.putExtra("page_type", sourceType);
		intent.putExtra("open_area_level", level);
		activity.startActivityForResult(intent, requestCode);
	}

	/** Province → city → district. */
	final int areaSelectMode = 3;
	int selectMode;
	String sourceType;

	/** The names shown at the current level. */
	List<String> areaList;
	String province;
	String city;
	String district;
	boolean provinceSelected;
	boolean citySelected;
	private AreaAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_select_area);
		setTitleText("地区");
		setResult(RESULT_CANCELED);

		selectMode = getIntent().getIntExtra("open_area_level", areaSelectMode);
		sourceType = getIntent().getStringExtra("page_type");
		areaList = CityAreaLoader.getInstance().getProvinces();

		ListView listView = (ListView) findViewById(R.id.listview);
		adapter = new AreaAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SelectAreaItemClickListener2(this, adapter));
	}

	/**
	 * Back goes up one level before it leaves the screen.
	 */
	@Override
	public void onBackPressed() {
		if (citySelected) {
			citySelected = false;
			district = null;
			areaList = CityAreaLoader.getInstance().getCities(province);
			adapter.notifyDataSetChanged();
		} else if (provinceSelected) {
			provinceSelected = false;
			city = null;
			areaList = CityAreaLoader.getInstance().getProvinces();
			adapter.notifyDataSetChanged();
		} else {
			super.onBackPressed();
		}
	}

	class AreaAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return areaList == null ? 0 : areaList.size();
		}

		@Override
		public Object getItem(int position) {
			return areaList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_area, parent, false);
			}
			((TextView) convertView.findViewById(R.id.textArea)).setText(areaList.get(position));
			return convertView;
		}
	}

	/**
	 * Saves the card's area picked down to the district.
	 */
	final void submitArea(int areaId, String area) {
		updateCard("vAreaCode", areaId, "vAreaName", area, new SetAreaCallback2(this, this, areaId, area));
	}

	/**
	 * Saves the card's area picked down to the city.
	 */
	final void saveArea(String area, int areaId) {
		updateCard("vAreaCode", areaId, "vAreaName", area, new SetAreaCallback3(this, this, areaId, area));
	}

	final void saveHometown(String hometown, int areaId) {
		updateCard("hometownCode", areaId, "hometownName", hometown, new SetHometownCallback(this, this, hometown));
	}

	/**
	 * Sends {"card":{codeKey:code,nameKey:name}} to the card update.
	 */
	private void updateCard(String codeKey, int code, String nameKey, String name, ApiCallback callback) {
		JSONObject params = new JSONObject();
		try {
			JSONObject card = new JSONObject();
			card.put(codeKey, code);
			card.put(nameKey, name);
			params.put("card", card);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(ServerConfig.toApiUrl("/ass/user/update.json"), params, callback, true, true, false);
	}

	/**
	 * 名片设置家乡回调：成功后存入名片（getBio）并以 RESULT_OK 结束。
	 */
	static class SetHometownCallback extends ApiCallback {

		final SelectAreaActivity activity;
		final String hometown;

		SetHometownCallback(SelectAreaActivity activity, Context context, String hometown) {
			super(context);
			this.activity = activity;
			this.hometown = hometown;
		}

		@Override
		public void onSuccess(JSONObject response) {
			super.onSuccess(response);
			LPApplicationLike.getInstance().getCardInfo().setBio(hometown);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}

		@Override
		public void onFailure(RequestError error) {
			super.onFailure(error);
			if (!error.isMessageEmpty()) {
				activity.showToastText(error.getMessage());
			} else {
				activity.showToastText("设置家乡失败，请稍后再试");
			}
		}
	}
}
