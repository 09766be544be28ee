/*
 * Serializable card holding title, subtitle, image, link and label text, plus an integer kind and
 * a checked flag.
 */
package com.evsaza.bestface.model;

import java.io.Serializable;

public class MessageCard implements Serializable
{
    public String title;
    public String subtitle;
    public String imageUrl;
    public String linkUrl;
    public String label;
    public int kind;
    public boolean checked;

    public MessageCard()
    {

    }

    /**
     * checked is not a parameter here, so it starts false.
     */
    public MessageCard(String title, String subtitle, String imageUrl, String linkUrl, String label, int kind)
    {
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        this.label = label;
        this.kind = kind;
    }
}
