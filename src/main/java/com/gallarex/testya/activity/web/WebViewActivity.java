/*
 * Loads one of two HTML pages from the app's assets into a WebView, chosen by the "type" extra.
 */
package com.gallarex.testya.activity.web;

import android.webkit.WebView;

import butterknife.BindView;

import com.gallarex.testya.R;
import com.gallarex.testya.base.BaseActivity;

/**
 * Shows the terms of use ("type" 1) or the privacy policy ("type" 0) shipped with the app.
 */
public class WebViewActivity extends BaseActivity {
    @BindView(R.id.web_view)
    WebView web_view;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initViews() {
        // Only 1 selects the terms; a missing extra or any other value, say 2, falls back to the
        // policy page.
        boolean terms = getIntent().getIntExtra("type", 0) == 1;
        web_view.loadUrl(terms ? "file:///android_asset/terms.html" : "file:///android_asset/policy.html");
    }
}
