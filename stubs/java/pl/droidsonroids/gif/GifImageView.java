// Stand-in for android-gif-drawable (served only with native decoders, none for this machine): an
// ImageView that shows the image's first frame, as Android's own decoder reads it.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
