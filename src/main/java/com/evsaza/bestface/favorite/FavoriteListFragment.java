/*
 * Shows one tab's favorites list, driven by a FavoriteNewLoader presenter that calls back through
 * the FavoriteNewListView methods. newInstance stores the arguments and onCreate reads them back.
 * initViews binds views and listeners, and loadData creates the presenter, shows the loading state
 * and asks for the first page. Results come back through showFavorites, which builds the adapter,
 * then setTotalCount or showError, which settle the refresh, empty and load-more states. The edit
 * checkbox toggles the adapter's edit mode and slides a delete bar in or out; in chat mode editing
 * is hidden and a tap shares the item instead.
 */
package com.evsaza.bestface.favorite;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.R;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.recommendgoods.ui.BaseViewFragment;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.ArrayList;

public class FavoriteListFragment extends BaseViewFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        CompoundButton.OnCheckedChangeListener, FavoriteNewListView,
        FavoriteAdapter2.SelectionListener, LoadingView.ReloadListener, RefreshListLayout.OnLoadListener {

    /**
     * These fields are filled by ButterKnife in initViews and cleared in onDestroyView.
     */
    @Bind(R.id.list_mall_favorite)
    RefreshListLayout mListLayout;
    @Bind(R.id.checkbox_mall_favorite)
    CheckBox mEditCheckBox;
    @Bind(R.id.tv_count_mall_favorite)
    TextView mCountView;
    @Bind(R.id.loading_mall_favorite)
    LoadingView mLoadingView;
    @Bind(R.id.hover_fragment_favorite_list)
    View mHover;
    @Bind(R.id.tv_delete_fragment_favorite_list)
    TextView mDeleteView;
    @Bind(R.id.divider_mall_favorite_list)
    View mDivider;

    /**
     * Stays null until loadData runs.
     */
    FavoriteNewLoader presenter;
    /**
     * Replaced on each showFavorites call; click, selection and count handlers dereference it, so
     * they depend on showFavorites having run.
     */
    FavoriteAdapter2 adapter;
    PopupWindow statusPopup;
    ListView listView;

    /**
     * Passed to both the presenter and the adapter; MallFavoriteActivity supplies 1 or 2.
     */
    int type;
    boolean fromChat;
    private FriendInfo friendInfo;

    /**
     * Values go into the arguments Bundle rather than fields, so Android can restore them when it
     * recreates the fragment.
     */
    public static FavoriteListFragment newInstance(int type, boolean isFromChat,
            FriendInfo friendInfo) {
        FavoriteListFragment fragment = new FavoriteListFragment();
        Bundle args = new Bundle();
        args.putBoolean("isFromChat", isFromChat);
        args.putInt("type", type);
        args.putSerializable("friendInfo", friendInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without arguments keeps type 0, fromChat false and friendInfo null.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            fromChat = getArguments().getBoolean("isFromChat");
            friendInfo = (FriendInfo) getArguments().getSerializable("friendInfo");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mall_favorite_list;
    }

    @Override
    public void initViews(@Nullable View view) {
        // Binding must come first, because every following line uses a bound field.
        ButterKnife.bind(this, view);
        mListLayout.setOnLoadListener(this);
        listView = mListLayout.getListView();
        listView.setOnItemClickListener(this);
        mEditCheckBox.setOnCheckedChangeListener(this);
        mLoadingView.setReloadListener(this);
        // 从聊天进入时不显示编辑按钮，不能删除
        if (fromChat) {
            mDivider.setVisibility(View.GONE);
            mEditCheckBox.setVisibility(View.GONE);
        } else {
            listView.setOnItemLongClickListener(this);
        }
    }

    @Override
    public void loadData() {
        // The presenter must exist before loadFavorites; true asks for a fresh first page, as in
        // onRefresh, while onLoadMore passes false.
        presenter = new FavoriteNewLoader(this, type);
        presenter.notifyFavorites();
        notifyDataChanged();
        presenter.loadFavorites(true);
    }

    @Override
    public void showPage(int totalCount, int status) {
        // Status 1 selects the all-items text and any other value selects the invalid-items text;
        // totalCount 12, for example, is formatted into it as "12".
        int stringId = status == 1 ? R.string.favorite_all
                : R.string.favorite_invalid_status;
        String text = String.format(getString(stringId), String.valueOf(totalCount));
        mCountView.setText(text);
    }

    @Override
    public void onRefresh() {
        presenter.loadFavorites(true);
    }

    @Override
    public void onLoadMore() {
        presenter.loadFavorites(false);
    }

    @OnClick(R.id.tv_count_mall_favorite)
    public void showSelectStatusPop() {
        // The popup is built once and reused; -1 and -2 are MATCH_PARENT width and WRAP_CONTENT
        // height.
        if (statusPopup == null) {
            View contentView = View.inflate(getActivity(), R.layout.pop_mall_favorite, null);
            View all = contentView.findViewById(R.id.tv_all_mall_favorite);
            View invalid = contentView.findViewById(R.id.tv_invalid_mall_favorite);
            all.setOnClickListener(this);
            invalid.setOnClickListener(this);
            statusPopup = new PopupWindow(contentView, -1, -2);
            statusPopup.setOutsideTouchable(true);
            statusPopup.setTouchable(true);
            statusPopup.setFocusable(true);
            // Setting a background lets PopupWindow dismiss on outside touches.
            statusPopup.setBackgroundDrawable(new BitmapDrawable());
            statusPopup.setOnDismissListener(new PopDismissListener(this));
        }
        statusPopup.showAsDropDown(mCountView);
        // setCompoundDrawables draws with the bounds as given, so the bounds are set to the
        // drawable's minimum size first.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_up_black);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mCountView.setCompoundDrawables(null, null, drawable, null);
        mHover.setVisibility(View.VISIBLE);
    }

    /**
     * 编辑状态下删除选中项，先弹出确认框
     */
    @OnClick(R.id.tv_delete_fragment_favorite_list)
    public void deleteSelectedItem() {
        // The actual deletion is handed to ConfirmDeleteDialogListener, which receives this
        // fragment.
        new DialogUtils.DialogBuilder(getActivity()).setContent("确定要删除选中项吗？").setLeftText("取消")
                .setRightText("删除").setListener(new ConfirmDeleteDialogListener(this)).build()
                .show();
    }

    @Override
    public void onClick(View v) {
        // Handles only the popup's two entries: each dismisses the popup if it is showing, then
        // sets status 1 for all or 0 for invalid, matching showPage's mapping.
        switch (v.getId()) {
            case R.id.tv_all_mall_favorite:
                if (statusPopup != null && statusPopup.isShowing()) {
                    statusPopup.dismiss();
                }
                presenter.setStatus(1);
                break;
            case R.id.tv_invalid_mall_favorite:
                if (statusPopup != null && statusPopup.isShowing()) {
                    statusPopup.dismiss();
                }
                presenter.setStatus(0);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Chat mode takes priority and shares the item; otherwise edit mode toggles the row's
        // selection, and normal mode opens the item's link in WebViewActivity.
        if (fromChat) {
            showShareDialog(adapter.getItem(position));
        } else if (adapter.isEditMode()) {
            adapter.toggleSelection(position);
        } else {
            String url = ServerConfig.toWapUrl(adapter.getItem(position).getLinkUrl());
            WebViewActivity.open(getActivity(), null, url, false);
        }
    }

    @Override
    public void onSelectedCountChanged(int selectedCount) {
        // The delete view is enabled only while at least one row is selected; a count of 0
        // disables it.
        if (selectedCount > 0) {
            mDeleteView.setEnabled(true);
        } else {
            mDeleteView.setEnabled(false);
        }
    }

    /**
     * Builds a preview of the item's image and name for the send dialog; sending is handed to
     * ShareFavoriteDialogListener.
     */
    private void showShareDialog(final FavoriteItem favorite) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_goods_company, null);
        view.findViewById(R.id.iv_headImage).setVisibility(View.VISIBLE);
        LPNetworkRoundedImageView lpNetworkRoundedImageView = (LPNetworkRoundedImageView) view
                .findViewById(R.id.iv_headImage);
        lpNetworkRoundedImageView.setDefaultDrawableRes(R.drawable.icon_unknown_link);
        lpNetworkRoundedImageView.setImageUrl(ServerConfig.toResourceUrl(favorite.getRemotePicUrl()));
        TextView textView = (TextView) view.findViewById(R.id.tv_info);
        textView.setText("[收藏]" + favorite.getRemoteName());
        // The title reads friendInfo, so chat mode requires the fragment to have been given a
        // non-null friend.
        new DialogUtils.DialogBuilder(getActivity()).setMaxTitleLines(1)
                .setTitle("发送给：" + friendInfo.getNickName()).setContentView(view)
                .setLeftText("取消").setRightText("发送")
                .setListener(new ShareFavoriteDialogListener(this, favorite)).build().show();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final FavoriteItem item = adapter.getItem(position);
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // A 25 ms vibration gives feedback; returning true consumes the long press, so onItemClick
        // does not also fire.
        vibrator.vibrate(25);
        MenuDialogUtils.showMenuDialog(getActivity(), item.getRemoteName(), new String[] { "删除" },
                new DeleteSingleFavoriteCallback(this, item)).show();
        return true;
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismiss();
    }

    @Override
    public void setLoading(boolean isPullUpRefresh) {
        // isPullUpRefresh is ignored; the same refresh indicator starts in both cases.
        mListLayout.startRefreshing();
    }

    @Override
    public Context getViewContext() {
        return getActivity();
    }

    @Override
    public void onReload() {
        notifyDataChanged();
        presenter.loadFavorites(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mEditCheckBox.setText(isChecked ? "完成" : "编辑");
        // The adapter's mode is toggled rather than set, so it stays correct only while each
        // checkbox change triggers exactly one toggle.
        adapter.toggleEditMode();
        if (isChecked) {
            // 显示编辑区，
            mCountView.setVisibility(View.INVISIBLE);
            showDeleteButton();
            // 调整列表的paddingBottom，以防止删除按钮遮挡列表项
            mListLayout.setPadding(0, 0, 0, mDeleteView.getMeasuredHeight());
        } else {
            // 恢复正常模式
            mListLayout.setPadding(0, 0, 0, 0);
            mCountView.setVisibility(View.VISIBLE);
            hideDeleteButton();
        }
    }

    @Override
    public void showFavorites(ArrayList<FavoriteItem> favorites) {
        // Each delivery builds a new adapter and registers this fragment as its selection listener
        // again.
        this.adapter = new FavoriteAdapter2(getActivity(), favorites, type);
        this.adapter.setSelectionListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void clearList() {
        // Only redraws from whatever data the current adapter holds.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showToast(String msg) {
        showToastText(msg);
    }

    /**
     * 停止下拉刷新和加载更多
     */
    public void stopRefreshing() {
        // Ends both pull-to-refresh and load-more, whichever was running.
        mListLayout.setRefreshing(false);
        mListLayout.finishLoadMore();
    }

    /**
     * 隐藏删除按钮
     */
    private void hideDeleteButton() {
        // Cancelling first stops a running show animation from fighting this one; the bar then
        // slides down by its own measured height over 100 ms, and HideAnimationListener receives
        // the end of the animation.
        ViewCompat.animate(mDeleteView).cancel();
        ViewCompat.animate(mDeleteView).translationY(0).setDuration(100)
                .translationY(mDeleteView.getMeasuredHeight())
                .setListener(new HideAnimationListener(this)).start();
    }

    /**
     * 显示删除按钮
     */
    private void showDeleteButton() {
        ViewCompat.animate(mDeleteView).cancel();
        // The bar is made visible before animating, and the last translationY target, 0, is where
        // it ends.
        mDeleteView.setVisibility(View.VISIBLE);
        ViewCompat.animate(mDeleteView).setListener(new ShowAnimationListener(this))
                .setDuration(100).translationY(mDeleteView.getMeasuredHeight()).translationY(0)
                .start();
    }

    @Override
    public void notifyDataChanged() {
        // The loading view is made visible before the base class shows its loading state in it.
        mLoadingView.setVisibility(View.VISIBLE);
        showLoading(mLoadingView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before loadData created the presenter.
        if (presenter != null) {
            presenter.cancelRequests();
        }
        ButterKnife.unbind(this);
    }

    @Override
    public void setTotalCount(int totalCount) {
        // Runs after a page arrives: stops both refresh indicators, drops any selection and
        // redraws.
        stopRefreshing();
        mListLayout.stopRefreshing();
        adapter.clearSelection();
        adapter.notifyDataSetChanged();
        if (adapter.isEmpty()) {
            showLoadingTextTimed(mLoadingView, "还没有相关内容", true,
                    R.drawable.img_empty_mall_favorite);
        } else {
            mLoadingView.setVisibility(View.GONE);
            hideLoading(mLoadingView);
        }
        // Load-more stays available while fewer rows are shown than the server total; for example,
        // 20 of 35 shows load more, and 35 of 35 shows the finish text.
        if (adapter.getCount() < totalCount) {
            mListLayout.showLoadMore();
        } else {
            mListLayout.showFinishText();
        }
    }

    @Override
    public void showError(String msg) {
        showToastText(msg);
        stopRefreshing();
        // The failure message replaces the list only when there is nothing to show; existing rows
        // stay visible.
        if (adapter.isEmpty()) {
            showLoadingMessage(mLoadingView, R.string.load_failed);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pending requests are cancelled again when the fragment leaves its activity.
        presenter.cancelRequests();
    }
}
