/*
 * Runs a two-shot hand capture: each tap on the shutter freezes the camera preview into an image
 * view and sweeps a scan band over it for two seconds. The end of the first sweep switches the
 * prompts from left to right hand and clears leftHandPending. The end of the second sweep shows a
 * loading overlay, starts a bouncing finger scan line and posts message 1 to LoadingHandler.
 * LoadingHandler then steps through three status texts with random delays and opens
 * HandResultActivity. onDestroy cuts the hand animator and the message chain so neither acts on a
 * destroyed screen.
 */
package com.gallarex.testya.activity.camera;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.view.TextureView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.cameraview.CameraView;
import com.gallarex.testya.R;
import com.gallarex.testya.activity.hand.HandResultActivity;
import com.gallarex.testya.base.BaseActivity;
import com.gallarex.testya.util.DensityUtil;
import com.gallarex.testya.view.FingerScanView;
import com.gallarex.testya.view.HandScanView;

import java.lang.ref.WeakReference;
import java.util.Random;

public class HandCameraActivity extends BaseActivity {

    @BindView(R.id.cam_cover)
    ImageView cam_cover;

    @BindView(R.id.navigation_left_button)
    Button navigation_left_button;

    @BindView(R.id.cam_camera)
    CameraView cam_camera;

    @BindView(R.id.image_view)
    ImageView image_view;

    @BindView(R.id.scan_view)
    HandScanView scan_view;

    @BindView(R.id.take_picture)
    Button take_picture;

    @BindView(R.id.tv_leftOrRight)
    TextView tv_leftOrRight;

    @BindView(R.id.hand_icon)
    ImageView hand_icon;

    @BindView(R.id.hand_camera_sign)
    TextView hand_camera_sign;

    @BindView(R.id.constr_hand_loading)
    ConstraintLayout constr_hand_loading;

    @BindView(R.id.loading_tv)
    TextView loading_tv;

    @BindView(R.id.scan_finger)
    FingerScanView finger_scan;

    @BindView(R.id.constr_all)
    ConstraintLayout constr_all;

    @BindView(R.id.linear_bottom)
    LinearLayout linear_bottom;

    /**
     * True until the first scan ends; it decides whether the end of a scan means the left or the
     * right hand was just captured.
     */
    private boolean leftHandPending = true;

    /**
     * Created at the end of the second scan, before message 1 is posted, because LoadingHandler
     * reads it for every later delay.
     */
    private Random random;

    private Bitmap capturedBitmap;

