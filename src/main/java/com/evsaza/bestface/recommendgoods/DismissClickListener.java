/*
 * Click listener that only dismisses the dialog it was built with; the fragment reference is
 * stored but onClick does not use it.
 */
package com.evsaza.bestface.recommendgoods;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
        final RecommendGoodsListFragment fragment;
        final Dialog dialog;

        DismissClickListener(RecommendGoodsListFragment fragment, Dialog dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }

    }
