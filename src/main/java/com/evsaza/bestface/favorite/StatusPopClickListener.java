/*
 * Opens FavoriteListFragment's status picker popup when its bound view is clicked, using
 * ButterKnife's debouncing listener.
 */
package com.evsaza.bestface.favorite;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class StatusPopClickListener extends DebouncingOnClickListener {
        final FavoriteListFragment$$ViewBinder binder;
        final FavoriteListFragment target;

        StatusPopClickListener(FavoriteListFragment$$ViewBinder binder, FavoriteListFragment target) {
            this.binder = binder;
            this.target = target;
        }

        @Override
        public void doClick(View view) {
            // The debounce keeps a quick double tap from opening the picker twice.
            this.target.showSelectStatusPop();
        }
    }
