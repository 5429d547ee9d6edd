/*
 * Serves four capture modes chosen by the cameraType extra: 1 ages the face, 2 reads gender, and 3
 * and 4 take the mother and father photos. Modes 3 and 4 store the shot in ResultCache and finish
 * with a result code. They can also pick an image from the gallery, which loads a downscaled
 * bitmap into a crop view that btn_right confirms. Modes 1 and 2 start work on the shot (a native
 * aging call on ExecutorHolder's pool, or an upload through FaceUploader), start the circular scan
 * and run a 15 ms Timer whose steps move progress up and down. ProgressHandler turns each tick
 * into text on the main thread and closes the screen at the end.
 */
package com.gallarex.testya.activity.camera;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.cameraview.CameraView;
import com.gallarex.testya.R;
import com.gallarex.testya.activity.gender.GenderResultActivity;
import com.gallarex.testya.base.BaseActivity;
import com.gallarex.testya.common.ExecutorHolder;
import com.gallarex.testya.common.ResultCache;
import com.gallarex.testya.network.FaceUploader;
import com.gallarex.testya.util.BitmapUtil;
import com.gallarex.testya.view.CircleScanView;
import com.gallarex.testya.view.CropView;
import com.gallarex.testya.view.LandmarkView;
import com.mpaging.AgingUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class NormalCameraActivity extends BaseActivity {

    @BindView(R.id.navigation_left_button)
    Button navigation_left_button;

    @BindView(R.id.navigation_right_button)
    Button navigation_right_button;

    @BindView(R.id.cam_camera)
    CameraView cam_camera;

    @BindView(R.id.cam_scan)
    CircleScanView cam_scan;

    @BindView(R.id.take_picture)
    Button take_picture;

    @BindView(R.id.image_view)
    ImageView image_view;

    @BindView(R.id.aging_loading)
    LinearLayout aging_loading;

    @BindView(R.id.title_tv)
    TextView title_tv;

    @BindView(R.id.progress_tv)
    TextView progress_tv;

    @BindView(R.id.navigation_title)
    TextView navigation_title;

    @BindView(R.id.relative_layout_1)
    RelativeLayout relative_layout_1;

    @BindView(R.id.image_crop_view)
    CropView image_crop_view;

    @BindView(R.id.landmark_view)
    LandmarkView landmark_view;

    @BindView(R.id.btn_right)
    Button btn_right;

    @BindView(R.id.btn_wrong)
    Button btn_wrong;

    @BindView(R.id.constr_confirm)
    ConstraintLayout constr_confirm;

    @BindView(R.id.img_pick_album)
    ImageView img_pick_album;

    /**
     * Set once in initViews from the extra, with 1 as the default, and read by every capture and
     * confirm branch.
     */
    private int cameraType = 0;

    private Bitmap capturedBitmap;

    /**
     * The Timer thread writes progress and step, and ProgressHandler reads them on the main
     * thread; step picks the phase and progress runs between 0 and 100 within it.
     */
    int progress = 0;
    int step = 0;

    /**
     * A new Timer is created on each capture in modes 1 and 2, and it is cancelled by message 5 or
     * by onDestroy.
     */
    Timer agingTimer;

    /**
     * Holds the activity only weakly, so delayed UI messages do not keep it alive.
     */
    ProgressHandler handler = new ProgressHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_normal_camera;
    }

    @Override
    public void initViews() {
        // Values 1–4 set the title and whether the gallery button shows. Any other value keeps the
        // layout's defaults, and the shutter then does nothing beyond grabbing the frame.
        cameraType = getIntent().getIntExtra("cameraType", 1);

        switch (cameraType) {
            case 1:
                navigation_title.setText(R.string.home_future_look);
                break;
            case 4:
                navigation_title.setText(R.string.father);
                img_pick_album.setVisibility(View.VISIBLE);
                break;
            case 2:
                navigation_title.setText(R.string.gender_title);
                break;
            case 3:
                navigation_title.setText(R.string.mother);
                img_pick_album.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cam_camera != null) {
            cam_camera.start();
        }
    }

    @Override
    public void onPause() {
        if (cam_camera != null) {
            cam_camera.stop();
        }
        super.onPause();
    }

    @OnClick({
            R.id.navigation_left_button,
            R.id.navigation_right_button,
            R.id.take_picture,
            R.id.img_pick_album,
            R.id.btn_right,
            R.id.btn_wrong
    })
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.navigation_left_button:
                finish();
                break;
            case R.id.navigation_right_button:

                // Toggles between the two lenses; any facing other than back switches to back.
                if (cam_camera.getFacing() == CameraView.FACING_BACK) {
                    cam_camera.setFacing(CameraView.FACING_FRONT);
                } else {
                    cam_camera.setFacing(CameraView.FACING_BACK);
                }
                break;
            case R.id.take_picture:
                TextureView textureView = (TextureView) cam_camera.getPreView();

                // The frame comes from the preview view at its display size, not from a
                // full-resolution still capture.
                capturedBitmap = textureView.getBitmap();

                switch (cameraType) {
                    case 3:
                        ResultCache.getInstance().motherBitmap = capturedBitmap;
                        // 8889 marks a mother photo and 8899 a father photo; the bitmap goes
                        // through ResultCache, since no intent is attached to the result.
                        setResult(8889);
                        finish();
                        break;
                    case 4:
                        ResultCache.getInstance().fatherBitmap = capturedBitmap;
                        setResult(8899);
                        finish();
                        break;
                    case 1:

                        // instance of bitmap for aging
                        ResultCache.getInstance().agingBitmap = capturedBitmap;

                        image_view.setImageBitmap(capturedBitmap);
                        // started aging
                        if (null != capturedBitmap) {
                            // The native call runs off the main thread and starts only when a
                            // frame was grabbed, but the progress display below runs in either
                            // case.
                            new AgingTask(capturedBitmap).executeOnExecutor(ExecutorHolder.THREAD_POOL);
                        }

                        cam_scan.startScan();

                        take_picture.setVisibility(View.GONE);
                        aging_loading.setVisibility(View.VISIBLE);

                        // The timer ticks every 15 ms. Step 0 counts from 0 to 100 (100 ticks,
                        // about 1.5 s), step 1 counts back to 0, step 2 counts up and step 3
                        // counts down, each tick posting that step's message. Step 4 posts message
                        // 4 once, and after that every tick posts message 5 until the handler
                        // cancels the timer. The four sweeps take about 6 s in all.
                        agingTimer = new Timer();
                        agingTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                switch (step) {
                                    case 0:
                                        progress++;
                                        if (progress == 100) {
                                            step++;
                                        }
                                        handler.sendEmptyMessage(0);
                                        break;
                                    case 1:
                                        progress--;
                                        handler.sendEmptyMessage(1);

                                        // Once progress hits 0 the phase moves on, so step 2's
                                        // first tick shows 1%.
                                        if (progress == 0) {
                                            step++;
                                            break;
                                        }
                                        break;
                                    case 2:
                                        progress++;
                                        handler.sendEmptyMessage(2);

                                        if (progress == 100) {
                                            step++;
                                            break;
                                        }
                                        break;
                                    case 3:
                                        progress--;
                                        handler.sendEmptyMessage(3);

                                        if (progress == 0) {
                                            step++;
                                            break;
                                        }
                                        break;
                                    case 4:
                                        handler.sendEmptyMessage(4);
                                        step++;
                                        break;
                                    default:
                                        // Reached only after step 4; it posts message 5 on every
                                        // tick until that message cancels the timer.
                                        handler.sendEmptyMessage(5);
                                }
                            }
                        }, 0, 15);

                        break;
                    case 2:
                        image_view.setImageBitmap(capturedBitmap);

                        File uploadFile;
                        if (capturedBitmap != null) {
                            int ori = BitmapUtil.getOrientation(capturedBitmap);
                            // A timestamped name in the cache directory gives each upload its own
                            // file.
                            String tempPath = String.format("tmp_upload_%d.jpg", System.currentTimeMillis());
                            uploadFile = new File(getCacheDir(), tempPath);
                            // The orientation read from the bitmap is passed to saveBitmap, and a
                            // failed save is treated the same as having no frame.
                            if (!BitmapUtil.saveBitmap(capturedBitmap, uploadFile, ori)) {
                                uploadFile = null;
                            }
                        } else {
                            uploadFile = null;
                        }
                        // With no file to send, a toast is shown and finish() is requested.
                        if (uploadFile == null || !uploadFile.exists()) {
                            showNoFaceToast();
                            finish();
                        } else {
                            FaceUploader.getInstance().upload(uploadFile, new FaceUploader.Callback() {
                                @Override
                                public void onFinished(File faceSelectedFile) {
                                    // A null file from the uploader means no face was found, and
                                    // in that case only the toast is shown.
                                    if (faceSelectedFile == null) {
                                        showNoFaceToast();
                                    } else {
                                        // On success the decoded face file goes into ResultCache,
                                        // and GenderResultActivity is started before this screen
                                        // finishes.
                                        ResultCache.getInstance().genderBitmap = BitmapFactory.decodeFile(faceSelectedFile.getAbsolutePath());
                                        startActivity(new Intent(NormalCameraActivity.this, GenderResultActivity.class));
                                        finish();
                                    }
                                }
                            });
                        }

                        cam_scan.startScan();

                        take_picture.setVisibility(View.GONE);
                        aging_loading.setVisibility(View.VISIBLE);

                        // Uses the same 15 ms phases as the aging timer, except that step 4 does
                        // not advance step, so message 4 is posted on every tick after the four
                        // sweeps.
                        agingTimer = new Timer();
                        agingTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                switch (step) {
                                    case 0:
                                        progress++;
                                        if (progress == 100) {
                                            step++;
                                        }
                                        handler.sendEmptyMessage(0);
                                        break;
                                    case 1:
                                        progress--;
                                        handler.sendEmptyMessage(1);

                                        if (progress == 0) {
                                            step++;
                                            break;
                                        }
                                        break;
                                    case 2:
                                        progress++;
                                        handler.sendEmptyMessage(2);

                                        if (progress == 100) {
                                            step++;
                                            break;
                                        }
                                        break;
                                    case 3:
                                        progress--;
                                        handler.sendEmptyMessage(3);

                                        if (progress == 0) {
                                            step++;
                                            break;
                                        }
                                        break;
                                    case 4:
                                        handler.sendEmptyMessage(4);
                                        break;
                                    default:
                                        handler.sendEmptyMessage(6);
                                }
                            }
                        }, 0, 15);
                        break;
                }
                break;
            case R.id.img_pick_album:
                Intent picAlbumIntent = new Intent(Intent.ACTION_PICK);
                picAlbumIntent.setType("image/*");
                // onActivityResult matches request code 9997 to pick up the chosen image.
                startActivityForResult(picAlbumIntent, 9997);
                break;
            case R.id.btn_right:
                // Confirms the gallery crop; for any type other than 3 or 4 this button does
                // nothing.
                Bitmap cropped = image_crop_view.getCropBitmap();

                if (cameraType == 4) {
                    ResultCache.getInstance().fatherBitmap = cropped;
                    setResult(8899);
                    finish();
                } else if (cameraType == 3) {
                    ResultCache.getInstance().motherBitmap = cropped;
                    setResult(8889);
                    finish();
                }
                break;
            case R.id.btn_wrong:
                finish();
                break;
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 9997) {
            if (data != null && data.getData() != null) {
                // Reads the '_data' column, which holds the media file path; an empty cursor
                // leaves path null.
                String[] projection = {"_data"};
                Cursor cursor = getContentResolver().query(data.getData(), projection, null, null, null);
                String path = null;
                if (cursor != null) {
                    if (cursor.moveToFirst()) path = cursor.getString(0);
                    cursor.close();
                }
                Bitmap bmp;
                // A missing path or file leaves bmp null, and the null is still passed to the crop
                // view.
                if (path == null || !new File(path).exists()) {
                    bmp = null;
                } else {
                    // decode scaled down so that neither side is much larger than 640px
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass fills in only the outWidth and outHeight values and allocates
                    // no pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    // Example: a 1920×1080 photo gives max(1920/640+1, 1080/640+1) = max(4, 2) =
                    // 4, so it decodes to about 480×270.
                    int sampleSize = Math.max(options.outWidth / 640 + 1, options.outHeight / 640 + 1);
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = sampleSize;
                    bmp = BitmapFactory.decodeFile(path, options);
                }
                image_crop_view.setBitmap(bmp);

                image_crop_view.setVisibility(View.VISIBLE);
                cam_camera.setVisibility(View.GONE);
                // capturedBitmap now refers to the picked image; btn_right reads the crop view
                // instead of this field.
                capturedBitmap = bmp;
                constr_confirm.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the shutter's space in the layout while the
                // confirm buttons are shown.
                take_picture.setVisibility(View.INVISIBLE);
            }
        }
    }

    class AgingTask extends AsyncTask<Void, Void, Integer> {

        Bitmap bitmap;

        public AgingTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // nativeCreateAvatar returns an int that onPostExecute reads as 0 for success and
            // anything else as no face found.
            return AgingUtil.nativeCreateAvatar(bitmap);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result != 0) {
                Toast.makeText(NormalCameraActivity.this, "Can't find face", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    static final class ProgressHandler extends Handler {

        private final WeakReference<NormalCameraActivity> activityRef;

        public ProgressHandler(NormalCameraActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            // Ticks can still arrive after the activity is collected, and those are ignored.
            if (activityRef.get() == null) return;

            NormalCameraActivity activity = activityRef.get();

            // Messages 0–3 show the face part being aged with the current percentage, 4 shows the
            // final-result text, 5 stops the timer and finishes with 8888, and 6 opens
            // GenderResultActivity.
            switch (msg.what) {
                case 0:
                    activity.title_tv.setText(R.string.g_aging_eyes);
                    activity.progress_tv.setText(activity.progress + "%");
                    break;
                case 1:
                    activity.title_tv.setText(R.string.g_aging_nose);
                    activity.progress_tv.setText(activity.progress + "%");
                    break;
                case 2:
                    activity.title_tv.setText(R.string.g_aging_mouth);
                    activity.progress_tv.setText(activity.progress + "%");
                    break;
                case 3:
                    activity.title_tv.setText(R.string.g_aging_face);
                    activity.progress_tv.setText(activity.progress + "%");
                    break;
                case 4:
                    activity.title_tv.setText(R.string.g_aging_final_result);
                    activity.progress_tv.setText(R.string.g_aging_generating);
                    break;
                case 5:
                    // Cancelling on the main thread here stops further ticks from posting message
                    // 5 after finish.
                    activity.agingTimer.cancel();
                    activity.setResult(8888);
                    activity.finish();
                    break;
                case 6:
                    activity.startActivity(new Intent(activity, GenderResultActivity.class));
                    activity.finish();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Stops the timer and drops queued progress messages so none reach a destroyed activity.
        if (agingTimer != null) agingTimer.cancel();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The gender branch uses this for both a failed save and an upload that finds no face.
     */
    final void showNoFaceToast() {
        Toast.makeText(NormalCameraActivity.this, R.string.no_face, Toast.LENGTH_LONG).show();
    }
}
