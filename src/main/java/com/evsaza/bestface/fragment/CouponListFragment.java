/*
 * Shows one tab of coupons, chosen by couponType, as a paged list with pull-to-refresh and
 * load-more. requestCoupons sends each page request, and CouponListCallback passes the reply to
 * handleCouponResponse, which refills coupons in place and sets the list footer. Row buttons reach
 * onCouponAction, which opens the end/delete dialog, the edit screen, the share sheet or a
 * preview. AppState.needRefresh links the tabs: a successful action on another tab sets it, and
 * the typeThree tab reloads and clears it when shown.
 */
package com.evsaza.bestface.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.CouponManagerActivity;
import com.evsaza.bestface.EditCouponActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.adapter.CouponAdapter;
import com.evsaza.bestface.adapter.ShareGridAdapter;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.Coupon;
import com.evsaza.bestface.model.Item;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.bestface.view.dialog.ActionSheet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponListFragment extends BaseLoadingFragment implements CouponAdapter.OnCouponActionListener, LoadingView.ReloadListener {

    /**
     * Holds the latest list or end/delete request; each new request first cancels an unfinished
     * one stored here.
     */
    Request<?> request;

    /**
     * Sent as timeStatus and compared with OrderConstants.typeThree. It is -1 when the arguments
     * lack couponActiveType and stays 0 when there are no arguments.
     */
    int couponType;


    RefreshListLayout refreshLayout;

    CouponAdapter adapter;

    /**
     * Cleared and refilled in place, never reassigned, because this same instance was handed to
     * the adapter.
     */
    List<Coupon> coupons = new ArrayList<Coupon>();

    ArrayList<Item> shopUsers;

    LoadingView loadingView;

    Bundle extras;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null){
            couponType = args.getInt("couponActiveType",-1);
        }
        View view = inflater.inflate(R.layout.fragment_coupon, container, false);
        initViews(view);
        loadFirstPage();
        return view;
    }

    void loadFirstPage() {
        requestCoupons(0, 10, true, true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before onCreateView, which is why resetAndReload checks its
        // views for null.
        refreshIfNeeded();
    }

    private void initViews(View view) {
        refreshLayout = (RefreshListLayout) view.findViewById(R.id.couponListView);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        loadingView.setReloadListener(this);
        refreshLayout.addHeaderSpace(0);
        refreshLayout.setOnTouchListener(new HideKeyboardTouchListener(this));
        refreshLayout.setOnLoadListener(new CouponRefreshListener(this));
        // The adapter gets couponType when it is built, so couponType must be read from the
        // arguments before initViews runs, as onCreateView does.
        adapter = new CouponAdapter(getActivity(), couponType, coupons);
        adapter.setListener(this);
        refreshLayout.setAdapter(adapter);
        requestCoupons(0, 10, true, true);
    }

    private synchronized void refreshIfNeeded() {
        // A reload happens only when the flag is set, this is the typeThree tab and the tab is
        // visible.
        if (AppState.getInstance().needRefresh && OrderConstants.typeThree == couponType) { // 刷新点券
            if (getUserVisibleHint()){
                resetAndReload(true);
            }

        }
        // 已刷新点券的状态的界面刷新标志复位
        if (OrderConstants.typeThree == couponType && getUserVisibleHint()) {
            // Cleared only while this typeThree tab is visible, so a hidden tab keeps the flag
            // for when it is shown.
            AppState.getInstance().needRefresh = false;
        }

    }

    /**
     * Empties the list, reattaches the adapter and starts the layout's refresh indicator. It
     * returns at once while the views have not been created yet.
     */
    void resetAndReload(boolean autoFetch) {
        if (coupons == null || refreshLayout == null || adapter == null)
            return;
        coupons.clear();
        refreshLayout.setAdapter(adapter);
        refreshLayout.startRefreshing();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An unfinished request would call back into views that are already gone, so it is handed
        // to cancel() here.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
    }

    /**
     * Only one list request is kept in `request`; a new call first hands any unfinished one to
     * cancel(). Every caller passes limit 10, which matches the fixed pageSize.
     */
    void requestCoupons(int start, int limit, final boolean isRefresh, boolean showLoading) {
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
        // showLoading also becomes the callback's showErrorView. AppState.loadingEnabled picks
        // between showLoading and showLoadingAlt.
        if (showLoading) {
            if (AppState.getInstance().loadingEnabled) {
                showLoading(loadingView);
            } else {
                showLoadingAlt(loadingView);
            }
        }
        String url = ServerConfig.toApiUrl("/ass/coupon/couponSet/list.json");
        JSONObject param = new JSONObject();
        try {
            param.put("timeStatus", couponType);
            param.put("pageSize", 10);
            param.put("start", start);
            // curPage counts from 1 and is derived from start. With start 20 and limit 10 it is 3;
            // with start 25 it is still 3 because of integer division.
            param.put("curPage", start / limit + 1);
            request = HttpClient.request(url, param, new CouponListCallback(this, getActivity(), isRefresh, showLoading),
                    true, false, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses one page from data.datas into Coupon objects and appends them. A refresh first clears
     * coupons and passes the notBegin, onGoing and invalid counts to the host, which must be a
     * CouponManagerActivity. Any exception, such as a missing key, lands in the catch block, and
     * coupons parsed before it stay in the list.
     */
    void handleCouponResponse(boolean isRefresh, JSONObject response, boolean showError) {
        try {
            JSONObject resultObject = response.getJSONObject("data");
            if (isRefresh) {
                coupons.clear();
                int notBeginCount = resultObject.getInt("notBegin");
                int activeCount = resultObject.getInt("onGoing");
                int endCount = resultObject.getInt("invalid");
                CouponManagerActivity activity = (CouponManagerActivity) getActivity();
                activity.updateTabTitles(notBeginCount, activeCount, endCount);
            }
            JSONArray array = resultObject.getJSONArray("datas");
            for (int i = 0; i < array.length(); i++) {
                JSONObject couponJs = array.getJSONObject(i);
                Coupon coupon = new Coupon();
                coupon.setCouponId(couponJs.getLong("id"));
                coupon.setStatus(couponJs.getInt("currencyType"));
                coupon.setQuota(couponJs.getInt("limitNumber"));
                // Integer division drops the remainder; for example, a faceValue of 1550 becomes
                // 15.
                coupon.setValue(couponJs.getInt("faceValue") / 100);  // 金额已被除100
                coupon.setSuitToUse(couponJs.getInt("orderPrice") / 100);  // 金额已被除100
                coupon.setUsedCount(couponJs.getInt("circulation"));
                coupon.setReceiveCount(couponJs.getInt("receiveNumber"));
                coupon.setLimitPerUser(couponJs.getInt("usedNumber"));
                coupon.setStartTime(couponJs.getLong("effectiveTime"));
                coupon.setEndTime(couponJs.getLong("endTime"));
                // optString returns an empty string for a missing couponUrl, so that field alone
                // does not abort the page the way a missing required field does.
                coupon.setCoupUrl(couponJs.optString("couponUrl"));  // 点券链接
                coupons.add(coupon);
            }
            adapter.notifyDataSetChanged();

            updateEmptyView();

            if (isRefresh) {
                refreshLayout.stopRefreshing();
                // A page shorter than the fixed size 10 means there is no more data, so the finish
                // text replaces load-more. A full last page shows load-more once more, and the
                // empty page that follows then shows the finish text.
                if (array.length() < 10) {
                    refreshLayout.showFinishText();
                } else {
                    refreshLayout.showLoadMore();
                }
            } else {
                refreshLayout.finishLoadMore();
                if (array.length() < 10) {
                    refreshLayout.showFinishText();
                } else {
                    refreshLayout.showLoadMore();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            adapter.notifyDataSetChanged();
            refreshLayout.finishLoadMore();
            refreshLayout.setRefreshing(false);
            // The retry message replaces the list only when the request showed the loading view
            // and nothing is listed. Otherwise a toast appears, and only while the tab is visible.
            if (showError && coupons.isEmpty()) {
                showLoadingMessage(loadingView, R.string.please_request_again);
            } else if (getUserVisibleHint()) {
                if (isRefresh) {
                    showToastText(HttpClient.getRefreshErrorMessage(e));
                } else {
                    showToastText(HttpClient.getLoadMoreErrorMessage(e));
                }
            }
        }

    }

    private void updateEmptyView() {
        if (coupons.isEmpty()) {
            showLoadingText(loadingView, "暂无优惠券", false);
        } else {
            hideLoading(loadingView);
        }
    }

    public void refreshListIfVisible() {
        if (getUserVisibleHint()){
            refreshLayout.startRefreshing();
        }

    }

    @Override
    public void onCouponAction(int position, Coupon coupon, int action) {
        switch (action) {
            case R.id.textEnd:
                showDeleteOrEndDialog(coupon);
                break;
            case R.id.textEdit:
                extras = new Bundle();
                extras.putSerializable("extra_couponinfo", coupon);
                // Launched for a result with request code 2, with the coupon passed under
                // extra_couponinfo.
                ActivityLauncher.startForResult(getActivity(), EditCouponActivity.class, extras, 2);
                break;
            case R.id.textShare:
                if (null != LPApplicationLike.getInstance().getUserInfo()){
                    shopUsers = LPApplicationLike.getInstance().getUserInfo().getAlbums();
                }

                // The first album item of type 1 overwrites this coupon's value and minimum order
                // amount before the share sheet opens. With no user info or no such item, the
                // coupon keeps its own amounts.
                for (Item mItem : shopUsers != null ? shopUsers : new ArrayList<Item>()){
                    if (mItem.getType() == 1){
                        coupon.setValue(mItem.getFaceValue());
                        coupon.setSuitToUse(mItem.getOrderPrice());
                        break;
                    }
                }
                showShareDialog(coupon);
                break;
            case R.id.textPreview:
                WebViewActivity.open(getActivity(), "", ServerConfig.toWapUrl(coupon.getCoupUrl()), true);
                break;
        }
    }

    private void showDeleteOrEndDialog(final Coupon coupon) {
        // The typeThree tab asks to delete and other tabs ask to end, which matches the endpoint
        // CouponActionListener chooses.
        String content = OrderConstants.typeThree == couponType ? "确定要删除此优惠券吗？" : "确定要结束此优惠券吗？优惠券结束后已经领取的优惠券仍可使用";
        String rightText = OrderConstants.typeThree == couponType ? "删除" : "结束";
        DialogUtils.DialogBuilder builder = new DialogUtils.DialogBuilder(getActivity());
        builder.setContent(content).setLeftText("取消").setRightText(rightText)
                .setListener(new CouponActionListener(this, coupon)).build().show();
    }

    private void showShareDialog(final Coupon coupon) {
        // The order of these items fixes the positions ShareOptionListener receives:
        // weixin_friends is 0, friends_circle is 1, bestface_friends is 2 and copy_linkurl is 3.
        ArrayList<ShareGridAdapter.ShareItem> items = new ArrayList<ShareGridAdapter.ShareItem>();
        items.add(new ShareGridAdapter.ShareItem(
                getResources().getString(R.string.weixin_friends),
                R.drawable.share_to_wechat_friends));
        items.add(new ShareGridAdapter.ShareItem(
                getResources().getString(R.string.friends_circle),
                R.drawable.share_to_wechat_friends_circle));
        items.add(new ShareGridAdapter.ShareItem(
                getResources().getString(R.string.bestface_friends),
                R.drawable.share_to_shualian_friends));
        items.add(new ShareGridAdapter.ShareItem(
                getResources().getString(R.string.copy_linkurl),
                R.drawable.share_for_copy_link));

        ShareGridAdapter sadapter = new ShareGridAdapter(items);
        ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(getActivity(), 2);
        // %d needs an integer value. With value 15 and suitToUse 100, the text is ￥15, a line
        // break, 优惠券, a line break, then 满100元可用.
        final String shareText = "￥" + String.format("%d", coupon.getValue()) + "\n优惠券\n" + "满" + String.format("%d", coupon.getSuitToUse()) + "元可用";
        builder.setAdapter(sadapter).setColumnCount(4).setTitle("分享到").setCancelText(R.string.btn_cancel)
                .setListener(new ShareOptionListener(this, coupon, shareText));

        builder.build().show();
    }

    @Override
    public void onReload() {
        // Retry from the loading view reloads the first page with the full loading view.
        requestCoupons(0, 10, true, true);
    }
}
