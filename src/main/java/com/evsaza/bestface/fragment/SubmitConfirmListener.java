/*
 * Handles the submit confirmation. On the right button it resets the fragment's url list, then
 * either submits at once or uploads the new local photos first.
 */
package com.evsaza.bestface.fragment;

import android.app.Dialog;
import android.text.TextUtils;

import com.evsaza.bestface.cleantask.DialogUtils.ButtonClickListener;

import java.util.ArrayList;
import java.util.List;

final class SubmitConfirmListener implements ButtonClickListener {
    final ShopAuthStep2Fragment shopFragment;
    SubmitConfirmListener(ShopAuthStep2Fragment shopFragment) {
        this.shopFragment = shopFragment;
    }
    @Override
    public void onButtonClick(Dialog dialog, int index) {
        dialog.dismiss();
        if (index == 1) {
            List<String> pics = new ArrayList<String>();
            shopFragment.uploadedUrls = new ArrayList<String>();
            // License owners send two empty urls so the list keeps its usual two entries.
            if (shopFragment.licenseOwnerType == 1) {
                shopFragment.uploadedUrls.add("");
                shopFragment.uploadedUrls.add("");
                shopFragment.submitAuth();
            } else if ((TextUtils.isEmpty(shopFragment.frontPicPath))
                    && (TextUtils.isEmpty(shopFragment.backPicPath))) {
                // With no new photos, the server urls are reused in front-then-back order.
                shopFragment.uploadedUrls.add(shopFragment.identityPicUrl);
                shopFragment.uploadedUrls.add(shopFragment.identityBackPicUrl);
                shopFragment.submitAuth();
            } else {
                // Front is added before back so the upload chain fills uploadedUrls in that order.
                if (!TextUtils.isEmpty(shopFragment.frontPicPath))
                    pics.add(shopFragment.frontPicPath);
                if (!TextUtils.isEmpty(shopFragment.backPicPath))
                    pics.add(shopFragment.backPicPath);
                shopFragment.uploadPictures(pics);
            }
        }
    }
}
