/*
 * Builds the home tab: a before-and-after face preview driven by a scanning view, a rotating star
 * image, four feature entries and a vertical quiz list loaded from the server. initViews sets up
 * every view in turn and ends by sending the list request, whose HomeDataCallback fills quizList
 * and the adapter. The scan view's offset listener resizes the old-face image as the scan line
 * moves. The palm entry goes through PermissionHelper: the request is made via the activity,
 * HomeActivity passes the result here, and this fragment hands it on to PermissionHelper along
 * with the activity.
 */
package com.gallarex.testya.activity.home;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gallarex.testya.R;
import com.gallarex.testya.activity.camera.HandCameraActivity;
import com.gallarex.testya.activity.child.ChildFirstStepActivity;
import com.gallarex.testya.activity.futureFace.FutureFaceActivity;
import com.gallarex.testya.activity.gender.GenderActivity;
import com.gallarex.testya.activity.quiz.QuizDetailActivity;
import com.gallarex.testya.adapter.HomeQuizAdapter;
import com.gallarex.testya.base.BaseFragment;
import com.gallarex.testya.http.ApiClient;
import com.gallarex.testya.listener.OnQuizClickListener;
import com.gallarex.testya.model.HomeDataModel;
import com.gallarex.testya.model.httpmodel.EBody;
import com.gallarex.testya.util.DensityUtil;
import com.gallarex.testya.util.PermissionHelper;
import com.gallarex.testya.view.HomeFutureScanView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements OnQuizClickListener {
    @BindView(R.id.recycler_quiz)
    RecyclerView recycler_quiz;
    @BindView(R.id.future_scan)
    HomeFutureScanView future_scan;
    @BindView(R.id.circleimage_old)
    ImageView circleimage_old;
    @BindView(R.id.circleimage_young)
    ImageView circleimage_young;
    @BindView(R.id.img_star_animation)
    ImageView img_star_animation;
    @BindView(R.id.constr_palm)
    ConstraintLayout constr_palm;
    @BindView(R.id.constr_baby)
    ConstraintLayout constr_baby;
    @BindView(R.id.constr_gender)
    ConstraintLayout constr_gender;
    @BindView(R.id.constr_future)
    ConstraintLayout constr_future;
    List<HomeDataModel.QuizBean> quizList = new ArrayList<>();
    HomeQuizAdapter quizAdapter;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initViews() {
        //future circleview初始化
        if (getActivity() != null) {
            // Scales both face images with one matrix based on the young image's layout height,
            // the old image's pixel width (read without decoding the bitmap) and the screen
            // density. Example: height 354 px, width 354 and density 3.0 give 354 * 3 / 354 / 3 =
            // 1.0. It expects a fixed pixel height in the layout params.
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            ViewGroup.LayoutParams layoutParams = circleimage_young.getLayoutParams();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), R.drawable.ic_future_old, options);
            float scale = layoutParams.height * 3.0f / options.outWidth / density;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            circleimage_old.setImageMatrix(matrix);
            circleimage_young.setImageMatrix(matrix);
        }
        //初始化旋转动画
        RotateAnimation animation = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(30000);// 设置动画持续时间
        animation.setRepeatCount(Animation.INFINITE);//动画的重复次数
        animation.setRepeatMode(Animation.RESTART);//设置重复模式
        animation.setStartTime(Animation.START_ON_FIRST_FRAME);// 设置动画的开始时间
        // Linear interpolation keeps the speed constant, so the star makes one even turn every 30
        // seconds about its own center and restarts without a pause.
        animation.setInterpolator(new LinearInterpolator());
        img_star_animation.setAnimation(animation);

        //初始化future 拖动view
        future_scan.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Delayed 300 ms so the view has normally been laid out. Before layout, getWidth
                // and getHeight return 0, which would make the sweep empty.
                HomeFutureScanView scanView = future_scan;
                // start the back-and-forth scan only once
                if (!scanView.started) {
                    scanView.started = true;
                    scanView.scanning = true;
                    scanView.viewHeight = scanView.getHeight();
                    // The line is a quarter of the view width in integer math. For width 1080 it
                    // is 270, so the value runs from -270 to 1080 in 2 s, then back again,
                    // forever.
                    scanView.lineWidth = scanView.getWidth() * 100 / 400;
                    scanView.animator = ValueAnimator.ofInt(-scanView.lineWidth, scanView.getWidth());
                    scanView.animator.setDuration(2000L);
                    scanView.animator.addListener(scanView.animatorListener);
                    scanView.animator.addUpdateListener(scanView.updateListener);
                    scanView.animator.setInterpolator(new LinearInterpolator());
                    scanView.animator.setRepeatMode(ValueAnimator.REVERSE);
                    scanView.animator.setRepeatCount(ValueAnimator.INFINITE);
                    scanView.animator.start();
                }
            }
        },300);
        future_scan.setOffsetListenner(new HomeFutureScanView.OnOffsetChangeListener() {
            @Override
            public void onOffsetChange(int offset) {
                ViewGroup.LayoutParams layoutParams = circleimage_old.getLayoutParams();
                // The old image keeps a 118 dp height and takes the scan offset as its width,
                // clamped to 0..118 dp. If dp2px(118) is 354, offset 500 becomes 354 and -20
                // becomes 0.
                layoutParams.height = DensityUtil.dp2px(118);
                if (offset < 0) offset = 0;
                else if (offset > DensityUtil.dp2px(118))
                    offset = DensityUtil.dp2px(118);
                layoutParams.width = offset;
                circleimage_old.setLayoutParams(layoutParams);
            }
        });
        // The adapter starts with the empty quizList and is filled later by HomeDataCallback.
        quizAdapter=new HomeQuizAdapter(getActivity(),quizList,this);
        recycler_quiz.setAdapter(quizAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_quiz.setLayoutManager(linearLayoutManager);
        recycler_quiz.setFocusable(false);
        getQuizData();
    }

    private void getQuizData() {
        ApiClient apiClient = ApiClient.getInstance();
        HomeDataCallback callback = new HomeDataCallback(this);
        // Requests the home list with GET. The class passed to wrapCallback must match the cast in
        // HomeDataCallback.onSuccess.
        EBody body = ApiClient.createBody("/v1/list/home", "GET", null, null);
        apiClient.apiService.request(ApiClient.getRequestHeader(), body)
                .enqueue(apiClient.wrapCallback(callback, HomeDataModel.class));
    }

    @Override
    public void onItemClick(int position) {
        Intent intent=new Intent(getActivity(), QuizDetailActivity.class);
        // position comes from the adapter, whose list HomeDataCallback keeps identical to
        // quizList.
        intent.putExtra("quiz_id",quizList.get(position).getId());
        startActivity(intent);

    }
    @OnClick({R.id.constr_palm, R.id.constr_baby,R.id.constr_gender,R.id.constr_future})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.constr_palm:
                // Storage read, camera and storage write access are asked for together; the camera
                // screen opens only from permissionCallback.
                PermissionHelper.getInstance().accessPermission(
                        getActivity(), new String[]{
                                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.CAMERA,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        }, permissionCallback);
                break;
            case R.id.constr_baby:
                startActivity(new Intent(getActivity(), ChildFirstStepActivity.class));
                break;
            case R.id.constr_gender:
                startActivity(new Intent(getActivity(), GenderActivity.class));
                break;
            case R.id.constr_future:
                startActivity(new Intent(getActivity(), FutureFaceActivity.class));
                break;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHelper gets the callback in accessPermission and the result here.
        PermissionHelper.getInstance().onRequestPermissionsResult(getActivity(), requestCode, grantResults);
    }

    /**
     * The field is initialized when the fragment is constructed, before any click can reach
     * onClick, so it is already set when accessPermission receives it even though it is declared
     * below.
     */
    private PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onPermissionGranted() {
            Intent intent = new Intent(getActivity(), HandCameraActivity.class);
            startActivity(intent);
        }
    };
}
