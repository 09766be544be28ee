/*
 * Shows the current user's fans as a paged, pull-to-refresh list, with an empty state that opens a
 * publish menu. After the views are set up, a FansListPresenter is created and asked for the first
 * page. It calls back showData to supply the list the adapter wraps, then onDataLoaded or
 * onLoadError after each request. Refresh and reload ask for the first page again, and load-more
 * asks for the next one. The presenter is released when the activity is destroyed.
 */
package com.evsaza.bestface.community.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.adapter.base.BaseListAdapter;
import com.evsaza.bestface.community.model.MemberInfo;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.usercard.UserCardActivity;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.bestface.view.dialog.ActionSheet;

import java.util.ArrayList;

public class CommunityFansListActivity extends BaseActivity implements AdapterView.OnItemClickListener, FansListPresenter.FansListView
        , LoadingView.LoadEmptyListener, RefreshListLayout.OnLoadListener {

    RefreshListLayout refreshLayout;

    ListView listView;

    BaseListAdapter<MemberInfo> adapter;

    FansListPresenter fanLoader;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CommunityFansListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_community_followed_list);
        initViews();
        // Runs after initViews because the presenter callbacks use refreshLayout and listView.
        loadFirstPage();
    }

    private void initViews() {
        setTitleText("我的粉丝");
        refreshLayout = (RefreshListLayout) findViewById(R.id.list_follow_list);
        refreshLayout.setOnLoadListener(this);
        listView = refreshLayout.getListView();
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(this);
        listView.setOnItemClickListener(this);
        getLoadingView().setEmptyImage(R.drawable.default_empty_content);
        getLoadingView().setReloadListener(this);
    }

    private void loadFirstPage() {
        // onReload, onRefresh, onLoadMore and onDestroy all use this presenter, so they depend on
        // it being created here.
        fanLoader = new FansListPresenter(this);
        showLoadingRetry();
        fanLoader.loadPage(true);
    }


    @Override
    public void showData(ArrayList<MemberInfo> list) {
        // A new adapter is built on each call. onDataLoaded, notifyDataChanged and onLoadError
        // dereference adapter, so they depend on showData having run first.
        adapter = new CommunityFansAdapter(this, this, list, listView, R.layout.item_community_fans);
        // Taps on a row's follow button go to FansItemClickListener rather than to onItemClick.
        adapter.addChildListener(R.id.tv_focus_state_item_fan, new FansItemClickListener(this));
        listView.setAdapter(adapter);
    }

    void updateFollowState(BaseListAdapter.ViewHolder<MemberInfo> holder, boolean original) {
        TextView followView = (TextView) holder.findView(R.id.tv_focus_state_item_fan);
        // true gives the grey unfollowed style; false gives the red followed style.
        if (original) {
            followView.setTextColor(getResources().getColor(R.color.text_dark_gray));
            followView.setBackgroundResource(R.drawable.shape_community_unfollowed);
        } else {
            followView.setTextColor(getResources().getColor(R.color.color_red_point));
            followView.setBackgroundResource(R.drawable.shape_community_followed);
        }
    }

    @Override
    public void onDataLoaded(int totalCount, int count) {
        // Stops both the refresh and the load-more indicators, whichever request finished.
        refreshLayout.setRefreshing(false);
        refreshLayout.finishLoadMore();
        refreshLayout.stopRefreshing();
        adapter.notifyDataSetChanged();
        if (adapter.isEmpty()) {
            showLoadingWithTextFlag("优质的社群动态才能吸引更多粉丝~", true);
        } else hideLoading();
        // For example, 20 rows shown with a total of 45 shows load-more, while 45 of 45 shows the
        // finish text instead.
        if (adapter.getCount() < totalCount) {
            refreshLayout.showLoadMore();
        } else {
            refreshLayout.showFinishText();
        }
    }

    @Override
    public Context getContext2() {
        return this;
    }

    @Override
    public void onReload() {
        super.onReload();
        showLoadingRetry();
        fanLoader.loadPage(true);
    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    /** The empty state's button opens the same publish menu. */
    @Override
    public void onEmpty() {
        showMoreDialog();
    }

    public void showMoreDialog() {
        // Uses the context inherited from BaseActivity.
        ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(context, 1);
        builder.setItems(new String[]{"动态", "小视频", "红包"}).setCancelText(R.string.btn_cancel).setListener(new ShareMenuListener(this));
        builder.build().show();
    }

    @Override
    public void onRefresh() {
        // true restarts from the first page; onLoadMore passes false to append.
        fanLoader.loadPage(true);
    }

    @Override
    public void onLoadMore() {
        fanLoader.loadPage(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MemberInfo info = adapter.getItem(position);
        // Only accounts that pass the mobile phone check can open a user card; any other account
        // gets a toast and nothing opens.
        if (!AppUtils.isMobilePhone(info.getLoginAccount())) {
            showToastText("微信用户暂不支持查看名片");
            return;
        }
        UserCardActivity.open(this, info.getLoginAccount(), false);
    }

    @Override
    public void onLoadError(int errorCode, String msg) {
        showToastText(msg);
        refreshLayout.setRefreshing(false);
        refreshLayout.finishLoadMore();
        // If rows are already shown, they stay and only the toast appears; the failure page
        // replaces the list only when it is empty.
        if (adapter.isEmpty()) showLoadingMessageById(R.string.load_failed);
    }

    @Override
    public void showToast(String msg) {
        showToastText(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter drop its reference to this activity after the activity is destroyed.
        fanLoader.release();
    }
}
