package com.evsaza.bestface.model;

import java.io.Serializable;

/**
 * One entry of the rolling news/service switcher: an icon (-1 for none), its text, a tag the click handler reads and an optional link.
 */
public class ServiceItem implements Serializable {

    public int imageRes;
    public String text;
    public int tag;
    public String linkUrl;

    public ServiceItem(int imageRes, String text, int tag, String linkUrl) {
        this.imageRes = imageRes;
        this.text = text;
        this.tag = tag;
        this.linkUrl = linkUrl;
    }

    public ServiceItem(int imageRes, String text, int tag) {
        this(imageRes, text, tag, null);
    }
}
