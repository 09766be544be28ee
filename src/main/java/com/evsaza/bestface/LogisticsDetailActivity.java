/*
 * Shows the logistics detail of one order. onCreate reads the order number from the intent, and
 * loadLogisticsDetail posts it to the logistics detail endpoint through HttpClient with a
 * LogisticsDetailCallback. showLogisticsDetail fills the carrier header, the goods list and the
 * tracking list from a LinkInfo and two lists. The goods list starts collapsed to one row. The
 * show-more and hide texts switch visibleGoodsCount between one and the full list size;
 * GoodsAdapter.getCount reads that field directly.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.model.BannerItem;
import com.evsaza.bestface.model.LinkInfo;
import com.evsaza.bestface.model.LoginCredential;
import com.evsaza.bestface.view.LinearListView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LogisticsDetailActivity extends BaseActivity{

	private ImageView deliveryLogo;
	private TextView deliveryNameText, deliveryNumText;
	private LinearListView goodsListView,logisticsListView;
	private TextView showMoreText,hideGoodsText;
	/**
	 * The row count GoodsAdapter reports. Changing it and then calling notifyDataSetChanged
	 * resizes the goods list.
	 */
	private int visibleGoodsCount = 1;
	private LinearLayout freeLogisticsLayout;
	
	private com.android.volley.Request<?> detailRequest;

	List<BannerItem> goodsList;
	LinkInfo logisticsInfo;
	List<LoginCredential> trackList;
	private GoodsAdapter goodsAdapter;
	private LogisticsTrackAdapter trackAdapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleTextById(R.string.title_logistics_detail);
		setContentView(R.layout.page_check_logistics);

		// Order number that loadLogisticsDetail sends as the request's only field.
		String orderNo = (String) getIntent().getCharSequenceExtra("orderNo");

		initViews();
		loadLogisticsDetail(orderNo);
	}

	private void initViews() {
		deliveryLogo = (ImageView) findViewById(R.id.imgDeliveryLogo);
		deliveryNameText = (TextView) findViewById(R.id.textDeliveryName);
		deliveryNumText = (TextView) findViewById(R.id.textDeliveryNum);
		goodsListView = (LinearListView) findViewById(R.id.lvGoodsDetail);
		showMoreText = (TextView) findViewById(R.id.textShowNum);
		freeLogisticsLayout = (LinearLayout) findViewById(R.id.freeLogisticsLayout);
		logisticsListView = (LinearListView) findViewById(R.id.lvLogisticsDetail);
		hideGoodsText = (TextView) findViewById(R.id.textHideGoods);
		
		showMoreText.setOnClickListener(this);
		hideGoodsText.setOnClickListener(this);
		deliveryNameText.setOnClickListener(this);
	}

	private void loadLogisticsDetail(String orderNo) {
		showLoading();

		// The request body is a JSON object holding just orderNo; a failed put is only printed,
		// and the request is still sent.
		JSONObject rootJson = new JSONObject();
		try {
			rootJson.put("orderNo", orderNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String method = "/ass/logistics/getLogisticsDetailData.json";
		// The URL is built from the relative method path by ServerConfig.toApiUrl, and the
		// returned request is kept in detailRequest.
		detailRequest = HttpClient.request(ServerConfig.toApiUrl(method), rootJson, 
				new LogisticsDetailCallback(this, this), true, false, true);
	}

	void showLogisticsDetail(LinkInfo logisticsInfo, List<BannerItem> goodsList, List<LoginCredential> trackList) {
		String expressCode = logisticsInfo.getExpressCode();
		String expressName = logisticsInfo.getExpressName();
		// Each carrier number from 1 to 10 has its own logo. A carrier matches either by its code
		// string or by the name OrderConstants gives that number; for example, code "3", or a name
		// equal to the entry for 3, selects wl_logo_3. The checks run in order and the first match
		// wins; anything unmatched falls back to wl_logo_99.
		if ("1".equals(expressCode) || OrderConstants.getNameByInteger(1,OrderConstants.expressCodes,OrderConstants.expressNames).equals(expressName)) {
			deliveryLogo.setImageResource(R.drawable.wl_logo_1);
		} else if ("2".equals(expressCode) || OrderConstants.getNameByInteger(2,OrderConstants.expressCodes,OrderConstants.expressNames).equals(expressName)) {
			deliveryLogo.setImageResource(R.drawable.wl_logo_2);
		} else if ("3".equals(expressCode) || OrderConstants.getNameByInteger(3,OrderConstants.expressCodes,OrderConstants.expressNames).equals(expressName)) {
			deliveryLogo.setImageResource(R.drawable.wl_logo_3);
		} else if ("4".equals(expressCode) || OrderConstants.getNameByInteger(4,OrderConstants.expressCodes,OrderConstants.expressNames).equals(expressName)) {
			deliveryLogo.setImageResource(R.drawable.wl_logo_4);
		} else if ("5".equals(expressCode) || OrderConstants.getNameByInteger(5,OrderConstants.expressCodes,OrderConstants.expressNames).equals(expressName)) {
			deliveryLogo.setImageResource(R.drawable.wl_logo_5);
		} else if ("6".equals(expressCode) || OrderConstants.getNameByInteger(6,OrderConstants.expressCodes,OrderConstants.expressNames).equals(expressName)) {
			deliveryLogo.setImageResource(R.drawable.wl_logo_6);
		} else if ("7".equals(expressCode) || OrderConstants.getNameByInteger(7,OrderConstants.expressCodes,OrderConstants.expressNames).equals(expressName)) {
			deliveryLogo.setImageResource(R.drawable.wl_logo_7);
		} else if ("8".equals(expressCode) || OrderConstants.getNameByInteger(8,OrderConstants.expressCodes,OrderConstants.expressNames).equals(expressName)) {
			deliveryLogo.setImageResource(R.drawable.wl_logo_8);
		} else if ("9".equals(expressCode) || OrderConstants.getNameByInteger(9,OrderConstants.expressCodes,OrderConstants.expressNames).equals(expressName)) {
			deliveryLogo.setImageResource(R.drawable.wl_logo_9);
		} else if ("10".equals(expressCode) || OrderConstants.getNameByInteger(10,OrderConstants.expressCodes,OrderConstants.expressNames).equals(expressName)) {
			deliveryLogo.setImageResource(R.drawable.wl_logo_10);
		} else{
			deliveryLogo.setImageResource(R.drawable.wl_logo_99);
		} 
		deliveryNameText.setText(logisticsInfo.getExpressName());
		deliveryNumText.setText("运单编号: " + logisticsInfo.getWaybillNo());
		// The label counts the items hidden behind the first row: three goods give a count of 2.
		// With one item or none, the toggle is hidden.
		if (goodsList.size()>1) {
			showMoreText.setText("显示其余" + (goodsList.size() - 1) + "件");
		} else {
			showMoreText.setVisibility(View.GONE);
		}
		// Starts collapsed: 1 when there are goods and 0 for an empty list, so getCount never goes
		// past the list size.
		visibleGoodsCount = Math.min(1, goodsList.size());
		// Mode 0 hides the per-item action text in GoodsAdapter.getView.
		goodsAdapter = new GoodsAdapter(goodsList, 0);
		trackAdapter = new LogisticsTrackAdapter(trackList);
		// An empty track list shows the free-logistics layout in place of the tracking list.
		if (trackList.size()==0) {
			freeLogisticsLayout.setVisibility(View.VISIBLE);
		} else {
			freeLogisticsLayout.setVisibility(View.GONE);
			logisticsListView.setVisibility(View.VISIBLE);
		}
		logisticsListView.setAdapter(trackAdapter);
		goodsListView.setAdapter(goodsAdapter);
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// visibleGoodsCount is changed before notifying, because GoodsAdapter.getCount reads it;
		// the adapter is then set again on goodsListView.
		if (id == showMoreText.getId()) {
			showMoreText.setVisibility(View.GONE);
			hideGoodsText.setVisibility(View.VISIBLE);
			visibleGoodsCount = goodsList.size();
			goodsAdapter.notifyDataSetChanged();
			goodsListView.setAdapter(goodsAdapter);
		}
		// Collapsing brings back a single visible row and swaps the two toggle texts back.
		if (id == hideGoodsText.getId()) {
			hideGoodsText.setVisibility(View.GONE);
			showMoreText.setVisibility(View.VISIBLE);
			visibleGoodsCount = 1;
			goodsAdapter.notifyDataSetChanged();
			goodsListView.setAdapter(goodsAdapter);
		}
		
	}

	
	/**
	 * Renders tracking entries, using getPassword of each LoginCredential as the address line and
	 * getAccount as the time line.
	 */
	public class LogisticsTrackAdapter extends BaseAdapter {

		private List<LoginCredential> tracks;

		public LogisticsTrackAdapter(List<LoginCredential> tracks) {
			this.tracks = tracks;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return null != tracks ? tracks.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null != tracks ? tracks.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = LayoutInflater.from(context);
			TrackViewHolder holder = null;
			// View-holder reuse: the row is inflated and its child views are looked up once, then
			// cached in the view's tag for later calls.
			if (convertView == null) {
				holder = new TrackViewHolder();
				convertView = inflater.inflate(R.layout.item_logistics_detail, parent, false);

				holder.line1 = convertView.findViewById(R.id.viewLine1);
				holder.line2 = convertView.findViewById(R.id.viewLine2);
				holder.addressText = (TextView) convertView.findViewById(R.id.textNowAddress);
				holder.timeText = (TextView) convertView.findViewById(R.id.textTime);
				holder.dotImage = (ImageView) convertView.findViewById(R.id.imgTimerDot);
				holder.redDotImage = (ImageView) convertView.findViewById(R.id.imgTimerReddot);

				convertView.setTag(holder);
			} else {
				holder = (TrackViewHolder) convertView.getTag();
			}

			LoginCredential track = tracks.get(position);
			holder.addressText.setText(track.getPassword());
			holder.timeText.setText(track.getAccount());
			// The first entry gets the red dot, red text colours and only the lower connector
			// line. When it is the only entry, both connector lines are hidden.
			if (position == 0) {
				holder.dotImage.setVisibility(View.GONE);
				holder.redDotImage.setVisibility(View.VISIBLE);
				holder.line1.setVisibility(View.GONE);
				holder.line2.setVisibility(View.VISIBLE);
				if (tracks.size() == 1) {
					holder.line1.setVisibility(View.GONE);
					holder.line2.setVisibility(View.GONE);
				}
				holder.addressText.setTextColor(getResources().getColor(R.color.text_logistics_red1));
				holder.timeText.setTextColor(getResources().getColor(R.color.text_logistics_red2));
			}
			return convertView;
		}

		class TrackViewHolder {
			View line1, line2;
			TextView addressText, timeText;
			ImageView dotImage, redDotImage;
		}

	}
	
	
	/**
	 * Rows come from goods, but their number comes from the activity's visibleGoodsCount, so only
	 * the first visibleGoodsCount items are shown.
	 */
	public class GoodsAdapter extends BaseAdapter {

		private List<BannerItem> goods;
		private int mode;
		private Boolean smallMode;

		public GoodsAdapter(List<BannerItem> goods, int mode) {
			// The two-argument form uses the full-size row layout.
			this(goods, mode, false);
		}

		public GoodsAdapter(List<BannerItem> goods, int mode, Boolean smallMode) {
			this.goods = goods;
			this.mode = mode;
			this.smallMode = smallMode;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return visibleGoodsCount;
		}

		@Override
		public Object getItem(int position) {
			return null != goods ? goods.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GoodsViewHolder holder = null;

			if (convertView == null) {
				holder = new GoodsViewHolder();
				convertView = LayoutInflater.from(LogisticsDetailActivity.this).inflate(
						smallMode ? R.layout.item_logistics_goods_small : R.layout.item_logistics_goods, null);
				holder.nameText = (TextView) convertView.findViewById(R.id.textGoodsName);
				holder.amountText = (TextView) convertView.findViewById(R.id.textAmount);
				holder.goodsImage = (LPNetworkImageView) convertView.findViewById(R.id.img);
				holder.goodsImage.setDefaultDrawableRes(R.drawable.default_goods);
				holder.handleText = (TextView) convertView.findViewById(R.id.textHandleGoods);
				holder.priceText = (TextView) convertView.findViewById(R.id.textPrice);
				holder.propertiesText = (TextView) convertView.findViewById(R.id.textGoodsProperties);
				convertView.setTag(holder);
			} else {
				holder = (GoodsViewHolder) convertView.getTag();
			}

			BannerItem item = goods.get(position);
			holder.nameText.setText(item.getTitle());
			holder.amountText.setText(getResources().getString(R.string.suffix_x)+item.getCount());
			DecimalFormat df = new DecimalFormat("##.00");
			// getType holds the price in hundredths: 1234 formats as 12.34. The ##.00 pattern
			// turns 50 into .50, so values below 100 get a leading 0 and read 0.50.
			holder.priceText.setText(getResources().getString(R.string.suffix_rmb)+(item.getType() >= 100 ? df.format(item.getType() / 100d) : "0" + df.format(item.getType() / 100d)));
			holder.goodsImage.setImageUrl(ServerConfig.toResourceUrl(item.getUrl()));
			// The properties line is hidden explicitly when there is no description, because a
			// recycled row may still show it from an earlier item.
			if (!TextUtils.isEmpty(item.getDescription())) {
				holder.propertiesText.setVisibility(View.VISIBLE);
				holder.propertiesText.setText(item.getDescription());
			} else {
				holder.propertiesText.setVisibility(View.GONE);
			}

			// Modes 1, 3 and 2 show the btn_down_goods, btn_up_goods and btn_delete_goods labels.
			// Any other mode, such as the 0 used here, hides the action text.
			if (1 == mode) {
				holder.handleText.setVisibility(View.VISIBLE);
				holder.handleText.setText(R.string.btn_down_goods);
			} else if (3 == mode) {
				holder.handleText.setVisibility(View.VISIBLE);
				holder.handleText.setText(R.string.btn_up_goods);
			} else if (2 == mode) {
				holder.handleText.setVisibility(View.VISIBLE);
				holder.handleText.setText(R.string.btn_delete_goods);
			} else {
				holder.handleText.setVisibility(View.GONE);
			}
			return convertView;
		}

		class GoodsViewHolder {
			TextView nameText, amountText, propertiesText, handleText, priceText;
			LPNetworkImageView goodsImage;
		}

	}
	
}
