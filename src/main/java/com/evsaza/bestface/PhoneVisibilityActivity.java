/*
 * Lets the user choose who may see the phone number, from three levels, and hands the choice back
 * to the caller. Levels are 1-based. The incoming "phone_visibility" extra defaults to 1, the
 * ticked row is currentLevel - 1, and a tap returns position + 1 with RESULT_OK before finishing.
 */
package com.evsaza.bestface;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PhoneVisibilityActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView levelList;
	int currentLevel;

	/**
	 * Index i stands for level i + 1; each row shows the name followed by "可见".
	 */
	public static final String[] levelNames = { "所有人", "好友", "仅限自己" };

	private LevelAdapter levelAdapter = new LevelAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_set_phone_visibility);
		setTitleText((CharSequence) "谁可以看");
		currentLevel = getIntent().getIntExtra("phone_visibility", 1);
		levelList = (ListView) findViewById(R.id.shopListView);
		levelList.setAdapter(levelAdapter);
		levelList.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent();
		// Tapping the second row, "好友", returns level 2.
		i.putExtra("phone_visibility", position + 1);
		setResult(RESULT_OK, i);
		finish();
	}

	class LevelAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return getLevelName(position);
		}

		@Override
		public int getCount() {
			return levelNames.length;
		}

		public String getLevelName(int position) {
			return levelNames[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses row views through a tag holder. The tick follows the level passed in, not the row
		 * last tapped, because a tap finishes the screen; the first row hides its divider.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LevelHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_modify_phonevisibility, parent, false);
				holder = new LevelHolder();
				holder.levelText = (TextView) convertView
						.findViewById(R.id.visible_level);
				holder.selectImage = convertView.findViewById(R.id.imgSelect);
				holder.divider = convertView.findViewById(R.id.divider);
				convertView.setTag(holder);
			} else {
				holder = (LevelHolder) convertView.getTag();
			}
			holder.levelText.setText(levelNames[position] + "可见");
			holder.selectImage.setVisibility(currentLevel - 1 == position ? View.VISIBLE
					: View.GONE);
			holder.divider.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
			return convertView;
		}

		class LevelHolder {
			TextView levelText;
			View selectImage;
			View divider;
		}

	}

}
