/*
 * Feeds every touch to a ScaleGestureDetector whose listener scales the whole view through
 * setScaleX and setScaleY. The running factor is kept in scale. The pivot is taken from the first
 * pinch that starts at 1x, and the factor is clamped between 1 and 4 on every step.
 */
package com.zalranex.haidouyc.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that two fingers zoom in and out (1x to 4x) around the point between them.
 */
public class PinchImageView extends ImageView {

    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public PinchImageView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // The pivot only moves at 1x, because moving it while zoomed would shift the image
                // under the fingers.
                if (scale == 1f) {
                    setPivotX(detector.getFocusX());
                    setPivotY(detector.getFocusY());
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // For example, scale 3.5 and a step factor of 1.2 give 4.2, which is clamped to 4.
                // A factor below 1 at 1x stays at 1.
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 4f));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With two fingers down, the parent, such as a ViewPager, is asked not to intercept, so
        // the pinch is not taken as a swipe.
        if (event.getPointerCount() > 1 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        // Always true, so the view receives the rest of each gesture. super still runs for click
        // handling.
        return true;
    }
}
