/*
 * Uses the system resources, which carry the device's display density.
 */
package com.gallarex.testya.util;

import android.content.res.Resources;

/**
 * Converts dp to whole pixels with the display density, without a context.
 */
public class DensityUtil {
    public static int dp2px(float dp) {
        // Adding 0.5 before the cut rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus
        // 0.5 is 5.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
