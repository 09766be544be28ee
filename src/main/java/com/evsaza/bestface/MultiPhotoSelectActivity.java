/*
 * Shows a three-column grid of local photos, lets the user tick some, and returns their paths to
 * the caller. onCreate reads from the intent how many photos are already chosen and the cap,
 * starts PhotoScanTask on a new thread, and wires the grid's item clicks. PhotoGridAdapter keeps
 * each row's checked flag in a SparseBooleanArray keyed by position. Its tick handler refuses a
 * new tick once the adapter's count plus the earlier count reaches the cap. Tapping the right
 * title button sends the ticked paths back with RESULT_OK and closes.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

import java.util.ArrayList;

public class MultiPhotoSelectActivity extends BaseActivity {
	ArrayList<String> photoPaths;
	GridView gridView;
	private int selectedPicNum = 0;
	private int maxPicNum = 0;
	PhotoGridAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so that leaving by back, or by any path other than the right title button,
		// reports RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		setContentView(R.layout.ac_image_grid);
		setTitleText("图片");
		setRightTitleTextById(R.string.complete);
		setRightTitleListener(this);
		if (getIntent().getExtras() != null) {
			// Both counts default to 0 when absent; with maxPicNum 0, every tick attempt fails the
			// limit check in the adapter's onClick.
			selectedPicNum = getIntent().getExtras().getInt("selected_pic_num",
					0);
			maxPicNum = getIntent().getExtras().getInt("max_pic_num", 0);
		}
		Runnable r = new PhotoScanTask(this);
		new Thread(r).start();

		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setOnItemClickListener(new PhotoItemClickListener(this));
	}

	/**
	 * Only reports the selection in a toast and the log; nothing is handed back to the caller
	 * here.
	 */
	public void btnChoosePhotosClick(View v) {
		ArrayList<String> selectedItems = adapter.getSelectedPhotos();
		Toast.makeText(this, "Total photos selected: " + selectedItems.size(),
				Toast.LENGTH_SHORT).show();
		Log.d(MultiPhotoSelectActivity.class.getSimpleName(),
				"Selected Items: " + selectedItems.toString());
	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		// Only the right title button finishes with a result; the paths go under the key
		// performAddPicUrls, in grid order.
		if (arg0.getId() == R.id.right_title_text_btn) {
			Intent intent = new Intent();
			intent.putStringArrayListExtra("performAddPicUrls",
					adapter.getSelectedPhotos());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	public class PhotoGridAdapter extends BaseAdapter implements
			View.OnClickListener {
		Context context;
		ArrayList<String> photoPaths = new ArrayList<String>();
		LayoutInflater inflater;
		SparseBooleanArray checkedStates;
		int itemSize;
		AbsListView.LayoutParams itemLayoutParams;

		public PhotoGridAdapter(Context context, ArrayList<String> photoPaths) {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
			this.checkedStates = new SparseBooleanArray();
			this.photoPaths = photoPaths;

			DisplayMetrics dm = new DisplayMetrics();
			MultiPhotoSelectActivity.this.getWindowManager()
					.getDefaultDisplay().getMetrics(dm);
			// Splits the screen width, minus two margins of the dimen, into three squares; for
			// example, a 720 px width with a 10 px dimen gives (720 - 20) / 3 = 233 after
			// truncation.
			this.itemSize = (int) ((dm.widthPixels - getResources().getDimension(
					R.dimen.common_sw320dp_of_2) * 2) / 3);
			this.itemLayoutParams = new AbsListView.LayoutParams(itemSize,
					itemSize);
		}

		public ArrayList<String> getSelectedPhotos() {
			ArrayList<String> photos = new ArrayList<String>();

			// A position with no entry in checkedStates counts as unchecked, since get returns
			// false for missing keys.
			for (int i = 0; i < photoPaths.size(); i++) {
				if (checkedStates.get(i)) {
					photos.add(photoPaths.get(i));
				}
			}
			return photos;
		}

		public int getSelectedCount() {
			int count = 0;
			for (int i = 0; i < photoPaths.size(); i++) {
				if (checkedStates.get(i)) {
					count++;
				}
			}
			return count;
		}

		@Override
		public int getCount() {
			// Reads the activity's photoPaths field, so that field must hold the list before the
			// grid is drawn.
			return MultiPhotoSelectActivity.this.photoPaths.size();
		}

		@Override
		public Object getItem(int position) {
			return MultiPhotoSelectActivity.this.photoPaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// A new row view is inflated and sized once; recycled views reuse the holder stored in
			// their tag.
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.row_multiphoto_item, parent,
						false);
				holder.checkBox = view.findViewById(R.id.checkBox1);
				holder.imageView = (LPNetworkImageView) view
						.findViewById(R.id.imageView1);
				holder.shadow = view.findViewById(R.id.shadow);
				holder.imageView.setDontLoadSameUrl(true);// 相同地址将不再重新加载图片
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView
						.getLayoutParams();
				params.width = itemSize;
				params.height = itemSize;
				holder.imageView.setLayoutParams(params);
				view.setLayoutParams(itemLayoutParams);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			String uri = "file://" + MultiPhotoSelectActivity.this.photoPaths.get(position);
			holder.imageView.setImageUrl(uri);
			holder.checkBox
					.setBackgroundResource(checkedStates.get(position) ? R.drawable.default_check
							: R.drawable.default_uncheck);
			holder.shadow.setVisibility(checkedStates.get(position) ? View.VISIBLE
					: View.GONE);
			// The tag is reset on every bind, so a recycled checkbox reports the position it now
			// shows rather than the one it was created for.
			holder.checkBox.setTag(position);
			holder.checkBox.setOnClickListener(this);

			return view;
		}

		@Override
		public void onClick(View v) {
			// Unticking is always allowed. Ticking needs the ticks here plus selectedPicNum to
			// stay below maxPicNum: with a cap of 9 and 3 earlier picks, the seventh tick is
			// refused with a toast. notifyDataSetChanged redraws rows so each shadow follows the
			// new state.
			if (checkedStates.get((Integer) v.getTag())) {
				checkedStates.put((Integer) v.getTag(), false);
				v.setBackgroundResource(R.drawable.default_uncheck);
				this.notifyDataSetChanged();
			} else {
				if (adapter.getSelectedCount() + selectedPicNum < maxPicNum) {
					checkedStates.put((Integer) v.getTag(), true);
					v.setBackgroundResource(R.drawable.default_check);
					this.notifyDataSetChanged();
				} else {
					showToastText("最多能选" + maxPicNum + "张图片");
				}
			}
		}

		private class ViewHolder {
			View checkBox;
			LPNetworkImageView imageView;
			View shadow;
		}
	}
}
