/*
 * Copies the visibility hint into isVisibleToUser and calls onVisible or onInvisible on each
 * change. By default onVisible runs loadLazyData every time the fragment becomes visible, not just
 * once.
 */
package com.evsaza.bestface.fragment;

/**
 * 实现了懒加载机制，使用onVisible和onInvisible两个回调来获取Fragment可见和不可见的信息。
 * 如果想要useLazyLoad机制，请继承该类实现loadLazyData来延迟加载数据
 */

public abstract class LazyFragment extends BaseLoadingFragment {

    protected boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from the base class instead of trusting the parameter.
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            onVisible();
        } else {
            this.isVisibleToUser = false;
            onInvisible();
        }
    }

    /**
     * 子类在该回调中实现延迟加载数据的逻辑
     */
    protected void onVisible() {
        loadLazyData();
    }

    /**
     * Fragment不可见的回调
     */
    protected void onInvisible() {

    }

    /**
     * 用于延迟加载数据的回调
     */
    protected abstract void loadLazyData();
}
