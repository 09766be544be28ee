/*
 * Shows one culling push message in one of two layouts, chosen by how many items it carries.
 * setMessage fills either the single-item layout or the multi-item layout, where the first item is
 * the header and CullingItemAdapter lists the rest. Each clickable area gets its own listener
 * holding the item it opens. Every part starts hidden and stays hidden until setMessage receives a
 * message with at least one item.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.push.model.CullingMessage;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.utils.date.DateFormatter;

import java.util.ArrayList;
import java.util.List;

public class CullingMessageView extends LinearLayout {

	private TextView timeView;
	private View singleLayout;
	private View multiLayout;
	private LPNetworkImageView singleCover;
	private TextView singleTitleView;
	private TextView singleContent;
	private LPNetworkImageView multiCover;
	private TextView multiTitleView;
	private LinearListView multiListView;
	private CullingItemAdapter adapter;
	
	public CullingMessageView(Context context) {
		super(context);
		initViews();
	}
	
	/**
	 * Inflates the layout directly into this LinearLayout and wires the adapter once. The list
	 * view then reuses that adapter for every later message.
	 */
	private void initViews() {
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		layoutInflater.inflate(R.layout.view_culling_message, CullingMessageView.this);
		timeView = (TextView) findViewById(R.id.textTime);
		singleLayout = findViewById(R.id.singleModeLayout);
		multiLayout = findViewById(R.id.multiModeLayout);
		
		singleTitleView = (TextView) findViewById(R.id.textSingleTitle);
		singleCover = (LPNetworkImageView) findViewById(R.id.imgSingleCover);
		singleContent = (TextView) findViewById(R.id.textSingleContent);
		multiTitleView = (TextView) findViewById(R.id.textMultiTitle);
		multiCover = (LPNetworkImageView) findViewById(R.id.imgMultiCover);
		multiListView = (LinearListView) findViewById(R.id.multiMessageListView);
		adapter = new CullingItemAdapter(getContext());
		multiListView.setAdapter(adapter);
		
		timeView.setVisibility(View.GONE);
		singleLayout.setVisibility(View.GONE);
		multiLayout.setVisibility(View.GONE);
	}

	/**
	 * A null message or an empty item list hides the time and both layouts. One item selects
	 * single mode and two or more select multi mode.
	 */
	public void setMessage(CullingMessage cullingMessage) {
		if (cullingMessage == null) {
			timeView.setVisibility(View.GONE);
			singleLayout.setVisibility(View.GONE);
			multiLayout.setVisibility(View.GONE);
		} else {
			// The time text is set before the item count is checked, but it only becomes visible
			// in the single or multi branch.
			timeView.setText(DateFormatter.format(getContext(),cullingMessage.getTime(), true));
			int cullingCount =cullingMessage.getShualianCullingItemList().size();
			if (cullingCount == 1) {
				//单图模式
				timeView.setVisibility(View.VISIBLE);
				singleLayout.setVisibility(View.VISIBLE);
				multiLayout.setVisibility(View.GONE);
				CullingMessage.ShualianCullingItem item = cullingMessage.getShualianCullingItemList().get(0);
				// A new listener is made on every call, so a reused view always opens the item it
				// currently shows.
				singleLayout.setOnClickListener(new CullingSingleClickListener(CullingMessageView.this, item));
				singleTitleView.setText(item.title);
				singleCover.setImageUrl(item.imgUrl);
				// The content line collapses when the item has no text, so the title and cover
				// close up.
				if(TextUtils.isEmpty(item.content))
					singleContent.setVisibility(View.GONE);
				else{
					singleContent.setVisibility(View.VISIBLE);
					singleContent.setText(item.content);
				}

			} else if(cullingCount > 1){
				//多图模式
				timeView.setVisibility(View.VISIBLE);
				singleLayout.setVisibility(View.GONE);
				multiLayout.setVisibility(View.VISIBLE);
				List<CullingMessage.ShualianCullingItem> list = cullingMessage.getShualianCullingItemList();
				CullingMessage.ShualianCullingItem frist = list.get(0);
				multiTitleView.setText(frist.title);
				multiCover.setImageUrl(frist.imgUrl);
				// setItems only swaps the list reference and does not notify observers, so the
				// list view is rebuilt explicitly right after it.
				adapter.setItems(list);
				multiListView.rebuild();
				// The first item is drawn as the header above the list, and its click area opens
				// that item.
				findViewById(R.id.multiFristMessageLayout).setOnClickListener(
						new CullingMultiClickListener(CullingMessageView.this, frist));
			} else {
				//非法情况
				timeView.setVisibility(View.GONE);
				singleLayout.setVisibility(View.GONE);
				multiLayout.setVisibility(View.GONE);						
			}
		}
		
	}
	
	/**
	 * Adapter over the full item list that skips index 0, because the header shows that item. List
	 * position p therefore maps to item p + 1.
	 */
	static class CullingItemAdapter extends BaseAdapter {
		private List<CullingMessage.ShualianCullingItem> items = new ArrayList<CullingMessage.ShualianCullingItem>();
		Context context;

		public CullingItemAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Keeps the caller's list itself rather than a copy, so later changes to that list show up
		 * on the next rebuild.
		 */
		public void setItems(List<CullingMessage.ShualianCullingItem> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			// For 4 items the count is 3, and positions 0..2 read items 1..3. An empty list gives
			// 0 instead of -1.
			return items.size() > 0 ? items.size() - 1 : 0;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position + 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled. A new row is inflated only when none is given, and its child
			// views are cached in a ViewHolder stored as the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_shualian_culling_in_multi, parent, false);
				holder = new ViewHolder();
				holder.itemLayout = convertView.findViewById(R.id.mainLayout);
				holder.titleView = (TextView) convertView.findViewById(R.id.textCullingTitle);
				holder.coverView = (LPNetworkImageView) convertView.findViewById(R.id.imgCulling);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			CullingMessage.ShualianCullingItem item = items.get(position + 1);
			holder.titleView.setText(item.title);
			holder.coverView.setImageUrl(item.imgUrl);
			// The listener is replaced on every bind, so a recycled row opens its current item and
			// not the one it showed before.
			holder.itemLayout.setOnClickListener(new CullingItemClickListener(CullingItemAdapter.this, item));
			
			return convertView;
		}

		private class ViewHolder {
			View itemLayout;
			TextView titleView;
			LPNetworkImageView coverView;
		}
	}
}
