/*
 * Restores FavoriteListFragment's header when its status popup closes: the hover overlay is hidden
 * and the count label's arrow points down again.
 */
package com.evsaza.bestface.favorite;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;

import com.evsaza.bestface.R;

class PopDismissListener implements PopupWindow.OnDismissListener {
        final FavoriteListFragment target;

        PopDismissListener(FavoriteListFragment target) {
            this.target = target;
        }

        @Override
        public void onDismiss() {
            this.target.mHover.setVisibility(View.GONE);
            Drawable drawable = this.target.getResources().getDrawable(R.drawable.icon_arrow_down_black);
            // setCompoundDrawables draws nothing for a drawable without bounds, so they are set to
            // the drawable's minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            this.target.mCountView.setCompoundDrawables(null, null, drawable, null);
        }
    }
