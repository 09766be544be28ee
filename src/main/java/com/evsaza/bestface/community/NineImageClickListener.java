/*
 * Opens the full-screen image viewer when a picture in a nine-image grid is tapped. It collects
 * the URLs of all images the grid currently holds, in grid order, so the tapped position indexes
 * the same list; a null image list opens the viewer with an empty list.
 */
package com.evsaza.bestface.community;

import android.view.View;

import com.evsaza.bestface.ViewImageActivity;
import com.evsaza.bestface.view.NineImageLayout;

import java.util.ArrayList;

class NineImageClickListener implements NineImageLayout.OnImageClickListener {

    final CommunityViewHolder holder;

    NineImageClickListener(CommunityViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onImageClick(NineImageLayout v, int position, View clickView, NineImageLayout.ImageInfo imageInfo) {
        ArrayList<NineImageLayout.ImageInfo> imageInfos = v.getCurrentImageList();
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; imageInfos != null && i < imageInfos.size(); i++) {
            urls.add(imageInfos.get(i).url);
        }
        ViewImageActivity.openFromCommunity(holder.getContext(), urls, position, true);
    }
}
