/*
 * Shows the fixed VIP layout; there is nothing for initViews to set up.
 */
package com.gallarex.testya.activity.vip;

import com.gallarex.testya.R;
import com.gallarex.testya.base.BaseActivity;

/**
 * The VIP offer. Billing is not rebuilt here, so the offer is only shown.
 */
public class SuperUserActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_super_user;
    }

    @Override
    public void initViews() {
    }
}
