/*
 * Shows a commission leaderboard for one subbranch over a day range picked in a radio group.
 * launch packs the shop number and subbranch id into extras, and onCreate reads them back. It then
 * builds the list with a header holding the commission text, the position text, a loading view and
 * a tip, and fires the first request. Each load cancels any still-pending request, posts the day
 * count and subbranch id, and passes the response to CommissionRankingsCallback. The rankings list
 * is what RankingAdapter renders, and updateEmptyState switches between the empty message and the
 * content.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.TagInfo;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommissionRankingsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

	private RadioGroup rankingsTypeGroup;
	private TextView top10TipText;
	RefreshListLayout listLayout;
	TextView earnCommissionText;
	TextView myPositionText;
	/**
	 * Holds a day count taken from OrderConstants.dayRangeDays rather than a type code; it is sent
	 * to the server as "days".
	 */
	private int rankingType;
	private String shopNo;
	private long subbranchId;
	/**
	 * RankingAdapter reads this list by position, so its size alone decides how many ranking rows
	 * appear.
	 */
	List<TagInfo> rankings = new ArrayList<TagInfo>();
	RankingAdapter adapter;
    /**
     * Kept so that both the next load and onDestroy can cancel a request that has not finished.
     */
    private Request<?> rankingRequest;
	LoadingView loadingView;
	
    /**
     * The extras keys here must match the ones read back in isPopupWindow.
     */
    public static void launch(Context context, String shopNo, long subbranchId) {
		Bundle bundle = new Bundle();
		bundle.putString("shopNo", shopNo);
		bundle.putLong("subbranchId", subbranchId);
		ActivityLauncher.start(context, CommissionRankingsActivity.class, bundle);
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isPopupWindow();
        setTitleText((CharSequence) "佣金排行榜");
        setContentView(R.layout.page_commission_rankings);
        // Set before initViews so the first loadRankings takes the plain showLoading branch
        // instead of showLoadingRetry.
        AppState.getInstance().loadingAllowed = true;
        initViews();		
	}
	
	/**
	 * Without extras, shopNo stays null and subbranchId stays 0, and that 0 is then posted as the
	 * subbranch id.
	 */
	private void isPopupWindow() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			shopNo = bundle.getString("shopNo");
			subbranchId = bundle.getLong("subbranchId");
		} 
	}
	
	private void initViews() {
		rankingsTypeGroup = (RadioGroup) findViewById(R.id.radioGroupRankingsType);
		listLayout = (RefreshListLayout) findViewById(R.id.listView);
		// The default button is checked before the listener is attached, so this selection does
		// not fire onCheckedChanged and start a second load; index 1 matches the seven-day button.
		rankingsTypeGroup.check(R.id.radioSevenDay);
		rankingType = OrderConstants.dayRangeDays[1];
		rankingsTypeGroup.setOnCheckedChangeListener(this);
		
		View headView = LayoutInflater.from(context).inflate(R.layout.view_commission_rankings_header, null);
		earnCommissionText = (TextView) headView.findViewById(R.id.textEarnCommission);
		myPositionText = (TextView) headView.findViewById(R.id.textMyPosition);
		
		loadingView = (LoadingView) headView.findViewById(R.id.loadingView);
        loadingView.setReloadListener(this);
        
        top10TipText = (TextView) headView.findViewById(R.id.textTop10Tip);
        
        // The header is added as non-selectable, so it takes the list's first row while adapter
        // position 0 is still the first ranking.
        listLayout.getListView().addHeaderView(headView, null, false);
        adapter = new RankingAdapter();
        listLayout.setAdapter(adapter);
        listLayout.setOnLoadListener(new CommissionRefreshListener(this));

		loadRankings(true);
	}
	
	/**
	 * With no rankings the top-10 tip is hidden and the loading view shows the empty message;
	 * otherwise the loading view is hidden.
	 */
	final void updateEmptyState() {
		top10TipText.setVisibility(rankings.isEmpty() ? View.GONE : View.VISIBLE);
		if (rankings.isEmpty()) {
			showLoadingWithTextFlag("暂无数据", false);
		} else {
			hideLoading();
		}
    }
	
	/**
	 * When showLoading is false the loading view is left untouched; the same flag is also passed
	 * to the callback.
	 */
	void loadRankings(boolean showLoading) {
    	// The field is overwritten below, so this is the last point where an earlier request that
    	// isCanceled() reports false for can be given cancel().
    	if (rankingRequest != null && !rankingRequest.isCanceled()) {
			rankingRequest.cancel();
		}

		// A JSONException is only printed, so the request is still sent with whatever parameters
		// were added before it.
		final String url = ServerConfig.toApiUrl("/ass/subbranch/subbranchRanking.json");
		JSONObject params = new JSONObject();
		try {
			params.put("days", rankingType);
			params.put("subbranchId", subbranchId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (showLoading) {
			if (AppState.getInstance().loadingAllowed) {
				showLoading();
			} else {
				showLoadingRetry();
			}
		}
		// The returned request replaces the field, so only the latest load can be cancelled later.
		rankingRequest = HttpClient.request(url, params, new CommissionRankingsCallback(this, this, showLoading), true, false, true);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
    	// 取消未完成的排行请求。
    	if (rankingRequest != null && !rankingRequest.isCanceled()) {
			rankingRequest.cancel();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the range group is handled; any other group passed in is ignored.
		if (group == rankingsTypeGroup) {
			// 根据选中项更新排行天数
			if (checkedId == R.id.radioYesterday) {
				rankingType = OrderConstants.dayRangeDays[0];
			} else if (checkedId == R.id.radioSevenDay) {
				rankingType = OrderConstants.dayRangeDays[1];
			} else if (checkedId == R.id.radioOneMonth) {
				rankingType = OrderConstants.dayRangeDays[2];
			}
			// 重新加载数据
			earnCommissionText.setText("0.00");
			myPositionText.setText("当前你的排名第--名");
			rankings.clear();
	        // Setting the same adapter again makes the list redraw from the now empty rankings.
	        listLayout.setAdapter(adapter);
			loadRankings(true);
		}
		
	}
	
	class RankingAdapter extends BaseAdapter {

		private RankingAdapter() {
		}

		@Override
		public int getCount() {
			return rankings.size();
		}

		@Override
		public Object getItem(int position) {
			return rankings.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_commission_ranking, parent, false);
				holder = new ViewHolder();
				holder.rankingIcon = (ImageView) convertView.findViewById(R.id.imgRankingPosition);
				holder.rankingNumber = (TextView) convertView.findViewById(R.id.textRankingPosition);
				holder.profileImage = (LPNetworkImageView) convertView.findViewById(R.id.imgProfile);
				holder.nameText = (TextView) convertView.findViewById(R.id.textName);
				holder.commissionText = (TextView) convertView.findViewById(R.id.textCommission);
				holder.divider = convertView.findViewById(R.id.divider);
				holder.footerDivider = convertView.findViewById(R.id.footerDivider);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			TagInfo data = rankings.get(position);
			// The top three rows show medal icons. The number is made INVISIBLE rather than GONE
			// so its space is kept. From the fourth row on the number shows position + 1, e.g.
			// position 3 shows "4".
			if (position >= 0 && position <= 2) {
				holder.rankingNumber.setVisibility(View.INVISIBLE);
				holder.rankingIcon.setVisibility(View.VISIBLE);
				if (position == 0) {
					holder.rankingIcon.setImageResource(R.drawable.goldmedal);
				} else if (position == 1) {
					holder.rankingIcon.setImageResource(R.drawable.silvermedal);
				} else {
					holder.rankingIcon.setImageResource(R.drawable.bronzemedal);
				}
			} else {
				holder.rankingNumber.setVisibility(View.VISIBLE);
				holder.rankingIcon.setVisibility(View.INVISIBLE);
				holder.rankingNumber.setText((position + 1) + "");
			}
			
			// With 5 rankings, position 4 hides the divider and shows the footer divider; every
			// other row does the opposite.
			holder.divider.setVisibility(position == rankings.size() - 1 ? View.GONE : View.VISIBLE);
			holder.footerDivider.setVisibility(position == rankings.size() - 1 ? View.VISIBLE : View.GONE);
			
			// Set on every bind because rows are recycled and may still hold another entry's image
			// state.
			holder.profileImage.setDefaultDrawableRes(R.drawable.default_profile);
	        // TagInfo's name is used as the image URL, its code as the display name, and its
	        // description as the commission amount.
	        holder.profileImage.setImageUrl(data.getName());
			holder.nameText.setText(data.getCode());
			// Cleared first because append adds to existing text, which on a recycled row would
			// still hold the previous amount.
			holder.commissionText.setText("");
            holder.commissionText.append(AppUtils.formatPrice(context, data.getDescription(), true));
			return convertView;
		}
		
		private class ViewHolder {
			ImageView rankingIcon;
			TextView rankingNumber;
			LPNetworkImageView profileImage;
			TextView nameText;
			TextView commissionText;
			View divider;
			View footerDivider;
		}
		
	}

	/**
	 * Each state method pairs a LoadingView state with its visibility, so the view is GONE only
	 * when content is shown.
	 */
	@Override
    public void showLoading() {
        loadingView.showLoading(this);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.showContent(this);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingMessageById(int messageId) {
        loadingView.showLoadError(this, messageId);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingWithTextFlag(String text, boolean textFlag) {
        loadingView.showEmpty(context, text, textFlag);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingRetry() {
        loadingView.showLoadingState(this);
        loadingView.setVisibility(View.VISIBLE);
    }
    
    /**
     * The loading view was given this activity as its reload listener in initViews, so a retry
     * there reloads with the indicator.
     */
    @Override
    public void onReload() {
        loadRankings(true);
    }
}
