/*
 * Holder for styleable attribute arrays and their indexes. GifView has one entry, read at index 0
 * for freezesAnimation, and GifTextureView has two entries, at indexes 0 and 1.
 */
package pl.droidsonroids.gif;

public final class m {
    public m() {
    }

    public static final class a_2 {
        public static final int[] GifTextureView;
        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;
        public static final int[] GifView = new int[]{2130772086};
        public static final int GifView_freezesAnimation = 0;

        static {
            GifTextureView = new int[]{2130772084, 2130772085};
        }
    }
}
