/*
 * Searches business cards held in the shared AppState.collectCardInfos list, filtering them as the
 * user types. onCreate turns on real-time search, reads the shared list and builds the list view.
 * Each onSearch rebuilds filteredCards, which CardAdapter renders, then updates the empty state.
 * The shared list is set to null when the page finishes.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史名片，名片只从其它页面取，AppState.getInstance().collectCardInfos，这个页面关闭时要设为null
 */
public class SearchCardActivity extends BaseSearchActivity {

	public static String CARD_INFOS_KEY = "collect_cardInfos";

	/**
	 * cards is replaced by the shared list in loadCards. filteredCards is the adapter's only data
	 * source and is refilled on every search.
	 */
	private List<UserCard> cards = new ArrayList<UserCard>();
	private List<UserCard> filteredCards = new ArrayList<UserCard>();

	private ListView listView;
	private CardAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_search_card);

		// 显示实时搜索，不点击搜索按钮
		setRealTime(true);
		setSearchHint("搜索公司/姓名/职位");

		loadCards();
		initList();
	}

	/**
	 * 加载历史名片
	 */
	private void loadCards() {
		cards = AppState.getInstance().collectCardInfos;
		if (cards == null) {
			finish();
		}
	}

	/**
	 * 加载列表
	 */
	private void initList() {
		listView = (ListView) findViewById(R.id.listView);
		adapter = new CardAdapter();
		listView.setAdapter(adapter);
		// Touches on the list are handled by a SearchCardTouchListener built with this activity.
		listView.setOnTouchListener(new SearchCardTouchListener(this));
	}

	/**
	 * 搜索动作
	 */
	@Override
	public void onSearch(String keyword) {
		super.onSearch(keyword);

		// An empty keyword matches nothing, so clearing the box empties the list instead of
		// showing every card. Matching is a case-sensitive substring test on nickname, position or
		// company: "Li" matches the nickname "Li Lei" but not "li lei".
		filteredCards.clear();
		for (UserCard card : cards) {
			if (keyword.length() > 0) {
				if (card.getNickname().contains(keyword) || card.getPosition().contains(keyword)
						|| card.getCompanyName().contains(keyword)) {
					filteredCards.add(card);
				}
			}
		}

		updateEmptyState();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 更新emptyState
	 */
	private void updateEmptyState() {
		// An empty result shows the empty-search view; otherwise the loading overlay is hidden so
		// the list can be seen.
		if (filteredCards.isEmpty()) {
			showEmptySearchResult();
		} else {
			hideLoading();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// This clears the shared list once the page ends, so whoever opens this page must set
		// collectCardInfos again first; a page recreated after a configuration change reads it again.
		if (isFinishing())
			AppState.getInstance().collectCardInfos = null;
	}

	/**
	 * 名片适配器
	 */
	class CardAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return filteredCards.size();
		}

		@Override
		public Object getItem(int position) {
			return filteredCards.get(position);
		}

		@Override
		public long getItemId(int position) {
			// A row's position doubles as its item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Views are inflated only for new rows, and recycled rows reuse the holder stored in
			// the view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_search_card, parent,
						false);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.textName);
				holder.locateLayout = convertView.findViewById(R.id.locateLayout);
				holder.positionView = (TextView) convertView.findViewById(R.id.textPosition);
				holder.companyView = (TextView) convertView.findViewById(R.id.textCompany);
				holder.imageView = (LPNetworkRoundedImageView) convertView.findViewById(R.id.imgProfile);
				holder.imageView.setDontLoadSameUrl(true);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			UserCard card = filteredCards.get(position);

			String nameStr = card.getNickname();
			// With no nickname, the row shows the login account passed through
			// AppUtils.maskText.
			nameStr = TextUtils.isEmpty(nameStr) ? AppUtils.maskText(card.getLoginAccount())
					: nameStr;
			holder.nameView.setText(nameStr);
			// The location row is never shown in this list.
			holder.locateLayout.setVisibility(View.GONE);

			holder.companyView.setText(card.getCompanyName());
			// INVISIBLE rather than GONE keeps the row layout the same when the company or the
			// position is empty.
			holder.companyView.setVisibility(TextUtils.isEmpty(card.getCompanyName()) ? View.INVISIBLE
					: View.VISIBLE);
			holder.positionView.setText(card.getPosition());
			holder.positionView.setVisibility(TextUtils.isEmpty(card.getPosition()) ? View.INVISIBLE
					: View.VISIBLE);

			holder.imageView.setDefaultDrawableRes(R.drawable.default_profile);
			holder.imageView.setImageUrl(card.getHeadImgUrl());

			// A new listener is set on every bind, so a recycled row always opens the card it
			// currently shows.
			convertView.setOnClickListener(new SearchCardItemClickListener(SearchCardActivity.this,
					card));

			return convertView;
		}

		private class ViewHolder {
			TextView nameView;
			View locateLayout;
			TextView positionView;
			TextView companyView;
			LPNetworkRoundedImageView imageView;
		}
	}
}
