/*
 * Confirms sharing one FavoriteItem from FavoriteListFragment. Button 1 puts share data in a
 * result Intent, sets RESULT_OK and finishes the activity, and any other button only closes the
 * dialog.
 */
package com.evsaza.bestface.favorite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;

class ShareFavoriteDialogListener implements DialogUtils.ButtonClickListener {
        final FavoriteItem favorite;
        final FavoriteListFragment target;

        ShareFavoriteDialogListener(FavoriteListFragment target, FavoriteItem favorite) {
            this.target = target;
            this.favorite = favorite;
        }

        @Override
        public void onButtonClick(Dialog dialog, int whichButton) {
            dialog.dismiss();
            if (whichButton == 1) {
                Intent intent = new Intent();
                // For remote type one, the price is read as a number of cents. For example, "1250"
                // becomes 1250.0/100 and gives "￥12.5".
                if (this.favorite.isRemoteTypeOne()) {
                    try {
                        intent.putExtra("shareWebDesc", "￥" + String.valueOf(Double.valueOf(this.favorite.getRemotePrice()).doubleValue() / 100.0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Other remote types show the same field as a count after a label, without
                    // dividing by 100.
                    intent.putExtra("shareWebDesc", "商品数量: " + this.favorite.getRemotePrice());
                }
                intent.putExtra("shareWebImgUrl", ServerConfig.toResourceUrl(this.favorite.getRemotePicUrl()));
                intent.putExtra("shareWebTitle", this.favorite.getRemoteName());
                intent.putExtra("shareWebLinkUrl", ServerConfig.toWapUrl(this.favorite.getLinkUrl()));
                // sendType is 4 when the fragment's type is 1 and 5 for any other type.
                intent.putExtra("sendType",this.target.type==1?4:5);
                // Sets the result before finish() so the calling activity receives the share data.
                this.target.getActivity().setResult(Activity.RESULT_OK, intent);
                this.target.getActivity().finish();
            }
        }
    }
