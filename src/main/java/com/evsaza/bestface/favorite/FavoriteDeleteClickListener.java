/*
 * Runs a FavoriteListFragment's delete-selected action on a click of its bound view, with rapid
 * repeat clicks filtered out by ButterKnife's DebouncingOnClickListener.
 */
package com.evsaza.bestface.favorite;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FavoriteDeleteClickListener extends DebouncingOnClickListener {
        final FavoriteListFragment$$ViewBinder binder;
        final FavoriteListFragment target;

        FavoriteDeleteClickListener(FavoriteListFragment$$ViewBinder binder, FavoriteListFragment target) {
            this.binder = binder;
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            // Only clicks that pass the debounce reach this call.
            this.target.deleteSelectedItem();
        }
    }
