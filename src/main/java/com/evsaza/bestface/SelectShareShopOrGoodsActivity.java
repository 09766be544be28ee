/*
 * Lets the user pick one company (selectType 1) or one goods item (selectType 2) to share with the
 * chat partner named by sendName, and hands the pick back as an Activity result. start packs
 * selectType and sendName into the extras, onCreate reads them, and initViews sets up either the
 * shop list or the searchable, paged goods list and fires the matching load. Tapping a row records
 * the selection and redraws the list, so getView copies that row into the shareName, shareDesc,
 * shareImgUrl and sharePreviewUrl fields, and then opens a confirm dialog. returnShareResult sends
 * those fields back with RESULT_OK, and only one network request is kept at a time in the request
 * field.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.cleantask.DialogUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.MemberProfile;
import com.evsaza.bestface.model.ShopBase;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.LPSearchView;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.net.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectShareShopOrGoodsActivity extends BaseActivity {
	
	/**
	 * Callers receive the result in onActivityResult under requestCode; with a selectType other
	 * than 1 or 2, initViews sets up neither list and nothing is loaded.
	 */
	public static void start(Activity activity,int selectType,int requestCode,String sendName){
		Bundle bundle = new Bundle();
		bundle.putInt("selectType", selectType);
		bundle.putString("sendName", sendName);
		ActivityLauncher.startForResult(activity, SelectShareShopOrGoodsActivity.class,bundle, requestCode);
	}

	private int selectType;
	private String sendName;
	/**
	 * Filled by the adapters' getView when the selected row is bound and read by
	 * returnShareResult; they stay null until a selected row has been drawn.
	 */
	private String shareName,shareDesc,shareImgUrl,sharePreviewUrl;
	private ListView shopListView;
	RefreshListLayout goodsListLayout;
	/**
	 * Backing lists for the two adapters; whether goods is empty decides whether loadGoods shows
	 * the overlay and what showEmptyOrList displays.
	 */
	List<ShopItem> shops = new ArrayList<ShopItem>();
	List<GoodsItem> goods = new ArrayList<GoodsItem>();
	ShopAdapter shopAdapter;
	GoodsAdapter goodsAdapter;
	/**
	 * Read once in readIntentExtras and used for goods loads, while loadShops and onReload's shop
	 * branch read the user id again from the application instance.
	 */
	Long userId;
	/**
	 * The single in-flight request: each load cancels the previous one first, so a late response
	 * for an older page or search is not delivered, and onDestroy cancels it too.
	 */
	private com.android.volley.Request<?> request;
	private LoadingView loadingView;
	LPSearchView searchView;
	private final int pageSize = 20;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_chat_share_select);
		// The result defaults to cancelled so that leaving with Back reports RESULT_CANCELED; only
		// returnShareResult replaces it with RESULT_OK.
		setResult(RESULT_CANCELED);
		// Forcing the flag to true makes the first load show the spinner rather than the retry
		// state.
		AppState.getInstance().networkAvailable = true;
		readIntentExtras();
		initViews();
	}
	
	private void readIntentExtras(){
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			 selectType = bundle.getInt("selectType");
			 sendName = bundle.getString("sendName");
		}
		// This sits outside the null check, so it is set even when no extras were passed; in that
		// case selectType stays 0.
		userId = LPApplicationLike.getInstance().getUserInfo().getUserId();
	}

	private void initViews() {
		searchView =  (LPSearchView) findViewById(R.id.searchView);
		searchView.setOnSearchEventListener(new ShopGoodsSearchListener(this));
		shopListView =  (ListView) findViewById(R.id.shopListView);
		goodsListLayout =  (RefreshListLayout) findViewById(R.id.goodsListView);
		loadingView =  (LoadingView) findViewById(R.id.loadingView);
		loadingView.setReloadListener(this);
		if(selectType == 2){
			setTitleText("选择商品");
			shopListView.setVisibility(View.GONE);
			searchView.setVisibility(View.VISIBLE);
			goodsListLayout.setVisibility(View.VISIBLE);
			goodsListLayout.setOnItemClickListener(null);
			goodsListLayout.setOnLoadListener(new ShopGoodsRefreshListener(this));
		    goodsListLayout.setOnTouchListener(new HideKeyboardTouchListener3(this));
			goodsAdapter = new GoodsAdapter();
			goodsListLayout.setAdapter(goodsAdapter);
			// First page: start 0 with 20 rows, as a refresh with the overlay, using goodName,
			// which is still the empty string here.
			loadGoods(0, pageSize, true, userId, goodName, true);
		}else if(selectType == 1){
			setTitleText("选择公司");
			searchView.setVisibility(View.GONE);
			goodsListLayout.setVisibility(View.GONE);
			shopListView.setVisibility(View.VISIBLE);
			shopListView =  (ListView) findViewById(R.id.shopListView);
			shopAdapter = new ShopAdapter();
			shopListView.setAdapter(shopAdapter);
		    // Shops come in one request with no paging, so this list has no load-more listener.
		    loadShops(LPApplicationLike.getInstance().getUserInfo().getUserId());
		}
	}
	
	/**
	 * isSearch picks the search-specific empty text and search mode, otherwise the generic
	 * empty-goods text; a non-empty list just hides the overlay.
	 */
	void showEmptyOrList(boolean isSearch){
		if(goods.isEmpty()){
			showLoadingWithFlag(isSearch ?R.string.empty_result_for_search : R.string.empty_share_goods, isSearch);
		}else{
			hideLoading();
		}
	}
	/**
	 * The goods count is shown on the row and also becomes shareDesc when this shop is selected.
	 */
	class ShopItem extends ShopBase{
		private int goodsCount;
		public int getGoodsCount() {
			return goodsCount;
		}

		public void setGoodsCount(int goodsCount) {
			this.goodsCount = goodsCount;
		}
	}
	
	/**
	 * Reuses MemberProfile fields for goods data: getSignature is the goods name, getName the
	 * image URL, getGender the stock count, getRegion the preview URL and getId the goods id;
	 * prices are kept as strings.
	 */
	class GoodsItem extends MemberProfile{
		private int sales;
		private boolean available;
		private String minPrice;
		private String maxPrice;
		public int getSales() {
			return sales;
		}
		public void setSales(int sales) {
			this.sales = sales;
		}
		public boolean isAvailable() {
			return available;
		}
		public void setAvailable(boolean available) {
			this.available = available;
		}
		public String getMinPrice() {
			return minPrice;
		}
		public void setMinPrice(String minPrice) {
			this.minPrice = minPrice;
		}
		public String getMaxPrice() {
			return maxPrice;
		}
		public void setMaxPrice(String maxPrice) {
			this.maxPrice = maxPrice;
		}
	}
	
	public class ShopAdapter extends BaseAdapter implements View.OnClickListener {
		@Override
		public int getCount() {
			return shops.size();
		}

		@Override
		public Object getItem(int position) {
			return shops.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShopViewHolder holder;
			if (convertView == null) {
				holder = new ShopViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_select_shop, parent, false);
				holder.shopName = (TextView) convertView.findViewById(R.id.shopName);
				holder.selectImg = (ImageView) convertView.findViewById(R.id.selectImg);
				holder.img = (LPNetworkImageView) convertView.findViewById(R.id.img);
				holder.goodsNumber = (TextView) convertView.findViewById(R.id.goodsNumber);
				convertView.setTag(holder);
			} else {
				holder = (ShopViewHolder) convertView.getTag();
			}
			// Shop selection is tracked by list position, so the share fields come from whichever
			// shop sits at selectedShopIndex when that row is bound; the initial -1 matches no
			// row.
			ShopItem shop = shops.get(position);
			holder.shopName.setText(shop.getShopName());
			holder.goodsNumber.setText("商品数量: "+shop.getGoodsCount());
			holder.img.setDefaultDrawableRes(R.drawable.default_shop_profile);
			holder.img.setImageUrl(shop.getShopPictureUrl());
			holder.img.setDontLoadSameUrl(true);
			if(selectedShopIndex == position){
				shareName = shop.getShopName();
				sharePreviewUrl = shop.getShopUrl();
				shareImgUrl = shop.getShopPictureUrl();
				shareDesc = "商品数量: "+shop.getGoodsCount();
			}
			holder.selectImg.setVisibility(View.GONE);
			// Position and item are stored under view-id keys so the shared click handler can tell
			// which row was tapped, while the holder keeps the plain tag slot.
			convertView.setTag(R.id.divider1, position);
			convertView.setTag(R.id.divider2, shop);
			convertView.setOnClickListener(this);
			return convertView;
		}
		@Override
		public void onClick(View v) {
			// Redrawing the list makes getView copy the tapped shop into the share fields before
			// the user can confirm in the dialog.
			selectedShopIndex = (Integer) v.getTag(R.id.divider1);
			ShopItem shop = (ShopItem) v.getTag(R.id.divider2);
			notifyDataSetChanged();
			
			View view = View.inflate(SelectShareShopOrGoodsActivity.this, R.layout.dialog_select_goods_company, null);
			LPNetworkRoundedImageView img = (LPNetworkRoundedImageView) view.findViewById(R.id.iv_headImage);
			TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
			img.setDefaultDrawableRes(R.drawable.default_goods);
			img.setImageUrl(shop.getShopPictureUrl());
			tv_info.setText("[推荐公司]"+shop.getShopName());
			
			// The confirm dialog's title shows sendName and is capped at one line; its listener is
			// built around this activity.
			com.evsaza.bestface.cleantask.DialogUtils.DialogBuilder builder = new com.evsaza.bestface.cleantask.DialogUtils.DialogBuilder(context);
			builder.setMaxTitleLines(1)
			.setTitle("发送给："+sendName)
			.setContentView(view)
			.setLeftText("取消")
			.setRightText("发送")
			.setListener(new ShareConfirmDialogListener(SelectShareShopOrGoodsActivity.this));
			builder.build().show();
		}
		private class ShopViewHolder {
			TextView shopName;
			ImageView selectImg;
			TextView goodsNumber;
			LPNetworkImageView img;
		}
	}
	
	public class GoodsAdapter extends BaseAdapter implements View.OnClickListener {
		@Override
		public int getCount() {
			return goods.size();
		}

		@Override
		public Object getItem(int position) {
			return goods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GoodsViewHolder holder;
			if (convertView == null) {
				holder = new GoodsViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_select_goods, parent, false);
				holder.goodsName = (TextView) convertView.findViewById(R.id.goodsName);
				holder.selectImg = (ImageView) convertView.findViewById(R.id.selectImg);
				holder.img = (LPNetworkImageView) convertView.findViewById(R.id.img);
				holder.textBranch = (TextView) convertView.findViewById(R.id.textBranch);
				holder.goodsPrice = (TextView) convertView.findViewById(R.id.goodsPrice);
				holder.saleNumber = (TextView) convertView.findViewById(R.id.saleNumber);
				holder.stock = (TextView) convertView.findViewById(R.id.stock);
				convertView.setTag(holder);
			} else {
				holder = (GoodsViewHolder) convertView.getTag();
			}
			GoodsItem goodsItem = goods.get(position);
			holder.textBranch.setVisibility(goodsItem.isAvailable() ? View.VISIBLE : View.GONE);
			holder.goodsName.setText(goodsItem.getSignature());
	    	holder.goodsPrice.setText("价格: ");
			// Equal min and max give a single price, e.g. 9.9 and 9.9 shows the RMB suffix plus
			// 9.9; otherwise a range such as suffix 9.9 - 19.9 is shown, both coloured red by
			// highlightText.
			if(goodsItem.getMinPrice().equals(goodsItem.getMaxPrice())){
				holder.goodsPrice.append(highlightText(getString(R.string.suffix_rmb)+goodsItem.getMinPrice(),true));
			}else{
				holder.goodsPrice.append(highlightText(getString(R.string.suffix_rmb)+ goodsItem.getMinPrice() + " - " + goodsItem.getMaxPrice(),true));
			}
			// Only the first row shows the top divider, and it must be reset on other rows because
			// convertView is reused across positions.
			if (position  == 0) {
				convertView.findViewById(R.id.divider_first).setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.divider_first).setVisibility(View.GONE);
			}
			holder.stock.setText("库存: "+goodsItem.getGender()+"件");
			holder.saleNumber.setText("销量: "+goodsItem.getSales()+"件");
			holder.img.setDefaultDrawableRes(R.drawable.default_goods);
			holder.img.setImageUrl(goodsItem.getName());
			holder.img.setDontLoadSameUrl(true);
			// Goods selection is matched by id string rather than position, so it still finds the
			// same item after more pages are appended; the initial empty selectedGoodsId matches
			// nothing. shareDesc follows the same single-price-or-range rule as the price line.
			if(selectedGoodsId.equals(Long.toString(goodsItem.getId()))){
				shareName = goodsItem.getSignature();
				sharePreviewUrl = goodsItem.getRegion();
				shareImgUrl = goodsItem.getName();
				shareDesc = getString(R.string.suffix_rmb) + goodsItem.getMinPrice() + " - " + goodsItem.getMaxPrice();
				if(goodsItem.getMinPrice().equals(goodsItem.getMaxPrice())){
					shareDesc = getString(R.string.suffix_rmb) + goodsItem.getMinPrice();
				}
			}
			holder.selectImg.setVisibility(View.GONE);
			convertView.setTag(R.id.divider1, goodsItem);
			convertView.setOnClickListener(this);
			return convertView;
		}
		@Override
		public void onClick(View v) {
			GoodsItem goodsItem = (GoodsItem) v.getTag(R.id.divider1);
			// Storing the id and notifying makes the next bind of this row fill the share fields
			// before the confirm dialog is answered.
			selectedGoodsId = Long.toString(goodsItem.getId());
			notifyDataSetChanged();
			
			View view = View.inflate(SelectShareShopOrGoodsActivity.this, R.layout.dialog_select_goods_company, null);
			LPNetworkRoundedImageView img = (LPNetworkRoundedImageView) view.findViewById(R.id.iv_headImage);
			TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
			img.setDefaultDrawableRes(R.drawable.default_goods);
			img.setImageUrl(goodsItem.getName());
			tv_info.setText("[推荐商品]"+goodsItem.getSignature());
			
			com.evsaza.bestface.cleantask.DialogUtils.DialogBuilder builder = new com.evsaza.bestface.cleantask.DialogUtils.DialogBuilder(context);
			builder.setTitle("发送给："+sendName)
			.setContentView(view)
			.setLeftText("取消")
			.setRightText("发送")
			.setListener(new ShareConfirmListener(SelectShareShopOrGoodsActivity.this));
			builder.build().show();
		}
		private class GoodsViewHolder {
			TextView goodsName;
			TextView textBranch;
			TextView stock;
			TextView goodsPrice;
			TextView saleNumber;
			ImageView selectImg;
			LPNetworkImageView img;
		}
	}
	private int selectedShopIndex = -1;
	private String selectedGoodsId = "";
	/**
	 * Builds the paged request, where curPage is start/rows+1: start 0 gives page 1, and start 40
	 * with rows 20 gives page 3; rows must not be zero. The overlay appears only when showLoading
	 * is set and no goods are listed yet, so a later page keeps the current rows visible.
	 * isRefresh, goodName and showLoading are passed to the callback along with this activity.
	 */
	final void loadGoods(int start, final int rows, final boolean isRefresh,
			Long userId, final String goodName, final boolean showLoading) {
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
		if(showLoading && goods.isEmpty()){
			if(AppState.getInstance().networkAvailable){
				showLoading();
			}else{
				showLoadingRetry();
			}
		}
		JSONObject json = new JSONObject();
		try {
			json.put("start", start);
			json.put("curPage", start/rows+1);
			json.put("pageSize", rows);
			json.put("goodName", goodName);
			json.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request = HttpClient.request(
				ServerConfig
						.toApiUrl("/ass/good/recommendGood.json"),
				json, new ShopGoodsListRequest(this, this, isRefresh, goodName, showLoading), true, false,
				true);
	}
	
	/**
	 * Unlike loadGoods, this always shows the overlay and sends only userId, with no paging or
	 * search term.
	 */
	private void loadShops(Long userId) {
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String path = ServerConfig.toApiUrl("/ass/shop/recommendShop.json");

		if(AppState.getInstance().networkAvailable){
			showLoading();
		}else{
			showLoadingRetry();
		}
		request = HttpClient.request(path, json, new ShopListRequest(this, this), true, false, true);
	}
	
	/**
	 * Sends selectType and the four share fields back and finishes; if no selected row was ever
	 * bound, the share extras are null.
	 */
	final void returnShareResult(){
		Intent intent = new Intent();
		intent.putExtra("selectType", selectType);
		intent.putExtra("shareName", shareName);
		intent.putExtra("shareDesc", shareDesc);
		intent.putExtra("shareImgUrl", shareImgUrl);
		intent.putExtra("sharePreviewUrl", sharePreviewUrl);
		setResult(RESULT_OK, intent);
		finish();
	}
	@Override
	public void onReload() {
		super.onReload();
		if(selectType == 1){
			loadShops(LPApplicationLike.getInstance()
					.getUserInfo().getUserId());
		}else if(selectType == 2){
			loadGoods(0,pageSize,true,userId,goodName,true);
		}
	}
	
	@Override
	public void showLoading(){
		loadingView.showLoading(this);
		loadingView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Each overlay helper sets the loading view's state and makes it visible; hideLoading instead
	 * sets it to INVISIBLE, so it keeps its space but no longer shows.
	 */
	@Override
	public void hideLoading(){
		loadingView.showContent(this);
		loadingView.setVisibility(View.INVISIBLE);
	}
	@Override
	public void showLoadingMessageById(int resId){
		loadingView.showLoadError(this, resId);
		loadingView.setVisibility(View.VISIBLE);
	}
	@Override
	public void showLoadingWithTextFlag(String text,boolean searchMode){
		loadingView.showEmpty(context,text,searchMode);
		loadingView.setVisibility(View.VISIBLE);
	}
	@Override
	public void showLoadingWithFlag(int text,boolean searchMode){
		loadingView.showEmptyWithResText(context, text, searchMode);
		loadingView.setVisibility(View.VISIBLE);
	}
	@Override
	public void showLoadingRetry(){
		loadingView.showLoadingState(context);
		loadingView.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (request != null) {
			request.cancel();
		}
	}
	
	/**
	 * Colours the whole text red with SPAN_INCLUSIVE_EXCLUSIVE; when forContent is false the text
	 * comes back unstyled.
	 */
	private SpannableString highlightText(String text, boolean forContent) {
		SpannableString spanText = new SpannableString(text);
		if(forContent){
			spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_red_e42c39)), 0, spanText.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return spanText;
	}
	
	/**
	 * Search text sent as goodName with goods requests; it starts as the empty string, and
	 * onReload reuses whatever it currently holds.
	 */
	String goodName = "";

}
