/*
 * On each animation frame, moves every gift by its speed times the seconds elapsed since the last
 * frame, then redraws the view. A gift that falls below the bottom wraps back to just above the
 * top, unless the view is stopped, in which case it is removed.
 */
package com.evsaza.bestface.view;

import android.animation.ValueAnimator;

class GiftRainUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final GiftRainView view;

    GiftRainUpdateListener(GiftRainView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        long currentTime = System.currentTimeMillis();
        // Elapsed time comes from the wall clock. For example, 16 ms gives t = 0.016, so a speed
        // of 500 moves a gift 8 px.
        float t = (currentTime - view.lastUpdateTime) / 1000f;
        view.lastUpdateTime = currentTime;

        for (int i = 0; i < view.gifts.size(); i++) {
            GiftRainView.Gift gift = view.gifts.get(i);
            gift.y += gift.speedY * t;

            if (gift.y > view.getHeight()) {

                if (view.stopped) {
                    // Decrementing i keeps the next gift, which has now shifted into this index,
                    // from being skipped.
                    view.gifts.remove(i--);
                } else {
                    // Placing the gift one gift height above the top lets it enter from out of
                    // view.
                    gift.y = 0 - gift.height;
                }
            }
            gift.x += gift.speedX * t;
        }
        view.invalidate();
    }
}
