/*
 * Launches NormalCameraActivity with camera type 2 from the start button. It is started without a
 * request code, so no answer ever comes back to this screen.
 */
package com.gallarex.testya.activity.gender;

import android.content.Intent;

import butterknife.OnClick;

import com.gallarex.testya.R;
import com.gallarex.testya.activity.camera.NormalCameraActivity;
import com.gallarex.testya.base.BaseActivity;

/**
 * Entry of the gender flow: the camera takes it on to GenderResultActivity.
 */
public class GenderActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_gender;
    }

    @Override
    public void initViews() {
    }

    @OnClick(R.id.btn_start)
    public void onClick() {
        Intent intent = new Intent(this, NormalCameraActivity.class);
        intent.putExtra("cameraType", 2);
        startActivity(intent);
    }
}
