/*
 * Shows a shop's goods filtered by a status value, with paging, search, pull-to-refresh and
 * per-item actions for editing, shelving, removal and sharing; status 1 is the on-sale list and 3
 * the off-shelf list. loadGoods posts the query and GoodsListRequestCallback fills the shared
 * goodsList, while the dialog listeners and their callbacks call back into updateStatusFlags and
 * reloadGoods after a change. Pages coordinate through AppState flags: a change raises flags for
 * the affected lists, and each page's refreshList reloads when its matching flag is set and then
 * clears that flag. The first load waits until the page is both bound and visible.
 */
package com.evsaza.bestface.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Toast;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.GoodsDetailActivity;
import com.evsaza.bestface.GoodsManageActivity;
import com.evsaza.bestface.GoodsSearchActivity;
import com.evsaza.bestface.PublishProductActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.adapter.ManageGoodsAdapter;
import com.evsaza.bestface.adapter.ManageGoodsAdapter.ManageItemListener;
import com.evsaza.bestface.adapter.ShareGridAdapter;
import com.evsaza.bestface.adapter.ShareGridAdapter.ShareItem;
import com.evsaza.bestface.cleantask.DialogUtils.ButtonClickListener;
import com.evsaza.bestface.cleantask.DialogUtils.DialogBuilder;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.MemberProfile;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.LoadingView.ReloadListener;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.bestface.view.dialog.ActionSheet.ActionSheetBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListFragment extends BaseLoadingFragment implements AbsListView.OnScrollListener, ManageItemListener,
        ReloadListener {
    private LoadingView loadingView;

    /**
     * listView, goodsList and adapter are package-visible because the listener and callback
     * classes read and change them directly. goodsList is the adapter's backing list, so it is
     * cleared and filled in place.
     */
    RefreshListLayout listView;
    List<MemberProfile> goodsList = new ArrayList<MemberProfile>();
    ManageGoodsAdapter adapter;
    private String shopId, shopName, fromSource;
    /**
     * Sent as "states" in every query; it also picks the adapter mode, the confirmation text and
     * which shelf request is sent.
     */
    int goodsStatus;
    /**
     * Forces the next refreshList to reload regardless of AppState flags; refreshList clears it
     * again.
     */
    private boolean statusChanged;
    public String searchKeyword;

    private com.android.volley.Request<?> goodsRequest;
    private boolean initialLoaded; // 数据是否已初始化
    /**
     * Starts true so a fragment that never receives a visibility hint loads as soon as its views
     * are bound.
     */
    private boolean userVisible = true; // fragment是否可见
    /**
     * First visible position from the previous onScroll call, used to tell the scroll direction.
     */
    private int lastScrollTop;

    /**
     * Arguments are optional; without them the ids and source stay null and the status stays 0.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            shopId = bundle.getString("savedShopId");
            shopName = bundle.getString("savedShopName");
            fromSource = bundle.getString("savedFromSource");
            goodsStatus = bundle.getInt("savedgoodsStatus");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        readArguments();
        if (savedInstanceState != null) {
            searchKeyword = savedInstanceState.getString("savedSearchStr");
        }
        View root = inflater.inflate(R.layout.fragment_goods_list, container, false);
        bindViews(root);
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("savedSearchStr", searchKeyword);
    }

    private void bindViews(View root) {
        listView = (RefreshListLayout) root.findViewById(R.id.goodsListView);
        loadingView = (LoadingView) root.findViewById(R.id.loadingView);
        loadingView.setReloadListener(this);
        listView.setOnLoadListener(new GoodsListLoadListener(this));
        // Inside the manage screen the list gets extra top space and a pull offset of the same
        // size.
        if (getActivity() instanceof GoodsManageActivity) {
            listView.addHeaderSpace(getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_80));
            listView.setPullTopOffset(getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_80));
        }
        adapter = new ManageGoodsAdapter(getActivity(), goodsList, goodsStatus);
        adapter.setOnHandleItemClickListener(this);
        listView.setAdapter(adapter);

        // The first load happens here only if the page is already visible; otherwise
        // setUserVisibleHint does it later, and initialLoaded lets only one of the two paths load.
        if (userVisible && !initialLoaded) {
            loadGoods(goodsList.size(), 20, true, true);
            initialLoaded = true;
        }
        listView.setOnScrollListener(this);
    }

    /**
     * Requests pageSize goods from offset start. clear makes the callback drop the existing rows
     * before appending, and loading shows the loading view and lets errors appear there. curPage
     * comes from the offset by integer division: start 0 gives page 1, start 40 with pageSize 20
     * gives page 3, and start 25 gives page 2.
     */
    void loadGoods(int start, int pageSize, final boolean clear, boolean loading) {
        // A request still in flight is cancelled so an older response cannot land after a newer
        // one.
        if (goodsRequest != null && !goodsRequest.isCanceled()) {
            goodsRequest.cancel();
        }
        if (loading) {
            // One loading style is used until any list load has succeeded; the list callback then
            // clears goodsFirstLoad, and the alternate style is used after that.
            if (AppState.getInstance().goodsFirstLoad) {
                showLoading(loadingView);
            } else {
                showLoadingAlt(loadingView);
            }
        }
        String url = ServerConfig.toApiUrl("/ass/good/list.json");
        JSONObject json = new JSONObject();
        try {
            json.put("start", start);
            json.put("curPage", start / pageSize + 1);
            json.put("pageSize", pageSize);
            json.put("states", goodsStatus);
            json.put("shopNo", shopId);
            // An empty or null keyword leaves the name filter out of the query.
            if (!TextUtils.isEmpty(searchKeyword)) {
                json.put("name", searchKeyword);
            }
            json.put("isPcGoods", fromSource);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        goodsRequest = HttpClient.request(url, json, new GoodsListRequestCallback(this, getActivity(), clear, loading),
                true, false, true);

    }

    /**
     * With no rows loaded it shows the empty message, using the search variant while a keyword is
     * active; otherwise it hides the loading view.
     */
    void updateEmptyState(boolean searching) {
        if (goodsList.size() == 0) {
            showLoadingWithFlag(loadingView, searching ? R.string.empty_result_for_search : R.string.empty_goods_list,
                    searching);
        } else {
            hideLoading(loadingView);
        }
    }

    void showLoadingMessage(int msgId) {
        showLoadingMessage(loadingView, msgId);
    }

    /**
     * Setting the same status does nothing. Otherwise statusChanged makes refreshList reload, but
     * only once the first load has run; before that, the first load simply uses the new status.
     */
    public void setGoodsStatus(int goodsStatus) {
        if (isStatusChanged(goodsStatus)) {
            this.goodsStatus = goodsStatus;
            statusChanged = true;
            if (adapter != null) {
                adapter.setMode(goodsStatus);
            }
            refreshList(true);
        }
    }

    private boolean isStatusChanged(int goodsStatus) {
        return this.goodsStatus != goodsStatus;
    }

    /**
     * On-sale goods (status 1) get a confirmation dialog. For any other status the dialog is built
     * but not shown: goods with a nonzero getGender value are confirmed at once through the
     * right-button position 1, and a zero value only shows the out-of-stock notice.
     */
    private void confirmStatusChange(final int position, final MemberProfile goods) {
        if (goods != null) {
            int tipId;
            if (1 == goodsStatus) {
                tipId = R.string.tip_confirm_down_goods;
            } else if (3 == goodsStatus) {
                tipId = R.string.tip_confirm_up_goods;
            } else {
                tipId = R.string.tip_confirm_delete_goods;
            }
            ButtonClickListener listener = new GoodsStatusDialogListener(this, goods);
            Dialog dialog = new DialogBuilder(getActivity()).setContent(getString(tipId))
                    .setLeftText(getString(R.string.btn_cancel)).setRightText(getString(R.string.btn_ok))
                    .setListener(listener).build();
            if (1 == goodsStatus) {
                dialog.show();
            } else {
                if (goods.getGender() != 0) {
                    // The dialog is passed even though it is not shown, so the status callback can
                    // dismiss it on success.
                    listener.onButtonClick(dialog, 1);
                } else {
                    new DialogBuilder(getActivity()).setContent("此商品目前库存为0，无法上架").setRightText("知道了").build()
                            .show();
                }
            }
        }
    }

    /**
     * Raises reload flags after a change; only statuses 1 and 3 set flags, and both set the same
     * pair. With an empty fromSource the goods' pc flag picks the pair ("0" gives the NonPc pair,
     * anything else the Pc pair). Any other fromSource, null included, sets the All pair.
     */
    void updateStatusFlags(MemberProfile goods) {
        if (1 == goodsStatus) {
            if ("".equals(fromSource)) {
                if ("0".equals(goods.getPcGoodsFlag())) {
                    AppState.getInstance().refreshOnSaleNonPc = true;
                    AppState.getInstance().refreshOffShelfNonPc = true;
                } else {
                    AppState.getInstance().refreshOnSalePc = true;
                    AppState.getInstance().refreshOffShelfPc = true;
                }
            } else {
                AppState.getInstance().refreshOnSaleAll = true;
                AppState.getInstance().refreshOffShelfAll = true;
            }
        } else if (3 == goodsStatus) {
            if ("".equals(fromSource)) {
                if ("0".equals(goods.getPcGoodsFlag())) {
                    AppState.getInstance().refreshOnSaleNonPc = true;
                    AppState.getInstance().refreshOffShelfNonPc = true;
                } else {
                    AppState.getInstance().refreshOnSalePc = true;
                    AppState.getInstance().refreshOffShelfPc = true;
                }
            } else {
                AppState.getInstance().refreshOnSaleAll = true;
                AppState.getInstance().refreshOffShelfAll = true;
            }
        }
    }

    /**
     * Does nothing until the list, view and adapter exist. After the clear, goodsList.size() is 0,
     * so clear=true queries from offset 0 with the loading view, and false starts the list's own
     * refresh.
     */
    void reloadGoods(boolean clear) {
        if (goodsList != null && listView != null && adapter != null) {
            goodsList.clear();
            listView.setAdapter(adapter);
            listView.showFinishText();
            if (clear) {
                loadGoods(goodsList.size(), 20, true, true);
            } else {
                listView.startRefreshing();
            }
        }
    }

    /**
     * 重新加载列表
     * <p>
     * 在以下情况重新加载:
     * 1. 当前fragment的上下架类型发生变化
     * 2. 标识刷新标志位被置位
     * </p>
     */
    private synchronized void refreshList(boolean cache) {
        // A reload needs either a status change or the refresh flag that matches this page's
        // status and source, and it always needs the first load to have run. For example, status 3
        // with fromSource "0" reloads when refreshOffShelfNonPc is set.
        if (statusChanged || ((AppState.getInstance().refreshOnSaleAll && 1 == goodsStatus && "".equals(fromSource))
                || (AppState.getInstance().refreshOnSaleNonPc && 1 == goodsStatus && "0".equals(fromSource))
                || (AppState.getInstance().refreshOnSalePc && 1 == goodsStatus && "1".equals(fromSource))
                || (AppState.getInstance().refreshOffShelfAll && 3 == goodsStatus && "".equals(fromSource))
                || (AppState.getInstance().refreshOffShelfNonPc && 3 == goodsStatus && "0".equals(fromSource))
                || (AppState.getInstance().refreshOffShelfPc && 3 == goodsStatus && "1".equals(fromSource)))
                && initialLoaded) {
            reloadGoods(cache);
        }
        // The page clears its own flag whether or not it reloaded, except on the search screen,
        // where the flag is left set.
        if (1 == goodsStatus && !(getActivity() instanceof GoodsSearchActivity)) {
            if ("".equals(fromSource)) {
                AppState.getInstance().refreshOnSaleAll = false;
            } else if ("0".equals(fromSource)) {
                AppState.getInstance().refreshOnSaleNonPc = false;
            } else if ("1".equals(fromSource)) {
                AppState.getInstance().refreshOnSalePc = false;
            }
        } else if (3 == goodsStatus && !(getActivity() instanceof GoodsSearchActivity)) {
            if ("".equals(fromSource)) {
                AppState.getInstance().refreshOffShelfAll = false;
            } else if ("0".equals(fromSource)) {
                AppState.getInstance().refreshOffShelfNonPc = false;
            } else if ("1".equals(fromSource)) {
                AppState.getInstance().refreshOffShelfPc = false;
            }
        }
        if (statusChanged) {
            statusChanged = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (goodsRequest != null && !goodsRequest.isCanceled()) {
            goodsRequest.cancel();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // listView is null before onCreateView; in that case bindViews performs the first load
        // instead.
        if (isVisibleToUser && !initialLoaded && listView != null) {
            loadGoods(goodsList.size(), 20, true, true);
            initialLoaded = true;
        }
        // The pager sets the hint before it attaches the page; the page then reads the status when
        // it is shown again.
        if (isVisibleToUser && listView != null) {
            // Each time the page becomes visible it takes the status from the host activity's
            // filterType, and statusChanged records whether that differs so refreshList reloads.
            statusChanged = isStatusChanged(((GoodsManageActivity) getActivity()).filterType);
            goodsStatus = ((GoodsManageActivity) getActivity()).filterType;
            if (adapter != null) {
                adapter.setMode(goodsStatus);
            }
            refreshList(true);
            if (getActivity() instanceof GoodsManageActivity) {
                GoodsManageActivity.SearchState isShowing = ((GoodsManageActivity) getActivity()).getSearchState();
                GoodsManageActivity parent = (GoodsManageActivity) getActivity();
                GoodsManageActivity.SearchState currentState = GoodsManageActivity.searchState;
                // A search bar hidden by scrolling is shown again when this page becomes visible.
                if (isShowing
                        == GoodsManageActivity.SearchState.SEARCH_HIDDEN) {
                    ((GoodsManageActivity) getActivity()).updateSearchVisibility(true);
                }
            }
        }
    }

    @Override
    public void onHandleClick(int position, MemberProfile goods, int clickId) {
        // goods.isBlocked() (the isCanEdit flag) decides between opening the editor and a toast.
        if (clickId == R.id.goodsModifyLayout) { // 编辑商品
            // The editor receives the shop id, the goods id as a string, the status and isVisible
            // (the ifDepartmentEdit flag).
            if (goods.isBlocked()) {
                PublishProductActivity.launchWithType(shopId, goods.getId() + "", goodsStatus,
                        goods.isVisible(), getActivity());
            } else {
                Toast.makeText(getActivity(), "此商品只可在商家后台编辑", Toast.LENGTH_LONG).show();
            }
        } else if (clickId == R.id.goodsDownLayout || clickId == R.id.goodsUpLayout) { // 下架商品||上架商品
            confirmStatusChange(position, goods);
        } else if (clickId == R.id.goodsDeleteLayout) { // 删除商品
            confirmDelete(goods);
        } else if (clickId == R.id.goodsShareLayout) { // 分享商品
            showShareDialog(goods);
        }
    }

    /**
     * linkUrl and description are both read from goods_share_str. The five items are added in the
     * order that GoodsShareDialogListener handles by position.
     */
    private void showShareDialog(MemberProfile goods) {
        String imageUrl = goods.getRegion();
        String linkUrl = getResources().getString(R.string.goods_share_str);
        String content = goods.getSignature();
        String description = getResources().getString(R.string.goods_share_str);
        String title = goods.getName();

        ArrayList<ShareItem> list = new ArrayList<ShareItem>();
        list.add(new ShareItem(getString(R.string.weixin_friends), R.drawable.share_to_wechat_friends));
        list.add(new ShareItem(getString(R.string.friends_circle), R.drawable.share_to_wechat_friends_circle));
        list.add(new ShareItem(getString(R.string.bestface_friends), R.drawable.share_to_shualian_friends));
        list.add(new ShareItem(getString(R.string.copy_linkurl), R.drawable.share_for_copy_link));
        list.add(new ShareItem("商品二维码", R.drawable.share_erweima));
        ShareGridAdapter shareAdapter = new ShareGridAdapter(list);
        ActionSheetBuilder builder = new ActionSheetBuilder(getActivity(), 2);
        builder.setAdapter(shareAdapter).setColumnCount(4).setTitle("分享商品到")
                .setCancelText(R.string.btn_cancel)
                .setListener(new GoodsShareDialogListener(this, imageUrl, content, description, title, linkUrl, goods));
        builder.build().show();
    }

    private void confirmDelete(MemberProfile goods) {
        Dialog dialog = new DialogBuilder(getActivity()).setContent(getString(R.string.tip_confirm_delete_goods))
                .setLeftText(getString(R.string.btn_cancel)).setRightText(getString(R.string.btn_ok))
                .setListener(new GoodsDeleteDialogListener(this, goods)).build();
        dialog.show();
    }

    public void setSearchKeyword(String keyword) {
        this.searchKeyword = keyword;
    }

    /**
     * Unlike reloadGoods, this has no null checks and always queries from offset 0 with the
     * loading view, so the view must already be bound.
     */
    public void refresh() {
        goodsList.clear();
        listView.setAdapter(adapter);
        listView.showFinishText();
        loadGoods(0, 20, true, true);
    }

    @Override
    public void onInfoClick(int position, MemberProfile goods) {
        GoodsDetailActivity.start(getActivity(), shopId, goodsStatus, fromSource, goods);
    }

    /**
     * A retry from the loading view keeps the loaded rows and asks for the page after them.
     */
    @Override
    public void onReload() {
        loadGoods(goodsList.size(), 20, false, true);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (getActivity() instanceof GoodsManageActivity) {
            // Hides the search bar as the first visible row moves further down the list and shows
            // it when the row moves back; an unchanged position changes nothing.
            if (firstVisibleItem > lastScrollTop) { // 向上滚动时隐藏
                ((GoodsManageActivity) getActivity()).updateSearchVisibility(false);
            } else if (firstVisibleItem < lastScrollTop) {
                ((GoodsManageActivity) getActivity()).updateSearchVisibility(true);
            }
            lastScrollTop = firstVisibleItem;
        }
    }
}
