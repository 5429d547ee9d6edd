/*
 * Fixes the order in which every screen starts. The layout must exist before ButterKnife binds,
 * and binding comes before initViews, so @BindView fields are already filled when a subclass first
 * touches them.
 */
package com.gallarex.testya.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

/**
 * Sets the layout, binds the views, then lets the screen set itself up in initViews().
 */
public abstract class BaseActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
    }

    public abstract int getLayoutId();

    public abstract void initViews();
}
