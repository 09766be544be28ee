/*
 * Lets the user pick one of their own goods to recommend, by loading a paged, searchable list from
 * the server into a RefreshListLayout. onCreate builds the views, then initData reads the user's
 * albums to decide whether the list is frozen, and reads the good being edited from the intent.
 * The shared goods list feeds GoodsAdapter, whose notifyDataSetChanged re-marks the edited good
 * and toggles the confirm button. Confirming either returns the chosen good to the caller or opens
 * EditRecommendGoodAcitivity, whose OK result is passed back up.
 */
package com.evsaza.bestface.recommendgoods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.Item;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.CustomSearchView;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendGoodsChooseActivity extends BaseActivity implements CustomSearchView.SearchListener, RefreshListLayout.OnLoadListener{

	RefreshListLayout refreshLayout;
	GoodsAdapter adapter;
	List<RecommendGoods> goods;//需要加载到listView 的商品， 一般情况下与allgoods是同一个引用
	List<RecommendGoods> allGoods;//所有商品
	List<RecommendGoods> tempGoods;
	private CustomSearchView searchView8;
	private TextView emptyTip;
	int page;
	private com.android.volley.Request<?> request;
	String keyword;//搜索关键字
	RecommendGoods editingGood;//正由编辑页数据
	boolean isFirst;//接下来的流程是不是进入第一次发布的流程
	boolean isFrozen;//冻结
	boolean hasEditingGood;//是否有编辑的商品
	private String blockedName;//冻结名称

	/**
	 * Shortcut for the normal case, where the next step is not the first-publish flow.
	 */
	public static void start(Activity activity, RecommendGoods good, int requestCode){
		start(activity, good, false, requestCode);
	}
	
	/**
	 * Puts the good (may be null) and the first-publish flag into the bundle that initData reads
	 * back under the same keys, and starts for a result so the caller sees the choice.
	 */
	public static void start(Activity activity, RecommendGoods good, boolean isFirst, int requestCode){
		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_good", good);
		bundle.putBoolean("extra_is_first",isFirst);
		ActivityLauncher.startForResult(activity, RecommendGoodsChooseActivity.class, bundle,requestCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_choose_recommend_good);
		setTitleText("选择商品");
		setRightTitleText("确定");
		setRightTitleListener(this);
		// The confirm button stays gray and disabled until notifyDataSetChanged finds the edited
		// good in the list.
		setRightTitleEnabled(false);
		setRightTitleColor(getResources().getColor(R.color.text_light_gray));
		// initViews must come first, because initData uses refreshLayout and emptyTip.
		initViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(request != null && !request.isCanceled()){
			request.cancel();
		}
	}

	/**
	 * The adapter is attached before the lists exist, which is fine because getCount and getGood
	 * return 0 or null while goods is null.
	 */
	private void initData(){
		adapter = new GoodsAdapter();
		refreshLayout.setAdapter(adapter);
		goods = new ArrayList<RecommendGoods>();
		allGoods = new ArrayList<RecommendGoods>();
		tempGoods = new ArrayList<RecommendGoods>();
		List<Item> universal = LPApplicationLike.getInstance().getUserInfo().getAlbums();
		// Only the first album of type 1 is looked at, and the loop stops there. If no album has
		// type 1, isFrozen stays false, blockedName stays null and no refresh is started here.
		for (Item item : universal) {
			if(item.getType()!=1){
				continue;
			}
			int status = item.getStatus();
			// Status 3 or 0 counts as frozen. A frozen list never loads, and pull-to-refresh is
			// switched off.
			isFrozen = status==3||status==0;
			if(!isFrozen){
				refreshLayout.startRefreshing();
			}else{
				refreshEmptyTip();
				refreshLayout.setEnabled(false);
			}
			blockedName = item.getName();
			break;
		}
		emptyTip.setText(isFrozen?"你的"+blockedName+"已被冻结，暂时不能推荐商品":"你还没有可推荐的商品，赶紧去上架商品吧！");
		editingGood = (RecommendGoods) getIntent().getSerializableExtra("extra_good");
		isFirst = getIntent().getBooleanExtra("extra_is_first", false);
		// With an edited good, confirming returns the choice to the caller. Without one, it goes
		// on to the edit page.
		hasEditingGood = editingGood == null ? false : true;
	}
	
	private void initViews(){
		refreshLayout = (RefreshListLayout)findViewById(R.id.goodsListView);
		searchView8 = (CustomSearchView) findViewById(R.id.searchView);
		emptyTip = (TextView) findViewById(R.id.textEmptyTip);
		refreshLayout.setOnLoadListener(this);
		searchView8.setOnSearchEventListener(this);
		searchView8.setSearchEditHint("搜索");
	}
	
	class GoodsAdapter extends BaseAdapter{

		final RecommendGoodsChooseActivity activity = RecommendGoodsChooseActivity.this;

		@Override
		public Object getItem(int arg0) {
			return getGood(arg0);
		}

		@Override
		public int getCount() {
			return goods == null ? 0 : goods.size();
		}
		
		public RecommendGoods getGood(int position){
			return goods == null ? null : goods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup arg2) {
			ViewHolder holder;
			if (contentView == null) {
				contentView = LayoutInflater.from(context).inflate(
						R.layout.item_choose_recommend_good, arg2, false);
				holder = new ViewHolder();
				holder.image = (LPNetworkImageView) contentView
						.findViewById(R.id.img_good);
				holder.image.setDefaultDrawableRes(R.drawable.default_goods);
				holder.image.setDontLoadSameUrl(true);
				holder.checkBox = (ImageView) contentView.findViewById(R.id.imgCheckBox);
				holder.nameText = (TextView) contentView
						.findViewById(R.id.text_name);
				holder.priceText = (TextView) contentView
						.findViewById(R.id.text_price);
				holder.stockText = (TextView) contentView
						.findViewById(R.id.text_stock);
				holder.salesText = (TextView) contentView
						.findViewById(R.id.text_sailed);
				contentView.setTag(holder);
			} else {
				holder = (ViewHolder) contentView.getTag();
			}
			RecommendGoods good = getGood(position);
			// Bind runs on every row, recycled or not, so every field is set each time to
			// overwrite the previous row's values.
			holder.image.setImageUrl(ServerConfig.toResourceUrl(good.getPicUrl()));
			holder.nameText.setText(good.getName());
			holder.priceText.setText("价格: ");
			DecimalFormat format = new DecimalFormat("0.00");
			// Prices always show two decimals, for example a minimum price of 12.5 becomes
			// "￥12.50". It is appended in red at 1.09 times the size after the plain "价格: " label.
			SpannableString string = new SpannableString("￥" + format.format(good.getMinPrice()));
			string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_red_e42c39)),0,
					string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			string.setSpan(new RelativeSizeSpan(1.09f), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.priceText.append(string);
			holder.stockText.setText("库存: "+good.getInventory()+"件");
			holder.salesText.setText("销量: "+good.getSalesCount()+"件");
			// A selected row gets a transparent background and a checked box, and an unselected
			// row gets white and an unchecked box.
			contentView.setBackgroundColor(getResources().getColor(good.isSelected() ? R.color.transparent : R.color.white));
			holder.checkBox.setImageResource(good.isSelected() ? R.drawable.default_check : R.drawable.default_uncheck);
			holder.position = position;
			contentView.setOnClickListener(new GoodsChooseClickListener(this));
			return contentView;
		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			setRightTitleColor(getResources().getColor(R.color.text_light_gray));
			setRightTitleEnabled(false);
			for (RecommendGoods recommendGoods : goods) {
				recommendGoods.setSelected(false);
				if(editingGood!=null){
					if(recommendGoods.getGoodsId() == editingGood.getGoodsId()){
						recommendGoods.setSelected(true);
						setRightTitleColor(getResources().getColor(R.color.text_dark_gray));
						setRightTitleEnabled(true);
					}
				}
			}
			refreshEmptyTip();
		}

		class ViewHolder {
			LPNetworkImageView image;
			TextView nameText;
			TextView priceText;
			TextView stockText;
			TextView salesText;
			ImageView checkBox;
			int position;
		}

	}

	@Override
	public void onRefresh() {
		// A pull-to-refresh always asks for the first 20 goods.
		requestGoods(0, 20, true);
	}

	@Override
	public void onLoadMore() {
		// Paging uses the number of goods already held as the offset, so a list of 40 asks for
		// items from index 40.
		requestGoods(goods.size(), 20, false);
	}
	
	private void requestGoods(int start, int pageSize, boolean isRefresh){
		// Only the latest request is kept. An earlier one goes through the same isCanceled()/cancel() check as
		// in onDestroy before being replaced.
		if(request != null && !request.isCanceled()){
			request.cancel();
		}
		String url = ServerConfig.toApiUrl("/ass/good//chooseGoodsList.json");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("start", start);
			// The page number is derived from the offset: start 40 with pageSize 20 gives curPage
			// 40/20+1 = 3.
			jsonObject.put("curPage", start/pageSize+1);
			// The name filter is sent only when a search keyword is set, so an empty keyword lists
			// all goods.
			if(!TextUtils.isEmpty(keyword)){
				jsonObject.put("goodsName", keyword);
			}
			jsonObject.put("pageSize", pageSize);
		} catch (JSONException e) {
			// A JSON error is only printed, and the request is still sent with whatever fields
			// were put.
			e.printStackTrace();
		}
		request = HttpClient.request(url, jsonObject, new RecommendGoodsChooseCallback(this, context, isRefresh), true, false, true);
	}

	@Override
	public void onSearch(String keyWord) {
		AppUtils.hideSoftInput(this);
		this.keyword = keyWord;
		// The keyword is stored even when frozen, so refreshEmptyTip can still choose its search
		// wording.
		if(!isFrozen){
			refreshLayout.startRefreshing();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Clearing the search box does not hit the server. It points goods back at allGoods and
		// clears keyword, and the adapter refresh re-applies selection and the empty tip.
		if(s.length()==0){
			goods = allGoods;
			keyword = "";
			adapter.notifyDataSetChanged();
		}
	}
	
	final void refreshEmptyTip(){
		// The tip shows only when there is nothing to list. Its wording depends on the keyword:
		// with no keyword it shows the frozen or no-goods message, otherwise "未找到相关商品".
		emptyTip.setVisibility(goods == null || goods.size() == 0 ? View.VISIBLE : View.GONE);
		if(TextUtils.isEmpty(keyword)){
			emptyTip.setText(isFrozen?"你的"+blockedName+"已被冻结，暂时不能推荐商品":"你还没有可推荐的商品，赶紧去上架商品吧！");
		}else{
			emptyTip.setText("未找到相关商品");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == R.id.right_title_text_btn){
			// Acts on the first selected good only, because of the break below.
			for (RecommendGoods good : goods) {
				if(good.isSelected()){
					// Fewer than 3 display images triggers a warning dialog, and
					// RecommendGoodsConfirmDialogListener receives the good to act on.
					if(good.getCommonCount()<3){
						new DialogUtils.DialogBuilder(context).setContent("你选择的商品展示图片不足3张，丰富优美的图片可以促成更多成交")
						.setLeftText("换个商品").setRightText("稍后完善").setListener(new RecommendGoodsConfirmDialogListener(this, good)).build().show();
					}else{
						if(!hasEditingGood){
							// Request code 1 matches the check in onActivityResult.
							EditRecommendGoodAcitivity.startForResult(this, good, isFirst, 1);
						}else{
							Intent intent = new Intent();
							intent.putExtra("extra_good", good);
							setResult(RESULT_OK, intent);
							finish();
						}
					}
					break;
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful edit page finishes this screen too and reports RESULT_OK up to whoever
		// started it.
		if(requestCode == 1 && resultCode == RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}
}
