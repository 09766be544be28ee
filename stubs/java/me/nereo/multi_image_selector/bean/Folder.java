/*
 * Stand-in for the multi-image-selector library (me.nereo.multi_image_selector), which no registry
 * serves as a usable package. Written from the app's callers, with only the members they use.
 */
package me.nereo.multi_image_selector.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder holding gallery pictures; its cover is the newest of them.
 */
public class Folder {

    public String name;
    public String path;
    public Image cover;
    public List<Image> images = new ArrayList<Image>();

    public Folder(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
