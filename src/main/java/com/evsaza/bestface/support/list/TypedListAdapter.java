/*
 * List adapter that reads view types straight from each item and fixes the type count at
 * construction, replacing BaseListAdapter's defaults.
 */
package com.evsaza.bestface.support.list;

import android.content.Context;
import android.widget.AdapterView;

import java.util.List;

/**
 * 在ListAdapter的item的实体对象T是需要实现接口{@link ViewTyped}, 以便区分视图种类
 */
public abstract class TypedListAdapter<T extends ViewTyped> extends BaseListAdapter<T> {

    /**
     * Holds the constructor's count; BaseListAdapter's viewTypeCount field plays no part here.
     */
    int viewTypeCount2;

    public TypedListAdapter(Context context, List<T> items, int viewTypeCount) {
        this(context, items, null, viewTypeCount);
    }

    public TypedListAdapter(Context context, List<T> items, AdapterView adapterView, int viewTypeCount) {
        super(context, items, adapterView);
        viewTypeCount2 = viewTypeCount;
    }

    /**
     * 获取该adapter的视图种类，该种类与{@link ViewTyped#getViewType()}的所返回的值必须一一绑定
     * @return 所有不同类型的item的所具有唯一值的种类
     */
    @Override
    public int getViewTypeCount() {
        return viewTypeCount2;
    }

    /**
     * 获取item的view类型，该类型必须在{@link TypedListAdapter#getViewTypeCount()}中存在
     * @param position adapter的下标
     * @return item的类型
     */
    @Override
    public int getItemViewType(int position) {
        // AbsListView expects types from 0 to count minus 1; with a count of 3, items may return
        // 0, 1 or 2.
        return getItem(position).getViewType();
    }
}
