/*
 * Adds nothing to View beyond the constructor that layout inflation calls, so it draws nothing of
 * its own.
 */
package com.gallarex.testya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Layer over the camera for face landmarks; the camera screen only binds it.
 */
public class LandmarkView extends View {
    public LandmarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
