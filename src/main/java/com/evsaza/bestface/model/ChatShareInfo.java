/*
 * Holds the data for sharing into a chat: a name, a description, a list of ShopBase items and a
 * url. Each is a plain mutable field whose setter stores, and whose getter returns, the same
 * reference it was given.
 */
package com.evsaza.bestface.model;

import java.util.List;

public class ChatShareInfo {

    private String name;

    private String description;

    /**
     * The list is kept by reference, so changes the caller makes to it after setItems show up
     * here.
     */
    private List<ShopBase> items;

    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<ShopBase> getItems() {
        return items;
    }

    public void setItems(List<ShopBase> items) {
        this.items = items;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
