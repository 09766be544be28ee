/*
 * A full-screen transparent dialog that shows a snapshot of one view at its on-screen place, then
 * shrinks it toward an anchor view before closing. The constructor copies the source view's
 * drawing cache into a bitmap and places it in a frame layout at the source's window position,
 * less the status bar height. onShow animates the whole layout to zero scale while moving it
 * toward the anchor. The animator's end listener then dismisses the dialog and calls the callback.
 */
package com.evsaza.bestface.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.support.anim.BezierInterpolator;
import com.evsaza.utils.StatusBarUtil;

public class ViewZoomDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    public interface ZoomCallback {
        void onAnimationFinished();
    }

    /**
     * May be null; the end listener checks for null before calling it.
     */
    ZoomCallback callback;
    View anchorView;
    View cacheView;
    ImageView imageView;
    FrameLayout rootLayout;
    Point anchorLocation;
    Point cacheViewLocation;

    Bitmap snapshot;

    public ViewZoomDialog(Context context, View cacheView, View anchorView, ZoomCallback callback) {
        super(context, R.style.Transparent_Dialog);
        this.callback = callback;
        this.anchorView = anchorView;
        this.cacheView = cacheView;

        // getDrawingCache needs the cache enabled, and it is disabled again right after the bitmap
        // is made.
        cacheView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(cacheView.getDrawingCache());
        cacheView.setDrawingCacheEnabled(false);

        // Window positions are read here, at construction time, so the snapshot is placed where
        // the source view was at that moment.
        cacheViewLocation = AppUtils.getLocationInWindow(cacheView);
        anchorLocation = AppUtils.getLocationInWindow(anchorView);


        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // A full-window layout lets the snapshot be placed at window coordinates.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        rootLayout = new FrameLayout(getContext());
        rootLayout.setMinimumHeight(555555);
        rootLayout.setMinimumWidth(555555);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(rootLayout);

        imageView = new ImageView(getContext());
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
        imageView.setImageBitmap(bitmap);
        // Above KitKat, the image is wrapped in a card with a 5 dp elevation; otherwise the plain
        // image is added directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            CardView cardView = new CardView(context);
            cardView.setMaxCardElevation(AppUtils.dip2px(getContext(), 5));
            cardView.setCardElevation(AppUtils.dip2px(getContext(), 5));
            cardView.addView(imageView);
            cardView.setX(cacheViewLocation.x);
            // Subtracting the status bar height shifts window coordinates into the dialog's
            // content. For example, y 300 with a 72 px bar becomes 228.
            cardView.setY(cacheViewLocation.y - statusBarHeight);
            rootLayout.addView(cardView);
        } else {
            rootLayout.addView(imageView);
            imageView.setX(cacheViewLocation.x);
            imageView.setY(cacheViewLocation.y - statusBarHeight);
        }

        setOnShowListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        Log.d("FullScreenDialog", "onShow");

        View view = this.rootLayout;

        View anchor = anchorView;
        int width = anchor.getWidth();
        int height = anchor.getHeight();

        // Both positions are measured once the dialog is shown, so the root layout has its final
        // place.
        Point anchorLoc = AppUtils.getLocationInWindow(anchor);
        Point viewLoc = AppUtils.getLocationInWindow(view);

        // The target translation is the anchor's window position relative to the root layout's
        // position.
        float finalX = anchorLoc.x - viewLoc.x;
        float finalY = anchorLoc.y - viewLoc.y;

        // The pivot comes from the anchor's size, not the root's, using integer halves. For
        // example, a 201 by 100 anchor gives a pivot of 100, 50.
        view.setPivotX(width / 2);
        view.setPivotY(height / 2);
        // After a 200 ms delay, scales to zero over 200 ms on a cubic Bezier curve while moving by
        // the anchor offset.
        view.animate()
                .setListener(new ZoomAnimatorListener(this))
                .scaleX(0f)
                .scaleY(0f)
                .translationX(finalX)
                .translationY(finalY)
                .setStartDelay(200)
                .setDuration(200)
                .setInterpolator(new BezierInterpolator(
                        new BezierInterpolator.ControlPoint(0.645f, 0f),
                        new BezierInterpolator.ControlPoint(0.270f, 1f)))
                .start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("FullScreenDialog", "onCreate");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (snapshot != null && !snapshot.isRecycled()) {
            snapshot.recycle();
        }
    }
}
