/*
 * Shows the fixed palm result layout and, each time it is created, sends the same local
 * "first_see_result" broadcast that the other result screens send.
 */
package com.gallarex.testya.activity.hand;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.gallarex.testya.R;
import com.gallarex.testya.base.BaseActivity;

/**
 * The palm reading's result. Seeing a result tells HomeActivity, which may ask for a rating.
 */
public class HandResultActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_hand_result;
    }

    @Override
    public void initViews() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("first_see_result"));
    }
}
