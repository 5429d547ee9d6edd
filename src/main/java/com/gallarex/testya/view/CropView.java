/*
 * Draws the bitmap scaled to fit and centred, then maps the crop square from bitmap pixels into
 * view space with the same matrix, so the white frame sits over the right area. getCropBitmap()
 * cuts that same square in bitmap pixels, so the result does not depend on the view's size.
 */
package com.gallarex.testya.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a picture fitted into the view with its crop frame, the centred square on its shorter
 * side; getCropBitmap() gives the part of the picture under that frame.
 */
public class CropView extends View {
    private Bitmap bitmap;
    private final Paint framePaint = new Paint();

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.WHITE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /**
     * Needs a non-null bitmap, and its callers check for that first. For a 300×200 picture, side
     * is 200 and the square is (50,0)-(250,200).
     */
    private Rect cropFrame() {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    public Bitmap getCropBitmap() {
        if (bitmap == null) return null;
        Rect frame = cropFrame();
        return Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        Matrix matrix = new Matrix();
        // CENTER keeps the aspect ratio: a 300×200 bitmap in a 600×600 view scales by 2 and shifts
        // down 100, so the frame maps to (100,100)-(500,500).
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        canvas.drawBitmap(bitmap, matrix, null);
        RectF frame = new RectF(cropFrame());
        matrix.mapRect(frame);
        canvas.drawRect(frame, framePaint);
    }
}
