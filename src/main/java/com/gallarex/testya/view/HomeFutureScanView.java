/*
 * Draws a translucent vertical line, lineWidth wide and viewHeight tall, at the animated left edge
 * while scanning is true. It forwards every edge value to one optional listener so another view
 * can follow the line. The animator's end listener clears scanning; nothing here sets it true, so
 * the owner must do so before starting a run.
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
 * The home card's scan line. HomeFragment sets up and starts the animator; each animated value
 * is the line's left edge, drawn here and reported to the offset listener.
 */
public class HomeFutureScanView extends View {
    public boolean started;
    public boolean scanning;
    public int viewHeight;
    public int lineWidth;
    public ValueAnimator animator;
    private int offset;
    private OnOffsetChangeListener offsetListener;
    private final Paint paint = new Paint();

    public Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            scanning = false;
        }
    };

    public ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Notifies before invalidating, so the listener sees each value in the same frame the
            // line moves; values must be Integers, as from ValueAnimator.ofInt.
            offset = (Integer) animation.getAnimatedValue();
            if (offsetListener != null) offsetListener.onOffsetChange(offset);
            invalidate();
        }
    };

    public HomeFutureScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(160, 255, 255, 255));
    }

    /**
     * Keeps a single listener: a new call replaces the old one, and null stops notifications.
     */
    public void setOffsetListenner(OnOffsetChangeListener listener) {
        offsetListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (scanning) canvas.drawRect(offset, 0, offset + lineWidth, viewHeight, paint);
    }

    public interface OnOffsetChangeListener {
        void onOffsetChange(int offset);
    }
}