    /**
     * Holds the activity only weakly, so queued loading messages do not keep a finished screen in
     * memory.
     */
    private LoadingHandler loadingHandler = new LoadingHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_hand_camera;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera starts after super.onResume and stops before super.onPause, so it runs only
        // while the screen is in the foreground.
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
            R.id.take_picture
    })
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.navigation_left_button:
                finish();
                break;
            case R.id.take_picture:

                // get bitmap
                TextureView textureView = (TextureView) cam_camera.getPreView();
                // getBitmap returns a copy of the current preview frame at the view's size, and
                // that still frame stands in for the live preview while the scan runs.
                capturedBitmap = textureView.getBitmap();

                image_view.setVisibility(View.VISIBLE);
                image_view.setImageBitmap(capturedBitmap);
                // constr_all stays hidden for the whole scan and is shown again only when the
                // left-hand pass ends.
                constr_all.setVisibility(View.GONE);

                Animator.AnimatorListener scanListener = new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // First pass done: the still frame is hidden and constr_all comes back
                        // with right-hand text and icon for the second shot.
                        if (leftHandPending) {
                            constr_all.setVisibility(View.VISIBLE);

                            image_view.setVisibility(View.GONE);

                            tv_leftOrRight.setText(R.string.right_hand);
                            hand_camera_sign.setText(R.string.hand_camera_right_sign);
                            hand_icon.setImageResource(R.drawable.ic_right_hand);

                            leftHandPending = false;
                        } else {
                            // Second pass done: both hands are captured, so the loading stage
                            // starts and the camera controls stay hidden.
                            constr_hand_loading.setVisibility(View.VISIBLE);

                            // The 300 ms delay gives the just-shown overlay time to lay out,
                            // because the runnable reads the finger view's width and height.
                            finger_scan.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // start the finger scan line once, bouncing endlessly
                                    if (!finger_scan.isStarted) {
                                        finger_scan.isStarted = true;
                                        finger_scan.isScanning = true;
                                        finger_scan.lineHeight = DensityUtil.dp2px(3.0F);
                                        finger_scan.viewWidth = finger_scan.getWidth();
                                        // Values run from one line height above the top down to
                                        // the view's height; with REVERSE and INFINITE the line
                                        // takes 2 s down, 2 s back up, and repeats.
                                        finger_scan.scanAnimator = ValueAnimator.ofInt(-finger_scan.lineHeight, finger_scan.getHeight());
                                        finger_scan.scanAnimator.setDuration(2000L);
                                        finger_scan.scanAnimator.addListener(finger_scan.animatorListener);
                                        finger_scan.scanAnimator.addUpdateListener(finger_scan.updateListener);
                                        finger_scan.scanAnimator.setInterpolator(new LinearInterpolator());
                                        finger_scan.scanAnimator.setRepeatMode(ValueAnimator.REVERSE);
                                        finger_scan.scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
                                        finger_scan.scanAnimator.start();
                                    }
                                }
                            }, 300);

                            random = new Random();
                            loading_tv.setText(R.string.heart_line);
                            // The delay is 1500–3000 ms: nextInt(2000) gives 0–1999, % 1501 gives
                            // 0–1500, and 1500 is added. For example 1700 % 1501 = 199, so message
                            // 1 arrives after 1699 ms.
                            loadingHandler.sendEmptyMessageDelayed(1, random.nextInt(2000) % (3000 - 1500 + 1) + 1500);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                };

                // restart the hand scan animation
                if (scan_view.scanAnimator != null) {
                    // cancel() on the old animator also calls its listener's onAnimationEnd, so a
                    // tap during a scan counts as a finished pass before the new scan starts.
                    scan_view.scanAnimator.cancel();
                    scan_view.scanAnimator = null;
                }
                scan_view.viewWidth = scan_view.getWidth();
                scan_view.scanHeight = DensityUtil.dp2px(87.0F);
                // The band starts a full 87 dp above the top and ends at the bottom edge. On a
                // 1000 px view with a 261 px band, the values run from -261 to 1000 over 2 s.
                scan_view.scanAnimator = ValueAnimator.ofInt(-scan_view.scanHeight, scan_view.getHeight());
                scan_view.scanAnimator.setDuration(2000L);
                scan_view.scanAnimator.addListener(scanListener);
                scan_view.scanAnimator.addUpdateListener(scan_view.updateListener);
                scan_view.scanAnimator.setInterpolator(new LinearInterpolator());
                scan_view.scanAnimator.start();
                break;
        }
    }

    static final class LoadingHandler extends Handler {

        private final WeakReference<HandCameraActivity> activityRef;

        public LoadingHandler(HandCameraActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            // A cleared reference means the activity is gone, so the message is dropped and the
            // chain stops there.
            if (activityRef.get() == null) return;

            HandCameraActivity activity = activityRef.get();

            // Messages 1 and 2 each change the status text and queue the next number with a new
            // 1500–3000 ms delay; message 3 ends the chain by opening the result screen and
            // closing this one.
            switch (msg.what) {
                case 1:
                    activity.loading_tv.setText(R.string.head_line);
                    sendEmptyMessageDelayed(2, activity.random.nextInt(2000) % (3000 - 1500 + 1) + 1500);
                    break;
                case 2:
                    activity.loading_tv.setText(R.string.life_line);
                    sendEmptyMessageDelayed(3, activity.random.nextInt(2000) % (3000 - 1500 + 1) + 1500);
                    break;
                case 3:
                    activity.startActivity(new Intent(activity, HandResultActivity.class));
                    activity.finish();
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the running scan and pending loading steps so a destroyed screen never launches
        // HandResultActivity.
        if (scan_view.scanAnimator != null) {
            // Listeners are removed before cancel() because cancel() would otherwise run
            // onAnimationEnd and could start the loading chain on a destroyed screen.
            scan_view.scanAnimator.removeAllListeners();
            scan_view.scanAnimator.cancel();
        }
        loadingHandler.removeCallbacksAndMessages(null);
    }
}
