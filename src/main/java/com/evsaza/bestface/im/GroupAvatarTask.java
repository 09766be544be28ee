/*
 * Runs off the main thread and builds one combined avatar for a group chat. It reads the group's
 * own FriendInfo and collects a resource URL resized to 200 for each listed member. It merges
 * those images, with default_profile as the fallback resource, and saves the result as a JPEG in
 * the Images directory. It then stores a file URL to that image on the group record and saves the
 * record to the database. Any exception stops the task and is printed.
 */
package com.evsaza.bestface.im;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.businessadapter.uiview.imageView.ImageUrlResizer;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class GroupAvatarTask implements Runnable {
    final GroupAvatarListener listener;
    
    GroupAvatarTask(GroupAvatarListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        try {
            FriendInfo groupInfo = FriendInfoFetcher.getFriendInfo(listener.owner.chatActivity.userName, null, true);
            // If the group itself has no FriendInfo, no image is built or saved.
            if (groupInfo != null) {
                List<String> profileUrls = new ArrayList<String>();
                for (int i = 0; i < listener.list.size(); ++i) {
                    FriendInfo memberInfo = FriendInfoFetcher.getFriendInfo((String) listener.list.get(i), null, true);
                    if (memberInfo != null && !TextUtils.isEmpty(memberInfo.getProfileUrl())) {
                        profileUrls.add(ImageUrlResizer.resizeUrl(ServerConfig.toResourceUrl(memberInfo.getProfileUrl()), 200));
                        continue;
                    }
                    // An empty string keeps profileUrls the same length and order as the member
                    // list, so each member still takes one slot.
                    profileUrls.add("");
                }
                Bitmap bitmap = ImageSaver.combineImages(listener.owner.chatActivity.getApplicationContext(), profileUrls, R.drawable.default_profile);
                // One millis value names both the saved file and the file in the stored URL, so
                // the two names match.
                long millis = System.currentTimeMillis();
                File file = new File(FileUtils.getSubDir(listener.owner.chatActivity.getApplicationContext(), "Images"), millis + ".jpg");
                ImageSaver.saveBitmap(listener.owner.chatActivity.context, bitmap, FileUtils.getDirPath(listener.owner.chatActivity.getApplicationContext(), "Images"), millis + ".jpg", false);
                groupInfo.setProfileUrl("file://" + file.getPath());
                LPApplicationLike.getDBConnection().save(groupInfo);
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
