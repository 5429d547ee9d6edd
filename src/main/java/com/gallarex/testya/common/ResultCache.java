/*
 * A single process-wide holder with one bitmap field per camera flow. The camera writes a field
 * before it returns and the result screen reads it. The fields stay set until overwritten.
 */
package com.gallarex.testya.common;

import android.graphics.Bitmap;

/**
 * Hands the camera's pictures to the screens that show them, instead of the Intent.
 */
public class ResultCache {
    private static final ResultCache instance = new ResultCache();
    public Bitmap agingBitmap;
    public Bitmap genderBitmap;
    public Bitmap motherBitmap;
    public Bitmap fatherBitmap;

    public static ResultCache getInstance() {
        return instance;
    }
}
