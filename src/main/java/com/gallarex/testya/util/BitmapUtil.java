/*
 * getOrientation gives the degrees that saveBitmap then applies; with 0 the frame is compressed as
 * it is, with no copy.
 */
package com.gallarex.testya.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving camera frames for upload.
 */
public class BitmapUtil {
    /**
     * Degrees to turn a frame so that it stands upright. A preview frame is already as the
     * screen shows it, so it needs none.
     */
    public static int getOrientation(Bitmap bitmap) {
        return 0;
    }

    /** Writes the bitmap, turned by degrees, as a JPEG; says whether the file was written. */
    public static boolean saveBitmap(Bitmap bitmap, File file, int degrees) {
        Bitmap upright = bitmap;
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // Turning needs a new bitmap, so 90 degrees turns a 640x480 frame into 480x640; true
            // asks for filtering while turning.
            upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality is 90 out of 100; compress returns false if it could not encode the bitmap.
            return upright.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
