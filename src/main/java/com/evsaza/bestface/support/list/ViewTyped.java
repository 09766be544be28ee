package com.evsaza.bestface.support.list;

/**
 * 视图类型接口，在泛化的BaseListAdapter中，如果泛型T实现了此接口，
 * 则BaseListAdapter能自动判断viewType，无需重写{@link BaseListAdapter#getItemViewType(int)}
 */
public interface ViewTyped {
    /**
     * 获取视图类型
     * @return 指定不同类型的视图的id
     */
    int getViewType();
}
