/*
 * Switches the photo grid of SelectPhotoActivity to the album tapped in the bucket dialog, and
 * updates the directory label to match.
 */
package com.evsaza.bestface;

import android.view.View;
import android.widget.AdapterView;

import com.evsaza.bestface.order.AlbumLoader;

/**
 * 相册选择监听器
 */
class AlbumSelectListener implements AdapterView.OnItemClickListener {
    final SelectPhotoActivity activity;
    /**
     * Fixed at construction. Tapping this same album again only closes the dialog.
     */
    final String currentAlbum;

    AlbumSelectListener(SelectPhotoActivity activity, String currentAlbum) {
        this.activity = activity;
        this.currentAlbum = currentAlbum;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog closes on every tap, including a tap on the album already shown.
        activity.dismissBucketDialog();
        String dir = (String) parent.getItemAtPosition(position);
        if (!currentAlbum.equals(dir)) {
            activity.dirTextView.setText(dir);

            // The all-images entry shows the activity's full photoItems list. Any other name is
            // looked up by album name in AlbumLoader.albumMap.
            if (dir.equals("所有图片")) {
                activity.photoAdapter.setItems(activity.photoItems);
            } else {
                activity.photoAdapter.setItems(AlbumLoader.albumMap.get(dir));
            }
        }
    }
}
