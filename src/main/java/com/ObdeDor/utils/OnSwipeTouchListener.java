/*
 * All of a view's touch events pass through onTouch into one GestureDetector, and only its fling
 * callback acts: it compares the fling's first and last points and calls at most one of the four
 * hooks.
 */
package com.ObdeDor.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns flings on a view into onSwipeLeft/Right/Top/Bottom calls, which users override.
 * onFling returns false, so a scrolling view still gets the events.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * Travel in pixels along the deciding axis must exceed this, not just reach it.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    protected final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Screen y grows downward, so a positive diffY is a downward move; from (50,300)
                // to (250,320) gives diffX 200 and diffY 20, which is a right swipe if it is fast
                // enough.
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();
                // The longer direction decides, and short or slow moves are no swipe.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) onSwipeRight();
                        else onSwipeLeft();
                    }
                } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    // Equal travel, such as 150 by 150, fails the horizontal test, so ties are
                    // judged as vertical.
                    if (diffY > 0) onSwipeBottom();
                    else onSwipeTop();
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }
}
