/*
 * Lets the user set a picture for each parent by tapping that parent's image, which opens
 * NormalCameraActivity for a result. The camera does not return the picture in the Intent. Its
 * result code says which parent's bitmap it left in ResultCache, and onActivityResult copies that
 * bitmap into the matching image.
 */
package com.gallarex.testya.activity.child;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gallarex.testya.R;
import com.gallarex.testya.activity.camera.NormalCameraActivity;
import com.gallarex.testya.base.BaseActivity;
import com.gallarex.testya.common.ResultCache;

/**
 * First step of the baby flow: a picture of each parent, taken or picked through the camera
 * screen (3 mother, 4 father), which answers 8889 or 8899.
 */
public class ChildFirstStepActivity extends BaseActivity {
    @BindView(R.id.image_mother)
    ImageView image_mother;
    @BindView(R.id.image_father)
    ImageView image_father;

    @Override
    public int getLayoutId() {
        return R.layout.activity_child_first_step;
    }

    @Override
    public void initViews() {
    }

    @OnClick({R.id.image_mother, R.id.image_father})
    public void onClick(View view) {
        Intent intent = new Intent(this, NormalCameraActivity.class);
        // Only these two ids are wired to this handler, so any view that is not the mother image
        // is the father image.
        intent.putExtra("cameraType", view.getId() == R.id.image_mother ? 3 : 4);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is always 1 here, so only the result code tells the two answers apart;
        // any other code, a cancel included, leaves both images as they are.
        if (resultCode == 8889) {
            image_mother.setImageBitmap(ResultCache.getInstance().motherBitmap);
        } else if (resultCode == 8899) {
            image_father.setImageBitmap(ResultCache.getInstance().fatherBitmap);
        }
    }
}
