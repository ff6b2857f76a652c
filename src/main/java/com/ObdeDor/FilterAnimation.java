package com.ObdeDor;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Slides a screen's filter panel in from the left over its content, and back out.
 */
public class FilterAnimation {

    LinearLayout filterLayout;
    boolean isFilterOpen = false;

    public FilterAnimation(Context context) {
    }

    /**
     * The panel starts hidden, out to the left by its width, and is drawn above the content.
     */
    public void initializeFilterAnimations(LinearLayout filterLayout) {
        this.filterLayout = filterLayout;
        filterLayout.setVisibility(View.GONE);
        filterLayout.setTranslationX(-filterLayout.getLayoutParams().width);
        filterLayout.bringToFront();
    }

    /**
     * The content stays where it is under the panel, so it needs no animation.
     */
    public void initializeOtherAnimations(LinearLayout otherLayout) {
    }

    /**
     * Opens the panel if it is closed, closes it if it is open.
     */
    public void toggleSliding() {
        isFilterOpen = !isFilterOpen;
        if (isFilterOpen) {
            filterLayout.setVisibility(View.VISIBLE);
            filterLayout.animate().translationX(0);
        } else {
            filterLayout.animate().translationX(-filterLayout.getWidth()).withEndAction(new Runnable() {
                public void run() {
                    filterLayout.setVisibility(View.GONE);
                }
            });
        }
    }
}
