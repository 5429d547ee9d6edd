/*
 * Inflates its layout in the constructor, so the rate button exists when its click handler is
 * bound.
 */
package com.gallarex.testya.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.gallarex.testya.R;

/**
 * Asks the user to rate the app; the rate button tells rateClickListener and closes.
 */
public class RateDialog extends Dialog {
    public OnRateClickListener rateClickListener;

    public RateDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_rate);
        findViewById(R.id.btn_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set after construction; the
                // dialog closes even when it is null.
                if (rateClickListener != null) rateClickListener.onRateClick();
                dismiss();
            }
        });
    }

    public interface OnRateClickListener {
        void onRateClick();
    }
}
