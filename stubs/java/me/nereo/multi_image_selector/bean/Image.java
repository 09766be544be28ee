/*
 * Stand-in for the multi-image-selector library (me.nereo.multi_image_selector), which no registry
 * serves as a usable package. Written from the app's callers, with only the members they use.
 */
package me.nereo.multi_image_selector.bean;

import java.io.Serializable;

/**
 * One picture of the device's gallery. Two images are the same when their paths are.
 */
public class Image implements Serializable {

    private static final long serialVersionUID = 1L;

    public String path;
    public String name;
    /** When it was added, in seconds since the epoch; -1 when unknown. */
    public long time;
    /** Its length in bytes, as text. */
    public String size;

    public Image(String path, String name, long time, String size) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.size = size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Image)) {
            return false;
        }
        Image other = (Image) o;
        return path == null ? other.path == null : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
