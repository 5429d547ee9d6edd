/*
 * Draws a faint full ring with a cyan quarter arc on top. Once startScan() is called, it spins the
 * whole view about its centre so the arc circles endlessly. The view stays invisible until then.
 */
package com.gallarex.testya.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * A ring with a bright arc that turns over the face while it is processed.
 */
public class CircleScanView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        setVisibility(INVISIBLE);
    }

    /**
     * Rotates the drawn pixels rather than redrawing them: one turn every 1500 ms at constant
     * speed, repeated forever.
     */
    public void startScan() {
        setVisibility(VISIBLE);
        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        startAnimation(animation);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by the stroke width keeps the 6 px stroke inside the view: a 200×300 view
        // gives radius 94, centred at (100,150).
        float radius = Math.min(getWidth(), getHeight()) / 2f - 6;
        paint.setColor(Color.argb(90, 255, 255, 255));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setColor(Color.CYAN);
        // Sweeps 90 degrees clockwise from the 3 o'clock position, drawn over the ring with the
        // same stroke.
        canvas.drawArc(getWidth() / 2f - radius, getHeight() / 2f - radius,
                getWidth() / 2f + radius, getHeight() / 2f + radius, 0, 90, false, paint);
    }
}
