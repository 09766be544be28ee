/*
 * Holds Android resource ids as int constants: a default image colour that GlideImageView uses as
 * its placeholder, and the styleable attribute array for RoundedImageView with index constants
 * into it.
 */
package com.evsaza.uiview;

public final class ResourceIds {

    public static final class ImageDefaults {

        /**
         * GlideImageView uses this as its defaultRes.
         */
        public static final int default_load_color = 0x7f0b0032;
    }

    /**
     * Attributes of RoundedImageView and their indices in {@link #RoundedImageView}.
     */
    public static final class RoundedImageViewStyleable {

        /**
         * Each index constant below points into this array by position; e.g. riv_border_color is
         * 3, the fourth entry, so the order here must stay in step with those constants.
         */
        public static final int[] RoundedImageView = { 0x0101011d, 0x7f0100b3,
                0x7f0100b4, 0x7f0100b5, 0x7f0100b6, 0x7f0100b7, 0x7f0100b8, 0x7f0100b9,
                0x7f0100ba, 0x7f0100bb, 0x7f0100bc, 0x7f0100bd, 0x7f0100be, };

        public static final int RoundedImageView_android_scaleType = 0;

        public static final int RoundedImageView_riv_border_color = 3;

        public static final int RoundedImageView_riv_border_width = 2;

        public static final int RoundedImageView_riv_corner_lb = 8;

        public static final int RoundedImageView_riv_corner_lt = 6;

        public static final int RoundedImageView_riv_corner_radius = 1;

        public static final int RoundedImageView_riv_corner_rb = 9;

        public static final int RoundedImageView_riv_corner_rt = 7;

        public static final int RoundedImageView_riv_mutate_background = 4;

        public static final int RoundedImageView_riv_oval = 5;

        public static final int RoundedImageView_riv_tile_mode = 10;

        public static final int RoundedImageView_riv_tile_mode_x = 11;

        public static final int RoundedImageView_riv_tile_mode_y = 12;
    }
}
