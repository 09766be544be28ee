/*
 * Supplies the download cache key for the file shown in ChatFileReviewActivity. The key comes from
 * the activity's fileName field, and the source URL passed in is ignored.
 */
package com.evsaza.bestface.im;

import com.evsaza.utils.download.KeyGenerator;

class ChatFileReviewPathProvider implements KeyGenerator {

    ChatFileReviewPathProvider(ChatFileReviewActivity chatFileReviewActivity) {
        this.activity = chatFileReviewActivity;
    }

    private final ChatFileReviewActivity activity;

    @Override
    public String generateKey(String source) {
        // fileName is read when a key is asked for, not when this provider is built, so a later
        // change to the activity's field changes the key.
        return baseName(activity.fileName);
    }

    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        // lastIndexOf gives -1 when a separator is missing, so "report.pdf" keeps its full name,
        // "a/b\\c.pdf" gives "c.pdf", and ".." becomes "__".
        int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String base = name.substring(cut + 1);
        if (base.equals(".") || base.equals("..")) {
            return base.replace('.', '_');
        }
        return base;
    }

}
