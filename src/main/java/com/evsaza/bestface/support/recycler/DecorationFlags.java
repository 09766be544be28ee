package com.evsaza.bestface.support.recycler;

/**
 * Edges of one item that BaseItemDecoration draws a divider on.
 */
public class DecorationFlags {
    public static final int LEFT = 1;
    public static final int TOP = 1 << 1;
    public static final int RIGHT = 1 << 2;
    public static final int BOTTOM = 1 << 3;

    private int flags;

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getFlags() {
        return flags;
    }

    public boolean has(int flag) {
        return (flags & flag) != 0;
    }
}
