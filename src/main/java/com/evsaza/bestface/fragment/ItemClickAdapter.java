/*
 * MeRoleAdapter subclass that sends header clicks to MeFragment.onCountClick with the clicked
 * view. The roles and the RecyclerView go unchanged to the base adapter.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evsaza.bestface.adapter.MeRoleAdapter;

import java.util.List;

/**
 * 将头部点击转交给MeFragment处理的适配器。
 */
class ItemClickAdapter extends MeRoleAdapter {

    ItemClickAdapter(MeFragment fragment, Context context, List roles,
                     RecyclerView view) {
        super(context, roles, view);
        this.owner = fragment;
    }

    final MeFragment owner;

    @Override
    public void onHeaderClick(View v) {
        owner.onCountClick(v);
    }
}
