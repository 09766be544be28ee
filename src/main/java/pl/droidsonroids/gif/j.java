/*
 * Helpers that read an ImageView's XML attributes and try to load its src and background as GIF
 * drawables. The attribute entry point checks src and then background. A resource of type raw,
 * drawable or mipmap is first tried as a GifDrawable, and its id is returned in the a_2 holder
 * only when that attempt fails, together with the freezesAnimation style flag. A URI variant loads
 * through the content resolver, and a density helper gives the scale between a resource's density
 * and the display's.
 */
package pl.droidsonroids.gif;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

final class j {
    static final List<String> a = Arrays.asList(new String[]{"raw", "drawable", "mipmap"});

    j() {
    }

    /**
     * With no attributes, or in the layout editor, nothing is loaded and the holder is all zero
     * and false.
     */
    static j.a_2 a(ImageView view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if(attrs != null && !view.isInEditMode()) {
            int src = a(view, attrs, true);
            int background = a(view, attrs, false);
            boolean freezesAnimation = a((View) view, attrs, defStyleAttr, defStyleRes);
            return new j.a_2(src, background, freezesAnimation);
        } else {
            return new j.a_2(0, 0, false);
        }
    }

    // Returns the resource id only when it is a raw/drawable/mipmap resource that could not be applied as a GIF.
    private static int a(ImageView view, AttributeSet attrs, boolean sourceResource) {
        int resourceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", sourceResource ? "src" : "background", 0);
        if(resourceId > 0) {
            Resources resources = view.getResources();
            String resourceTypeString = resources.getResourceTypeName(resourceId);
            // The GIF attempt sets the drawable on the view as a side effect. A 0 here can
            // therefore mean that the GIF is already shown, and not only that there was nothing to
            // apply.
            return a.contains(resourceTypeString) && !a(view, sourceResource, resourceId)?resourceId:0;
        } else {
            return 0;
        }
    }

    /**
     * Returns true after setting a GifDrawable as the image or the background. A null Resources,
     * an IOException while decoding and a missing resource all return false and leave the view
     * unchanged.
     */
    static boolean a(ImageView view, boolean sourceResource, int resourceId) {
        try {
            Resources resources = view.getResources();
            if(resources != null) {
                GifDrawable gifDrawable = new GifDrawable(resources, resourceId);
                if(sourceResource) {
                    view.setImageDrawable(gifDrawable);
                } else if(Build.VERSION.SDK_INT >= 16) {
                    view.setBackground(gifDrawable);
                } else {
                    view.setBackgroundDrawable(gifDrawable);
                }

                return true;
            }
        } catch (IOException | Resources.NotFoundException ignored) {
        }

        return false;
    }

    static boolean a(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray array = view.getContext().obtainStyledAttributes(attrs, m.a_2.GifView, defStyleAttr, defStyleRes);
        boolean freezesAnimation = array.getBoolean(m.a_2.GifView_freezesAnimation, false);
        // The TypedArray is recycled before returning because it is backed by pooled storage.
        array.recycle();
        return freezesAnimation;
    }

    /**
     * A null uri or a failed decode returns false and leaves the view unchanged.
     */
    static boolean a(ImageView view, Uri uri) {
        if(uri != null) {
            try {
                ContentResolver contentResolver = view.getContext().getContentResolver();
                GifDrawable gifDrawable = new GifDrawable(contentResolver, uri);
                view.setImageDrawable(gifDrawable);
                return true;
            } catch (IOException ignored) {
            }
        }

        return false;
    }

    /**
     * Returns the display density divided by the resource's density. For example, a 160 dpi
     * resource on a 480 dpi display gives 3.0.
     */
    static float a(@NonNull Resources resources, @DrawableRes @RawRes int res) {
        TypedValue value = new TypedValue();
        resources.getValue(res, value, true);
        int frameDensity = value.density;

        // Density 0 means the resource declares none, so it is treated as DENSITY_DEFAULT (160).
        // DENSITY_NONE means the resource must not be scaled, so it becomes 0 and the result below
        // falls back to 1.
        if (frameDensity == 0) {
            frameDensity = DisplayMetrics.DENSITY_DEFAULT;
        } else if (frameDensity == TypedValue.DENSITY_NONE) {
            frameDensity = 0;
        }
        int targetDensity = resources.getDisplayMetrics().densityDpi;


        // A non-positive density on either side gives 1, so the scale is never zero or infinite.
        return frameDensity > 0 && targetDensity > 0 ? (float) targetDensity / (float) frameDensity : 1f;
    }

    /**
     * Result holder: a is the src id left to apply, b is the background id left to apply, and c is
     * the freezesAnimation flag. An id of 0 means nothing is left to apply.
     */
    static class a_2 {
        final int a;
        final int b;
        final boolean c;

        a_2(int srcResId, int backgroundResId, boolean freezesAnimation) {
            this.a = srcResId;
            this.b = backgroundResId;
            this.c = freezesAnimation;
        }
    }
}
