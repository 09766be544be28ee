/*
 * Toggles selection of a photo in SelectPhotoActivity's grid when its check icon is tapped. The
 * clicked view's tag holds a parent view, and that parent's tag holds the MediaItem. The item's
 * fromCamera flag serves as its selected state, and its path is added to or removed from the
 * activity's selectedPaths. The parent view is shown on selection and hidden on deselection.
 */
package com.evsaza.bestface;

import android.view.View;
import android.widget.ImageView;

import com.evsaza.bestface.community.ContentSendActivity;

/**
 * 照片选择点击监听器
 */
class PhotoSelectClickListener implements View.OnClickListener {
    final SelectPhotoActivity.PhotoGridAdapter adapter;

    PhotoSelectClickListener(SelectPhotoActivity.PhotoGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The adapter must have set both tags when binding the cell, because these casts assume
        // them.
        View parent = (View) v.getTag();
        ContentSendActivity.MediaItem imageItem = (ContentSendActivity.MediaItem) parent.getTag();
        // Deselecting is never limited.
        if (imageItem.fromCamera) {
            imageItem.fromCamera = false;
            adapter.setCheckIcon(false, (ImageView) v);
            adapter.activity.selectedPaths.remove(imageItem.path);
            parent.setVisibility(View.GONE);
        } else {
            // The limit counts pictures already attached plus those picked here. For example, with
            // 3 existing, 6 selected and a maximum of 9, a further pick is refused.
            if (adapter.activity.existingPicCount + adapter.activity.selectedPaths.size() >= adapter.activity.maxPicCount) {
                adapter.activity.showToastResId(R.string.over_the_max_size);
                return;
            }
            imageItem.fromCamera = true;
            adapter.setCheckIcon(true, (ImageView) v);
            adapter.activity.selectedPaths.add(imageItem.path);
            parent.setVisibility(View.VISIBLE);
        }
    }
}
