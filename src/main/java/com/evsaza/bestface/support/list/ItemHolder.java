package com.evsaza.bestface.support.list;

import android.content.Context;
import android.view.View;

/**
 * initView runs once per inflated view. bindItem runs on every bind, so per-item state belongs
 * there.
 */
public abstract class ItemHolder<T> extends HolderBase<T> {

    public ItemHolder(Context context) {
        super(context);
    }

    /**
     * 初始化itemView的布局，在创建视图时调用一次
     *
     * @param convertView 布局根View（其实就是{@link ItemHolder#getRootView()}
     * @param viewType    视图类型
     */
    public abstract void initView(View convertView, int viewType);


    /**
     * 绑定数据
     *
     * @param position adapter的下标
     * @param t        item
     */
    public abstract void bindItem(int position, T t, int viewType);
}
