/*
 * On creation, shows the bitmap left in ResultCache.genderBitmap and sends the local
 * "first_see_result" broadcast within this process.
 */
package com.gallarex.testya.activity.gender;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.gallarex.testya.R;
import com.gallarex.testya.base.BaseActivity;
import com.gallarex.testya.common.ResultCache;

/**
 * Shows the face that the gender flow found. Seeing a result tells HomeActivity, which may ask
 * for a rating.
 */
public class GenderResultActivity extends BaseActivity {
    @BindView(R.id.image_face)
    ImageView image_face;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gender_result;
    }

    @Override
    public void initViews() {
        // Reads whatever the cache holds at creation; a null bitmap leaves the image empty.
        image_face.setImageBitmap(ResultCache.getInstance().genderBitmap);
        // Sent on every creation, a rotation included, so whatever listens may see it more than
        // once.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("first_see_result"));
    }
}
