/*
 * Paints a full-width line whose top follows the animator's values. The owning activity sets
 * lineHeight, viewWidth and scanAnimator and attaches the two listeners. The line is drawn only
 * while isScanning is true.
 */
package com.gallarex.testya.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The line that bounces over the finger on the palm loading layer; HandCameraActivity runs its
 * animator, whose value is the line's top.
 */
public class FingerScanView extends View {
    public boolean isStarted;
    public boolean isScanning;
    public int lineHeight;
    public int viewWidth;
    public ValueAnimator scanAnimator;
    private int top;
    private final Paint paint = new Paint();

    /**
     * Clears isScanning when the run ends, so the next draw leaves the line off; nothing here sets
     * it true, so whoever starts a run must.
     */
    public Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            isScanning = false;
        }
    };

    public ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The cast requires an integer animator, such as one built with ValueAnimator.ofInt;
            // any other value type throws here.
            top = (Integer) animation.getAnimatedValue();
            invalidate();
        }
    };

    public FingerScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0, 200, 255));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isScanning) canvas.drawRect(0, top, viewWidth, top + lineHeight, paint);
    }
}
