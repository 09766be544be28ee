package com.evsaza.bestface.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

class PickPhotoClickListener implements View.OnClickListener {

    final ShopAuthFragment fragment;
    final Dialog dialog;

    PickPhotoClickListener(ShopAuthFragment mFragment, Dialog mDialog) {
        fragment = mFragment;
        dialog = mDialog;
    }

    /**
     * Opens the gallery picker; the picture comes back under request code 2. The dialog closes
     * either way.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        fragment.startActivityForResult(intent, 2);
        dialog.dismiss();
    }

}
