/*
 * Acts on the choice made in an image's action menu: save the image, follow the QR code content
 * found in it, or forward it to a chat.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.utils.PermissionManager;

class ImageMenuCallback implements MenuDialogUtils.ObjectSelectListener<String> {
    final ViewImageActivity.ImagePagerAdapter owner;
    final String imageUrl;
    final String qrContent;

    ImageMenuCallback(ViewImageActivity.ImagePagerAdapter owner, String imageUrl, String qrContent) {
        this.owner = owner;
        this.imageUrl = imageUrl;
        this.qrContent = qrContent;
    }

    @Override
    public void onItemSelected(int index, String content) {
        // Items are matched by their label text, so these strings must equal the labels the menu
        // shows.
        if ("保存图片".equals(content)) {
            // The path is assigned before the permission check so it is in place on both branches,
            // including when saving waits on the request for permission code 105.
            owner.activity.currentImagePath = imageUrl;
            if (PermissionManager.getInstance().hasPermission(owner.context, 105)) {
                owner.activity.saveImage();
            } else {
                PermissionManager.getInstance().setCallback(owner.activity);
                PermissionManager.getInstance().requestPermission(owner.activity, 105);
            }
        } else if ("识别图中二维码".equals(content)) {
            owner.activity.handleScannedText(qrContent);
        } else if ("发送给朋友".equals(content)) {
            // 发给好友
            String link = "lpprotocol://image/" + imageUrl;
            SelectChatActivity.startForForward(owner.activity, link, true, 14);
        }
    }
}
