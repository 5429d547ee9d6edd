/*
 * Draws a translucent full-width band, scanHeight tall, at the latest animated top. It is drawn
 * only while scanAnimator is running, so the band vanishes on the first redraw after the run ends.
 */
package com.gallarex.testya.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The band that sweeps down over a frozen palm frame; HandCameraActivity runs its animator, whose
 * value is the band's top.
 */
public class HandScanView extends View {
    public int viewWidth;
    public int scanHeight;
    public ValueAnimator scanAnimator;
    /**
     * Starts far above any view, so a draw before the first update puts the band off-screen.
     */
    private int top = Integer.MIN_VALUE;
    private final Paint paint = new Paint();

    public ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            top = (Integer) animation.getAnimatedValue();
            invalidate();
        }
    };

    public HandScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(120, 0, 200, 255));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null animator means no scan has been set up, and nothing is drawn.
        if (scanAnimator != null && scanAnimator.isRunning()) {
            canvas.drawRect(0, top, viewWidth, top + scanHeight, paint);
        }
    }
}
