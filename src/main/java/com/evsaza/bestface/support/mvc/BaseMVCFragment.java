/*
 * Shared base for list screens hosted in a fragment. It binds to either a pull-to-refresh layout
 * or a plain RecyclerView, creates its presenter, and reacts to the presenter's paging callbacks.
 * When the presenter is built with this fragment as its view, its constructor hands its own item
 * list to showData. showData builds the adapter over that same list, so later loads only need a
 * redraw. Refresh and load-more gestures re-enter loadPage, and onDestroy releases the presenter's
 * requests.
 */
package com.evsaza.bestface.support.mvc;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evsaza.bestface.R;
import com.evsaza.bestface.support.BaseLazyFragment;
import com.evsaza.bestface.support.recycler.BaseRecyclerAdapter;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.RefreshRecyclerViewLayout;

import java.util.ArrayList;

/**
 * 基本的视图Fragment
 * 注意 V一定要继承自{@link PageView},C一定要继承自{@link ListPresenter}
 * 
 * @param <T>
 *            数据类型
 * @param <V>
 *            PageView
 * @param <C>
 *            Presenter
 */
public abstract class BaseMVCFragment<T,V extends PageView<T>,C extends ListPresenter<T, V>> extends BaseLazyFragment implements PageView<T>, RefreshRecyclerViewLayout.OnLoadListener{

    protected RefreshRecyclerViewLayout pullLayout; //对应布局中的common_pull_layout
    /**
     * Built in showData over the presenter's own item list, and null until the presenter has been
     * created.
     */
    protected BaseRecyclerAdapter<T> adapter;
    public C presenter;
    protected LoadingView loadingView;
    protected RecyclerView recyclerView; //下拉布局中的RecyclerView或者布局中的common_recycler_view
    /**
     * Hidden while the list is empty so the loading view's message shows in its place.
     */
    private View listContainer; //即包容了RecyclerView的View

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_list;
    }

    @Override
    public void initViews(View mainView) {
        // The pull layout is optional. A subclass layout may provide only common_recycler_view,
        // and then every refresh and load-more step below is skipped.
        pullLayout = (RefreshRecyclerViewLayout) mainView.findViewById(R.id.common_pull_layout); //获取RefreshRecyclerViewLayout对象
        if (pullLayout != null) { //如果前面的ID不等于null，则表示查找到了对应的控件
            recyclerView = pullLayout.getRecyclerView(); //RefreshRecyclerViewLayout有个getRecyclerView方法获取到RecyclerView对象
            listContainer = pullLayout; //将父容器设置为RefreshRecyclerViewLayout对象
        } else { //否则直接拿到RecyclerView对象来使用
            recyclerView = (RecyclerView) mainView.findViewById(R.id.common_recycler_view);
            listContainer = recyclerView; //将父容器设置为RecyclerView对象
        }
        // Subclasses can override createLayoutManager to supply a different layout manager.
        recyclerView.setLayoutManager(createLayoutManager(recyclerView)); //设置布局管理，默认使用LinearLayoutManager
        loadingView = (LoadingView) mainView.findViewById(R.id.common_loading_view); //获取LoadingView对象
        if (loadingView == null) { //如果查找不到对应的ID，则直接new出来一个LoadingView对象进行使用
            loadingView = new LoadingView(getActivity());
        }
    }

    @Override
    public void onDataLoaded(int totalRow, int count) {
        if (pullLayout != null) { //结束下拉刷新效果
            pullLayout.setRefreshing(false);
            pullLayout.stopRefreshing();
        }
        // The adapter wraps the presenter's list, to which PageCallback has already appended the
        // new page, so this redraw is enough to show it.
        adapter.notifyDataSetChanged();
        if (presenter.isEmpty()) { //如果list集合为空则显示空数据提示
            listContainer.setVisibility(View.INVISIBLE);
            showLoadingTextTimed(loadingView, getEmptyText(), true, R.drawable.icon_no_content_bf_syq);
        } else {
            hideLoading(loadingView);
            listContainer.setVisibility(View.VISIBLE);
        }
        // For example, 40 items loaded with totalRow 45 enables load-more, while 45 of 45 disables
        // it.
        if (presenter.size() < totalRow) { //如果总的list集合的size小于总的行数totalRow，则允许继续加载
            if (pullLayout != null) { pullLayout.setLoadMoreEnabled(true); }
        } else {
            if (pullLayout != null) { pullLayout.setLoadMoreEnabled(false); } //否则不允许加载
        }
    }

    public RecyclerView.LayoutManager createLayoutManager(RecyclerView recyclerView) {
        return new LinearLayoutManager(getActivity());
    }

    /**
     * 创建Presenter
     */
    public abstract C createPresenter();
    
    /**
     * 创建Adapter
     * 
     * @param items list集合
     */
    public abstract BaseRecyclerAdapter<T> createAdapter(ArrayList<T> items, RecyclerView recyclerView);

    public C getPresenter() {
        return presenter;
    }

    @Override
    public void onLoadError(int code, String error) {
        showToastText(error);
        if (pullLayout != null) {
            pullLayout.setRefreshing(false);
        }
        // Items already on screen stay visible after a failed page; only an empty list swaps in
        // the load-failed message.
        if (presenter.isEmpty()) {
            listContainer.setVisibility(View.INVISIBLE);
            showLoadingMessage(loadingView, R.string.load_failed);
        } else {
            listContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showData(ArrayList<T> items) {
        // Reached from the presenter's constructor with its still-empty list, which the adapter
        // keeps and which grows in place as pages arrive.
        adapter = createAdapter(items, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置空集合对应的提示文本
     */
    public String getEmptyText() {
        return "没有数据";
    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        presenter.loadPage(true);
    }

    @Override
    public void onLoadMore() {
        presenter.loadPage(false);
    }

    @Override
    public void initData() {
        // Must run after initViews, because creating the presenter calls back into showData, which
        // needs recyclerView to be bound.
        presenter = createPresenter();
    }

    @Override
    public void showToast(String toastInfo) {
        showToastText(toastInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request the presenter's RequestManager tracks, so pending page loads end
        // with the fragment.
        presenter.release();
    }

}
