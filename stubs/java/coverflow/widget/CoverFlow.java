/*
 * Stand-in for the cover-flow widget (coverflow.widget), which no registry serves as a usable
 * package; the card case shows its cards in it. Written from its caller.
 */
package coverflow.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A Gallery whose items turn aside and shrink the further they stand from its centre, so the
 * centred item faces the viewer at full size and its neighbours lean away like a row of covers.
 */
@SuppressWarnings("deprecation")
public class CoverFlow extends Gallery {

    /** Turn, in degrees, of an item one item-width or more away from the centre. */
    private static final float MAX_TURN = 40f;
    /** Share of its size that such an item loses. */
    private static final float MAX_SHRINK = 0.25f;

    private final Camera camera = new Camera();

    public CoverFlow(Context context) {
        super(context);
        setStaticTransformationsEnabled(true);
    }

    public CoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStaticTransformationsEnabled(true);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int width = child.getWidth();
        int height = child.getHeight();
        t.clear();
        if (width == 0) {
            return false;
        }
        float centre = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // -1 for an item a full width left of the centre, 1 for one a full width right of it.
        float offset = (child.getLeft() + width / 2f - centre) / width;
        offset = Math.max(-1f, Math.min(1f, offset));

        t.setTransformationType(Transformation.TYPE_MATRIX);
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(-offset * MAX_TURN);
        camera.getMatrix(matrix);
        camera.restore();
        float scale = 1f - MAX_SHRINK * Math.abs(offset);
        matrix.preScale(scale, scale);
        // Turn and shrink about the item's centre rather than its corner.
        matrix.preTranslate(-width / 2f, -height / 2f);
        matrix.postTranslate(width / 2f, height / 2f);
        return true;
    }
}
