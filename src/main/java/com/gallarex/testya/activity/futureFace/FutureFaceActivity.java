/*
 * Starts the camera with type 1 for a result and, when it answers 8888, shows the bitmap the
 * camera left in ResultCache.agingBitmap.
 */
package com.gallarex.testya.activity.futureFace;

import android.content.Intent;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gallarex.testya.R;
import com.gallarex.testya.activity.camera.NormalCameraActivity;
import com.gallarex.testya.base.BaseActivity;
import com.gallarex.testya.common.ResultCache;

/**
 * Entry of the future face flow: the camera ages the picture and returns 8888.
 */
public class FutureFaceActivity extends BaseActivity {
    @BindView(R.id.image_result)
    ImageView image_result;

    @Override
    public int getLayoutId() {
        return R.layout.activity_future_face;
    }

    @Override
    public void initViews() {
    }

    @OnClick(R.id.btn_start)
    public void onClick() {
        Intent intent = new Intent(this, NormalCameraActivity.class);
        intent.putExtra("cameraType", 1);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. Any other result code, a cancel included, leaves the
        // image as it was, and a null cached bitmap clears it.
        if (resultCode == 8888) {
            image_result.setImageBitmap(ResultCache.getInstance().agingBitmap);
        }
    }
}
