/*
 * Shows a paged, pull-to-refresh list of recommended goods, either the GOODS list or the RECORD
 * list, chosen through the fragment arguments. loadPage posts a page request and parses
 * data.pagination.datas into RecommendGoods. It uses totalRow to set the footer and toggles the
 * empty text. onResume and visibility changes start a refresh when the matching AppState flag asks
 * for it. Row actions open the edit screen, confirmation dialogs or the recommend request, and
 * dialogShowing keeps one dialog at a time until FragmentDismissListener clears it.
 */
package com.evsaza.bestface.recommendgoods;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fragment.BaseLoadingFragment;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.Item;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.utils.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendGoodsListFragment extends BaseLoadingFragment implements RecommendGoodsAdapter.GoodsActionListener {
	
	public enum GoodsListType {
		GOODS, RECORD
	}
	
	RefreshListLayout refreshLayout;
	private TextView emptyText;
	
	GoodsListType type;
	RecommendGoodsAdapter adapter;
	/**
	 * Backing list shared with the adapter. It is created in the constructor so it exists before
	 * onCreateView, and it is cleared in place on refresh rather than replaced.
	 */
	List<RecommendGoods> goods;
	/**
	 * Server-reported total, compared with goods.size() to decide whether more pages remain.
	 */
	int totalRow;
	/**
	 * Set from each page reply or after error 2800. When true, onRecommend shows the once-a-day
	 * notice instead of sending a request.
	 */
	boolean isRecommend;
	/**
	 * Set from each page reply or after error 2801. When true, onRecommend shows the frozen-shop
	 * notice.
	 */
	boolean isShopLocked;
	/**
	 * Shop name of the first album with lockState 1, used in frozen-shop messages. It stays null
	 * when no album is locked.
	 */
	String lockedShopName;
	
	/**
	 * The page request in flight. It is cancelled before a new page loads and in onDestroy, so
	 * only the latest reply updates the list.
	 */
	private com.android.volley.Request<?> request;
	
	public RecommendGoodsListFragment() {
		goods = new ArrayList<RecommendGoods>();
	}
	
	boolean actionPending = false;
	/**
	 * Stays true while one of this fragment's dialogs is open, so repeated taps do not stack
	 * dialogs.
	 */
	boolean dialogShowing = false;
	
	/**
	 * Stores the list type as an argument so onCreateView can read it back after the fragment is
	 * recreated.
	 */
	public static RecommendGoodsListFragment newInstance(GoodsListType type) {
		RecommendGoodsListFragment fragment = new RecommendGoodsListFragment();
		
		Bundle args = new Bundle();
		args.putSerializable("type", type);
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments must be present, so instances should come from newInstance.
		type = (GoodsListType) getArguments().getSerializable("type");
		
		View view = inflater.inflate(R.layout.fragment_recommend_goods_list, container, false);
		
		refreshLayout = (RefreshListLayout) view.findViewById(R.id.recommendGoodsListView);
		emptyText = (TextView) view.findViewById(R.id.text_empty);
		
		refreshLayout.setOnLoadListener(new RefreshListLayout.OnLoadListener() {
			@Override
			public void onRefresh() {
				// Refresh asks for offset 0 with 20 rows. Load-more starts at the count already
				// shown; for example, 40 rows load offset 40.
				loadPage(0, 20, true);
			}
			@Override
			public void onLoadMore() {
				int start = goods.size();
				loadPage(start, 20, false);
			}
		});
		
		adapter = new RecommendGoodsAdapter(getActivity(), type);
		adapter.setItems(goods);
		adapter.setListener(this);
		refreshLayout.setAdapter(adapter);
		
		updateEmptyText();
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Each list clears only its own AppState flag once its refresh starts, so one request
		// triggers one reload.
		if (GoodsListType.GOODS == type && AppState.getInstance().goodsNeedRefresh) { 
			refreshLayout.startRefreshing();
			AppState.getInstance().goodsNeedRefresh = false;
		} else if (GoodsListType.RECORD == type && AppState.getInstance().recordNeedRefresh) {
			refreshLayout.startRefreshing();
			AppState.getInstance().recordNeedRefresh = false;
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		// Checks the same flags as onResume, so a tab that becomes visible picks up a pending
		// refresh.
		if (isVisibleToUser) {
			if (GoodsListType.RECORD == type && AppState.getInstance().recordNeedRefresh) {
				refreshLayout.startRefreshing();
				AppState.getInstance().recordNeedRefresh = false;
			} else if (GoodsListType.GOODS == type && AppState.getInstance().goodsNeedRefresh) {
				refreshLayout.startRefreshing();
				AppState.getInstance().goodsNeedRefresh = false;
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Cancelling here stops a late reply from updating a destroyed fragment's views.
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
	}
	
	private void updateEmptyText() {
		// Besides setting the empty text for the list type, this starts the first refresh and
		// records the locked shop name.
		emptyText.setText(type == GoodsListType.GOODS ? "空空如也，赶紧添加好货吧！" : "你还没有推荐过好货，赶紧去推荐吧！");
		refreshLayout.startRefreshing();
		
		// Only the first album with lockState 1 is kept.
		for (Item item : LPApplicationLike.getInstance().getUserInfo().getAlbums()) {
			if (item.getLockState() == 1) {
				lockedShopName = item.getShopName();
				break;
			}
		}
	}
	
	/**
	 * 请求数据
	 */
	private void loadPage(int start, int pageSize, final boolean refresh) {
		// Cancelling the previous request keeps a slow earlier page from landing after a newer
		// one.
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
		
		String url = ServerConfig.toApiUrl("/ass/good/recommendGoodsList.json");
		
		JSONObject reqObj = new JSONObject();	
		try {
			reqObj.put("start", start);
			// curPage is 1-based. For example, start 40 with pageSize 20 gives page 3, and start 0
			// gives page 1.
			reqObj.put("curPage", start / pageSize + 1);
			reqObj.put("pageSize", pageSize);
			if (type == GoodsListType.RECORD) {
				// RECORD lists filter by status 1. GOODS lists send no status.
				reqObj.put("status", 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		request = HttpClient.request(url, reqObj, new ApiCallback(getActivity()) {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				if (refresh) {
					goods.clear();
				}

				JSONObject jsonData = response.optJSONObject("data");
				// The recommend and shop-lock flags are refreshed from every page reply and drive
				// the notices in onRecommend.
				isRecommend = jsonData.optBoolean("isRecommend", false);
				isShopLocked = jsonData.optBoolean("isShopLock", false);
				totalRow = jsonData.optInt("totalRow", 0);
				
				JSONArray itemArray = jsonData.optJSONObject("pagination").optJSONArray("datas");
				// Stays true for an empty page too, so an empty GOODS list can still show the
				// guide.
				boolean allChecked = true;
				for (int i = 0; i < itemArray.length(); i++) {
					JSONObject itemObj = itemArray.optJSONObject(i);
					RecommendGoods item = new RecommendGoods();
					item.setRecommendId(itemObj.optLong("recommendId"));
					item.setGoodsId(itemObj.optLong("goodsId"));
					item.setName(itemObj.optString("name"));
					item.setPicUrl(itemObj.optString("picUrl"));
					item.setMinPrice(itemObj.optDouble("minPriceStr"));
					item.setMaxPrice(itemObj.optDouble("maxPriceStr"));
					item.setMaxPrice(itemObj.optDouble("maxPriceStr"));
					item.setMarketPriceStr(itemObj.optDouble("marketPriceStr"));
					item.setInventory(itemObj.optInt("inventory"));
					item.setSalesCount(itemObj.optInt("salesCount"));
					item.setLikeCount(itemObj.optInt("likeCount"));
					// Only GOODS rows with status 0 are checked, so RECORD rows always show their
					// record layout.
					item.setChecked(itemObj.optInt("status") == 0 && type == GoodsListType.GOODS);
					item.setRemark(itemObj.optString("remark"));
					item.setRecommendTime(itemObj.optLong("recommendTime"));
					// A missing goodsStatus defaults to 1. With that value the adapter hides the
					// status view and onRecommend allows recommending.
					item.setGoodsStatus(itemObj.optInt("goodsStatus", 1));
					
					goods.add(item);
					
					if (!item.isChecked()) {
						allChecked = false;
					}
				}
				
				// The guide preference is consulted only on GOODS refreshes. The guide shows when
				// every row is checked; otherwise the preference is turned off without showing it.
				if (refresh && type == GoodsListType.GOODS) {
					if (PrefsStore.isNeedShowRecommendGuideDialog(getActivity())) {
						if (allChecked) { // 显示指引对话框
							showGuideDialog();
						} else {
							PrefsStore.saveNeedShowRecommendGuideDialog(getActivity(), false);
						}
					}
				}
				
				adapter.notifyDataSetChanged();
				
				if (refresh) {
					refreshLayout.stopRefreshing();
					// The finish text shows once the loaded count reaches totalRow. For example,
					// 40 of 45 shows load-more, and 45 of 45 shows finish.
					if (totalRow - goods.size() <= 0) {
						refreshLayout.showFinishText();
					} else {
						refreshLayout.showLoadMore();
					}
				} else {
					refreshLayout.finishLoadMore();
					if (totalRow - goods.size() <= 0) {
						refreshLayout.showFinishText();
					} else {
						refreshLayout.showLoadMore();
					}
				}
				
				refreshEmptyVisibility();
			}
			
			@Override
			public void onFailure(RequestError error) {
				super.onFailure(error);
				// Errors are toasted only while this page is visible to the user.
				if (getUserVisibleHint()) {
					if (!error.isNetworkError()) {
						showToastText(error.getMessage());
					} else {
						if (refresh) {
							showToastText(HttpClient.getRefreshErrorMessage(error));
						} else {
							showToastText(HttpClient.getRefreshErrorMessage(error));
						}
					}
				}
				
				if (refresh) {
					refreshLayout.stopRefreshing();
				} else {
					refreshLayout.finishLoadMore();
				}
				// The refreshing state is cleared on both paths, so the spinner cannot stay on
				// after a failure.
				refreshLayout.setRefreshing(false);
				
				refreshEmptyVisibility();
			}
		},true, false, true);
	}
	
	final void refreshEmptyVisibility() {
		// The empty text shows whenever no goods are held, including after a failed first load.
		emptyText.setVisibility(goods == null || goods.size() == 0 ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void onEdit(RecommendGoods good) {
		EditRecommendGoodAcitivity.start(getActivity(), good);
	}

	@Override
	public void onRecommend(RecommendGoods good) {
		// Checks run in order and the first match wins: a locked shop, then a goodsStatus other
		// than 1, then the daily limit. Only when none applies does the tip dialog open or the
		// request go out.
		if (!dialogShowing) {
			dialogShowing = true;
			
			DialogUtils.DialogBuilder builder = null;
			
			if (builder == null && isShopLocked) {
				builder = new DialogUtils.DialogBuilder(getActivity())
					.setContent(new StringBuilder().append("你的")
						.append(lockedShopName).append("已被冻结，暂时不能推荐商品").toString());
			}
			
			if (builder == null && good.getGoodsStatus() != 1) {
				builder = new DialogUtils.DialogBuilder(getActivity())
					.setContent("不能推荐已失效的商品");
			}
			
			if (builder == null && isRecommend) {
				builder = new DialogUtils.DialogBuilder(getActivity())
					.setContent("每天只能推荐一次，请明天再来");
			}
			
			if (builder != null) {
				builder.setTitle("提示")
						.setRightText("知道了");
				Dialog dialog = builder.build();
				dialog.show();
				// The shared dismiss listener clears dialogShowing when the notice closes.
				dialog.setOnDismissListener(dismissListener);
			} else {
				if (PrefsStore.isNeedShowRecommendTipDialog(getActivity())) {
					showRecommendDialog(good);
				} else {
					recommendGood(good);
					// No dialog opens on this path, so the flag is reset at once.
					dialogShowing = false;
				}
			}
		}
	}
	
	final void recommendGood(final RecommendGoods good) {
		// The recommendation is sent through RecommendGoodsRequest.removeRecommendGoods with the
		// item's recommendId.
		RecommendGoodsRequest.removeRecommendGoods(good.getRecommendId(), new ApiCallback(getActivity()) {

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				// On success the list reloads, and the record and shop refresh flags are set for
				// other screens to act on.
				refreshLayout.startRefreshing();
				AppState.getInstance().recordNeedRefresh = true;
				AppState.getInstance().shopNeedRefresh = true;
				showToastText("推荐成功");
			}

			@Override
			public void onFailure(RequestError error) {
				super.onFailure(error);
				
				// Errors 2800 and 2801 also set isRecommend or isShopLocked, so later taps show
				// the notice without a request.
				if (error.getCode() == 2800) {
					showToastText("每天只能推荐一次，请明天再来");
					isRecommend = true;
				} else if (error.getCode() == 2801) {
					showToastText(new StringBuilder().append("你的")
							.append(lockedShopName).append("已被冻结，暂时不能推荐商品").toString());
					isShopLocked = true;
				} else if (error.getCode() == 2802) {
					showToastText("商品已失效");
				} else {
					showToastText(error.getMessage());
				}
			}
			
		});
	}
	
	@Override
	public void onDelete(final RecommendGoods good) {
		if (!dialogShowing) {
			dialogShowing = true;
			
			Dialog deleteDialog = new DialogUtils.DialogBuilder(getActivity())
									.setTitle("提示")
									.setContent("确定要删除吗？删除后不可撤销")
									.setLeftText("取消")
									.setRightText("删除")
									.setListener(new RecommendConfirmListener(this, good))
									.build();
			deleteDialog.setOnDismissListener(dismissListener);
			deleteDialog.show();
		}
	}

	public void showRecommendDialog(final RecommendGoods good) {
		View contentView = LayoutInflater.from(getActivity())
				.inflate(R.layout.dialog_nearby_boss_tip, null);
		final View checkLayout = contentView.findViewById(R.id.checkLayout);
		final View checkImg = contentView.findViewById(R.id.checkImg);
		
		TextView tv = (TextView) contentView
				.findViewById(R.id.text_tip);
		tv.setText("确定要推荐吗？每天只能推荐一次，推荐后不可撤销");

		checkLayout.setOnClickListener(new CheckToggleListener(this, checkImg));

		Dialog dialog = new DialogUtils.DialogBuilder(getActivity())
				.setTitle("提示").setContentView(contentView)
				.setLeftText("取消").setRightText("推荐")
				.setCanceledOnTouchOutside(true)
				.setListener(new ConfirmDialogListener(this, good)).build();

		dialog.show();
		dialog.setOnDismissListener(dismissListener);
	}
	
	/**
	 * One listener instance resets dialogShowing for the notice, delete and recommend dialogs.
	 */
	private DialogInterface.OnDismissListener dismissListener = new FragmentDismissListener(this); 
	
	final void showGuideDialog() {
		// Full-screen guide sized to the device screen. Tapping its main layout closes it through
		// DismissClickListener.
		Dialog dialog = new Dialog(getActivity(), R.style.Full_Dialog);
		dialog.setContentView(R.layout.dialog_recommend_goods_page);
		
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = DeviceInfo.getScreenWidth(getActivity());
        lp.height = DeviceInfo.getScreenHeight(getActivity()) ;
		dialog.getWindow().setAttributes(lp);
		
		TextView textTip = (TextView) dialog.findViewById(R.id.textTip);
		dialog.findViewById(R.id.main_layout).setOnClickListener(new DismissClickListener(this, dialog));
		
		SpannableString spannable = new SpannableString(textTip.getText());
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFFFD801);
		// Colors the first four characters of the tip yellow. The tip text must be at least four
		// characters long, or setSpan throws.
		spannable.setSpan(colorSpan, 0, 4, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

		textTip.setText(spannable);
		
		dialog.show();
		
		// The preference is cleared once the guide is shown, so later refreshes skip it.
		PrefsStore.saveNeedShowRecommendGuideDialog(getActivity(), false);
	}
}
