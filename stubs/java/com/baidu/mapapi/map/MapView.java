// Stand-in for the Baidu Map SDK's map view (not served; its renderer is native). It is a plain
// surface: it draws no tiles, but it keeps the map's state, passes touches to the map's listener
// and draws the markers and the user's position around the centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE0));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.dispatchTouch(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Markers are drawn at the centre, where the map puts its target.
        paint.setColor(Color.rgb(0xD0, 0x40, 0x30));
        float radius = 8 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < map.overlayCount(); i++) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
        if (map.isMyLocationShown()) {
            paint.setColor(Color.rgb(0x30, 0x70, 0xD0));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius / 2, paint);
        }
    }
}
