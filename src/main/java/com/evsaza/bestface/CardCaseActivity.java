/*
 * Presents the user's saved contact cards as a pager of scaled, faded card pages, kept in step
 * with a cover-flow strip of avatars and a position counter such as 3/7. onCreate shows any cached
 * card list at once and still asks the server for a fresh one, with a waiting dialog only when
 * there is no cache. parseCardList turns the JSON into UserCard objects in cards, which both
 * adapters read directly. Selection flows both ways between pager and gallery, and onResume
 * reloads or redraws when shared AppState flags report changes.
 */
package com.evsaza.bestface;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.pixplicity.multiviewpager.MultiViewPager;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.bestface.view.BasePagerAdapter;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名片夹
 */
public class CardCaseActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, AdapterView.OnItemSelectedListener {

	private MultiViewPager pager;
	Gallery gallery;
	private TextView indexText;
	private View searchLayout;
	private ImageView emptyImage;
	private TextView emptyText;
	private PreviewPagerAdapter pagerAdapter;
	private GalleryAdapter galleryAdapter = new GalleryAdapter();
	private int cardCount = 0;

	ArrayList<UserCard> cards = new ArrayList<UserCard>();
	/**
	 * This is the last shown page index, kept so a reload after cardCaseChanged can return to it.
	 */
	private int currentIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("名片夹");
		setRightButtonImage(R.drawable.icon_nav_radar);
		setRightButtonListener(this);
		setContentView(R.layout.page_cardcase);
		// Both change flags are cleared before the first load, so onResume only reacts to changes
		// made after this screen opened.
		AppState.getInstance().cardCaseChanged = false;
		AppState.getInstance().cardInfoChanged = false;
		bindViews();
		String result = InterfaceCacheData
				.getCardCaseList(LPApplicationLike.getUserName());
		if (TextUtils.isEmpty(result)) {
			requestCardList(true);
		} else {
			parseCardList(result);
			requestCardList(false);
		}
	}

	private void bindViews() {
		pager = (MultiViewPager) findViewById(R.id.previewPager);
		gallery = (Gallery) findViewById(R.id.indexCoverFlow);
		indexText = (TextView) findViewById(R.id.textIndicator);
		emptyImage = (ImageView) findViewById(R.id.imgEmptyView);
		emptyText = (TextView) findViewById(R.id.textEmptyView);
		searchLayout = findViewById(R.id.searchLayout);

		CardPageTransformer transformer = new CardPageTransformer();
		pager.setPageTransformer(true, transformer);

		gallery.setAdapter(galleryAdapter);
		gallery.setUnselectedAlpha(0.4f);
		gallery.setSpacing(getResources().getDimensionPixelSize(
				R.dimen.common_sw320dp_of_2));
		gallery.setOnItemSelectedListener(this);
		searchLayout.setOnClickListener(this);
		// Without fling callbacks onItemSelected fires only where the gallery settles, so the
		// pager does not move through every avatar passed.
		gallery.setCallbackDuringFling(false);
		pager.setOnPageChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the root layout's background drawable reference and asks for a garbage collection
		// when the screen closes.
		View viewById = findViewById(R.id.rootLayout);
		if (viewById != null) {
			viewById.setBackgroundDrawable(null);
		}
		System.gc();

	}

	/**
	 * Shrinks and fades pages as they leave the center. The scale is 1 minus the distance from
	 * center but never below 0.85, and alpha maps that scale linearly from 0.5 up to 1. Pages more
	 * than one page away are fully transparent.
	 */
	public class CardPageTransformer implements ViewPager.PageTransformer {

		@SuppressLint("NewApi")
		@Override
		public void transformPage(View view, float position) {
			int pageWidth = view.getWidth();
			int pageHeight = view.getHeight();

			if (position < -1) { // [-Infinity,-1)
				// This page is way off-screen to the left.
				view.setAlpha(0);

			} else if (position <= 1) { // [-1,1]
				// At position 0.1 the scale is 0.9 and alpha is 0.5 + (0.05 / 0.15) * 0.5 ≈ 0.67;
				// from 0.15 outward the scale stays at 0.85 and alpha at 0.5.
				float scaleFactor = Math.max(0.85f, 1 - Math.abs(position));
				float vertMargin = pageHeight * (1 - scaleFactor) / 2;
				float horzMargin = pageWidth * (1 - scaleFactor) / 2;
				// Each side page is shifted back toward the center by the horizontal margin less
				// half the vertical one; a 300 by 400 page at scale 0.9 gives 15 - 10 = 5 pixels.
				if (position < 0) {
					view.setTranslationX(horzMargin - vertMargin / 2);
				} else {
					view.setTranslationX(-horzMargin + vertMargin / 2);
				}

				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);

				// Fade the page relative to its size.
				view.setAlpha(0.5f + (scaleFactor - 0.85f)
						/ (1 - 0.85f) * (1 - 0.5f));

			} else { // (1,+Infinity]
				// This page is way off-screen to the right.
				view.setAlpha(0);
			}
		}

	}

	/**
	 * Supplies one avatar per card to the cover-flow gallery; items are addressed by position
	 * only, since getItem yields null.
	 */
	class GalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cards.size();
		}

		public Integer getItemAt(int position) {
			return null;
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LPNetworkImageView imageView;
			if (convertView != null) {
				imageView = (LPNetworkImageView) convertView;
			} else {
				imageView = new LPNetworkImageView(context);
				imageView.setDefaultDrawableRes(R.drawable.default_profile);
				imageView.setDontLoadSameUrl(true);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(new coverflow.widget.CoverFlow.LayoutParams(getResources()
						.getDimensionPixelSize(R.dimen.common_sw320dp_of_30),
						getResources().getDimensionPixelSize(
								R.dimen.common_sw320dp_of_30)));
			}
			if (cards.size() != 0) {
				imageView.setImageUrl(ServerConfig.toResourceUrl(cards.get(position)
						.getHeadImgUrl()));
			}
			return imageView;
		}
	}

	/**
	 * Builds the large card pages from cards; each page's card view is tagged with its index and
	 * card so one shared click listener can tell the pages apart.
	 */
	class PreviewPagerAdapter extends BasePagerAdapter implements
			View.OnClickListener {

		/**
		 * This counts the getItemPosition calls still to be answered with POSITION_NONE after the
		 * last notifyDataSetChanged.
		 */
		private int positionsToReset;

		@Override
		public int getCount() {
			return cards.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void notifyDataSetChanged() {
			// Setting the counter to the card count makes the next that many getItemPosition calls
			// report pages as gone, so ViewPager rebuilds them with fresh data; with 3 cards the
			// first 3 calls return POSITION_NONE and later calls use the base behaviour.
			positionsToReset = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			if (positionsToReset > 0) {
				positionsToReset--;
				return POSITION_NONE;
			} else {
				return super.getItemPosition(object);
			}
		}

		@Override
		public void onClick(View v) {
			// divider1 and divider2 serve only as tag keys, holding the position and the card set
			// in getView.
			int order = (Integer) v.getTag(R.id.divider1);
			UserCard card = (UserCard) v.getTag(R.id.divider2);
			// Tapping the centered card opens that user's card page; tapping a side card only
			// scrolls it to the center.
			if (order == pager.getCurrentItem()) {
				UserCardActivity.open(CardCaseActivity.this,
						card.getLoginAccount(), false);
			} else {
				pager.setCurrentItem(order, true);
			}
		}

		@Override
		protected View getView(View itemView, int position) {
			PreviewHolder holder;
			if (itemView == null) {
				itemView = LayoutInflater.from(context).inflate(
						R.layout.item_cardcase_preview, null);
				holder = new PreviewHolder();
				holder.cardView = itemView.findViewById(R.id.previewCardId);
				holder.profileImage = (LPNetworkRoundedImageView) itemView
						.findViewById(R.id.imgProfile);
				holder.backgroundImage = (LPNetworkRoundedImageView) itemView
						.findViewById(R.id.imgBackground);
				holder.profileImage.setDefaultDrawableRes(R.drawable.default_profile);
				holder.backgroundImage.setDefaultDrawableRes(R.drawable.user_card_bg);
				holder.profileImage.setDontLoadSameUrl(true);
				holder.backgroundImage.setDontLoadSameUrl(true);
				holder.companyText = (TextView) itemView
						.findViewById(R.id.textCompany);
				holder.industryText = (TextView) itemView
						.findViewById(R.id.textIndustry);
				holder.nameText = (TextView) itemView.findViewById(R.id.textName);
				holder.positionText = (TextView) itemView
						.findViewById(R.id.textPosition);
				holder.realBadge = itemView.findViewById(R.id.imgReal);
				itemView.setTag(holder);
			} else {
				holder = (PreviewHolder) itemView.getTag();
			}
			UserCard card = cards.get(position);
			holder.cardView.setTag(R.id.divider1, position);
			holder.cardView.setTag(R.id.divider2, card);
			holder.cardView.setOnClickListener(this);
			holder.companyText.setText(card.getCompanyName());
			holder.companyText
					.setVisibility(TextUtils.isEmpty(card.getCompanyName()) ? View.GONE
							: View.VISIBLE);
			// The industry name is stored through setSchool in parseCardList and read back here.
			holder.industryText.setText(card.getSchool());
			holder.industryText.setVisibility(TextUtils.isEmpty(card.getSchool()) ? View.GONE
					: View.VISIBLE);
			String displayName = AppUtils.getDisplayName(context,
					card.getLoginAccount(), true);
			holder.nameText.setText(displayName);
			holder.nameText.setVisibility(TextUtils.isEmpty(displayName) ? View.GONE
					: View.VISIBLE);
			holder.positionText.setText(card.getPosition());
			holder.positionText
					.setVisibility(TextUtils.isEmpty(card.getPosition()) ? View.GONE
							: View.VISIBLE);
			holder.profileImage
					.setImageUrl(ServerConfig.toResourceUrl(card.getHeadImgUrl()));
			// The background picture URL is stored through setCity in parseCardList and read back
			// here.
			holder.backgroundImage.setImageUrl(ServerConfig.toResourceUrl(card
					.getCity()));
			holder.realBadge
					.setVisibility(card.isCertified() ? View.VISIBLE : View.GONE);
			return itemView;
		}

		private class PreviewHolder {
			View cardView;
			LPNetworkRoundedImageView profileImage;
			LPNetworkRoundedImageView backgroundImage;
			TextView companyText;
			TextView industryText;
			TextView nameText;
			TextView positionText;
			View realBadge;
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == gallery) {
			// The pager listener is detached while the pager moves, so onPageSelected does not
			// push the selection back to the gallery; it is then reattached.
			pager.setOnPageChangeListener(null);
			pager.setCurrentItem(position, true);
			pager.setOnPageChangeListener(this);
			showIndex(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right_title_btn:
			ActivityLauncher.start(this, RadarScanActivity.class);
			EventTracker.logEvent(this, "ContactRadar");
			break;
		case R.id.searchLayout:
			// The card list reaches the search screen through the shared AppState object rather
			// than the intent.
			AppState.getInstance().collectCardInfos = this.cards;
			if (AppState.getInstance().collectCardInfos != null) {
				ActivityLauncher.start(context, SearchCardActivity.class);
			}
			break;
		default:
			break;
		}
	}

	public void requestCardList(boolean showWaitingDialog) {
		JSONObject object = new JSONObject();

		HttpClient.request(ServerConfig.toApiUrl("/ass/user/queryList.json"), object,
				new CardCaseRequestCallback(this, this),
				true, showWaitingDialog, true);
	}

	/**
	 * Appends one UserCard per element of the data array, then installs a new pager adapter,
	 * refreshes the gallery and toggles the empty view. Missing fields become empty strings, and
	 * certify equal to 1 marks a card as certified. A JSON string without a data array throws and
	 * is caught, leaving the views unchanged.
	 */
	void parseCardList(String result) {
		JSONArray array;
		try {
			JSONObject jsonobj = new JSONObject(result);
			array = jsonobj.getJSONArray("data");
			boolean emptyVisible = true;
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.optJSONObject(i);
				UserCard card = new UserCard();
				card.setLoginAccount(json.optString("loginAccount"));
				card.setCity(json.optString("backgroundPic"));
				card.setHeadImgUrl(ServerConfig.toResourceUrl(json.optString("headimgurl")));
				card.setNickname(json.optString("nickName"));
				card.setCompanyName(json.optString("companyName"));
				card.setSchool(json.optString("industryName"));
				card.setPosition(json.optString("position"));
				card.setCertified(json.optInt("certify") == 1);
				cards.add(card);
			}
			cardCount = cards.size();
			pagerAdapter = new PreviewPagerAdapter();
			pager.setAdapter(pagerAdapter);
			galleryAdapter.notifyDataSetChanged();
			setEmptyVisible(cardCount != 0 ? false : emptyVisible);
			// After a change reported from elsewhere, the pager returns to the remembered index;
			// the counter is rewritten here only at index 0, giving 1/N with cards and 0/0
			// without.
			if (AppState.getInstance().cardCaseChanged) {
				pager.setCurrentItem(currentIndex);
				if (currentIndex == 0 && cardCount != 0) {
					indexText.setText(currentIndex + 1 + "/" + cardCount);
				} else if (currentIndex == 0 && cardCount == 0) {
					indexText.setText(currentIndex + "/" + cardCount);
				}
				AppState.getInstance().cardCaseChanged = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	void setEmptyVisible(boolean visible) {
		if (visible) {
			emptyImage.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyImage.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Detaching the gallery listener keeps setSelection from calling onItemSelected and moving
		// the pager again; CardCaseSelectionRunnable is posted 150 ms later.
		gallery.setOnItemSelectedListener(null);
		gallery.setSelection(position);
		showIndex(position);
		gallery.postDelayed(new CardCaseSelectionRunnable(this), 150);
	}

	private void showIndex(int position) {
		// The counter is one-based, so position 2 of 5 cards shows 3/5; with no cards it is
		// overwritten to 0/0.
		indexText.setText(position + 1 + "/" + cardCount);
		currentIndex = position;
		if (cardCount == 0) {
			indexText.setText("0/0");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A changed card set is fetched again with a waiting dialog; when only card details
		// changed, the existing pages are rebuilt through the counter in PreviewPagerAdapter.
		if (AppState.getInstance().cardCaseChanged) {
			requestCardList(true);
		} else if (pagerAdapter != null && AppState.getInstance().cardInfoChanged) {
			AppState.getInstance().cardInfoChanged = false;
			pagerAdapter.notifyDataSetChanged();
		}
	}

}
