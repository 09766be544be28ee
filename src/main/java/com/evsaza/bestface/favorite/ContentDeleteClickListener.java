/*
 * Runs a ContentFavoriteListFragment's delete-selected action when its bound view is clicked,
 * through ButterKnife's debouncing listener.
 */
package com.evsaza.bestface.favorite;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ContentDeleteClickListener extends DebouncingOnClickListener {
            final ContentFavoriteListFragment$$ViewBinder binder;
            final ContentFavoriteListFragment target;

            ContentDeleteClickListener(ContentFavoriteListFragment$$ViewBinder binder, ContentFavoriteListFragment target) {
                this.binder = binder;
                this.target = target;
            }

            @Override
            public void doClick(View view) {
                // The debouncing base class calls this only for clicks outside its short lockout,
                // so a quick double tap deletes once.
                this.target.deleteSelectedItem();
            }
        }
