/*
 * Click handler for a checkbox-like view: each click flips the fragment's actionPending flag and
 * swaps the stored view's background to match the new value.
 */
package com.evsaza.bestface.recommendgoods;

import android.view.View;

import com.evsaza.bestface.R;

class CheckToggleListener implements View.OnClickListener {
        final RecommendGoodsListFragment fragment;
        final View v;

        CheckToggleListener(RecommendGoodsListFragment fragment, View v) {
            this.fragment = fragment;
            this.v = v;
        }

        @Override
        public void onClick(View v0) {
            // The captured view v is restyled, not the clicked view v0.
            fragment.actionPending = !fragment.actionPending;
            if (fragment.actionPending)
                v.setBackgroundResource(R.drawable.default_check);
            else
                v.setBackgroundResource(R.drawable.default_uncheck);
        }
    }
