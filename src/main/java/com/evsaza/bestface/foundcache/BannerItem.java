/*
 * Pairs a banner image URL with the link it opens.
 */
package com.evsaza.bestface.foundcache;

public class BannerItem {
    String imageUrl;
    String link;

    public BannerItem(String imageUrl, String link) {
        this.imageUrl = imageUrl;
        this.link = link;
    }
}
