// Stand-in for the camera device (Google's CameraView sample library, not served by a registry).
// Its preview is a TextureView whose current frame is the picture file that the "camera.picture"
// setting names, else a plain frame the size of the view.
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

public class CameraView extends FrameLayout {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    private final TextureView preview;
    private int facing = FACING_BACK;
    private boolean started;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new TextureView(context) {
            @Override
            public Bitmap getBitmap() {
                return started ? currentFrame(getWidth(), getHeight()) : null;
            }
        };
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static Bitmap currentFrame(int width, int height) {
        String picture = System.getProperty("camera.picture");
        Bitmap frame = picture == null ? null : BitmapFactory.decodeFile(picture);
        if (frame != null) return frame;
        frame = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        return frame;
    }

    /**
     * No camera opens here; this only lets getBitmap return a frame.
     */
    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public View getPreView() {
        return preview;
    }

    public int getFacing() {
        return facing;
    }

    /**
     * Only stores the value and the frame stays the same, while CameraView switches to the other
     * camera.
     */
    public void setFacing(int facing) {
        this.facing = facing;
    }
}
