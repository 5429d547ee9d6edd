// Stand-in for the native aging library (libmpaging, not served by a registry): it checks that the
// picture is usable and, as the native call does, returns 0 then and non-zero otherwise.
package com.mpaging;

import android.graphics.Bitmap;

public class AgingUtil {
    /** The smallest side the aging call works on. */
    private static final int MIN_SIDE = 16;

    public static int nativeCreateAvatar(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return -1;
        return bitmap.getWidth() < MIN_SIDE || bitmap.getHeight() < MIN_SIDE ? -2 : 0;
    }
}
