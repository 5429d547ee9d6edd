/*
 * Builds the quiz tab: a banner pager with page dots and a two-column grid of quiz categories.
 * initViews first shows any copy of the last response that was saved as JSON in preferences, then
 * asks the server; a successful answer overwrites the saved copy and rebinds the views. bindData
 * feeds banners to initDots and initBanner and quizzes to the grid adapter, and currentPage ties
 * the pager's selected page to the banner tap handler.
 */
package com.gallarex.testya.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.gallarex.testya.R;
import com.gallarex.testya.activity.categroy.CategroyActivity;
import com.gallarex.testya.activity.quiz.QuizDetailActivity;
import com.gallarex.testya.activity.vip.SuperUserActivity;
import com.gallarex.testya.adapter.BannerPagerAdapter;
import com.gallarex.testya.adapter.CategroyAdapter;
import com.gallarex.testya.base.BaseFragment;
import com.gallarex.testya.http.ApiCallback;
import com.gallarex.testya.http.ApiClient;
import com.gallarex.testya.listener.OnQuizClickListener;
import com.gallarex.testya.model.QuizDataModel;
import com.gallarex.testya.model.httpmodel.EBody;
import com.gallarex.testya.preference.PreferenceHelper;
import com.gallarex.testya.util.DensityUtil;
import com.gallarex.testya.util.SpaceItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuieFragment extends BaseFragment implements OnQuizClickListener {
    @BindView(R.id.recycler_category)
    RecyclerView recycler_category;
    @BindView(R.id.banner_pager)
    ViewPager banner_pager;
    @BindView(R.id.ll_container)
    LinearLayout ll_container;
    @BindView(R.id.banner_title)
    TextView banner_title;
    @BindView(R.id.categroy_title)
    TextView categroy_title;
    private CategroyAdapter categoryAdapter;
    private List<QuizDataModel.QuizBean> quizzes = new ArrayList<>();
    private List<QuizDataModel.BannerBean> banners;
    /**
     * Index of the banner page shown. It is set by initDots and onPageSelected and read when a tap
     * opens a banner.
     */
    private int currentPage;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_quie;
    }

    @Override
    public void initViews() {
        categoryAdapter = new CategroyAdapter(getActivity(), quizzes, this);
        recycler_category.setAdapter(categoryAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recycler_category.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(15)));
        recycler_category.setLayoutManager(gridLayoutManager);
        recycler_category.setFocusable(false);
        // Declared final so the anonymous callback below can use it to save the response.
        final Gson gson = new Gson();
        String savedData = PreferenceHelper.getInstance(getActivity()).getString("quiz_data", "");
        // An empty or missing saved value (default "") skips the cached display, so the first
        // launch waits for the network.
        if (!TextUtils.isEmpty(savedData)) {
            QuizDataModel model = gson.fromJson(savedData, QuizDataModel.class);
            bindData(model);
        }
        ApiClient apiClient = ApiClient.getInstance();
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onError() {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Network request failed", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(int status, String errorMessage) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Network request failed", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Object bean) {
                // Stops if the fragment has left its activity, so nothing is saved or bound after
                // it is detached.
                if (getActivity() == null) return;
                QuizDataModel model = (QuizDataModel) bean;
                String data = gson.toJson(model);
                PreferenceHelper.getInstance(getActivity()).putString("quiz_data", data);
                bindData(model);
            }
        };
        EBody body = ApiClient.createBody("/v1/list/quiz", "GET", null, null);
        apiClient.apiService.request(ApiClient.getRequestHeader(), body)
                .enqueue(apiClient.wrapCallback(callback, QuizDataModel.class));
    }

    private void bindData(QuizDataModel model) {
        // Binds only when both the banner list and the quiz list have entries; otherwise the views
        // are left as they were. It can run twice per initViews, once for the saved copy and once
        // for the server answer.
        if (model != null && model.getBanner().size() > 0 && model.getQuiz().size() > 0) {
            banner_title.setVisibility(View.VISIBLE);
            categroy_title.setVisibility(View.VISIBLE);
            banners = model.getBanner();
            initDots();
            initBanner();
            // quizzes is replaced with the same list the adapter gets, so onItemClick reads the
            // item at the clicked position.
            quizzes = model.getQuiz();
            categoryAdapter.setQuizList(model.getQuiz());

        }
    }

    private void initDots() {
        // Clearing first keeps a second bindData call from adding a duplicate set of dots.
        ll_container.removeAllViews();//移除所有的点
        // setAdapter in initBanner shows page 0 again, so the first dot and banner are current.
        currentPage = 0;
        //动态创建小圆点
        for (int i = 0; i < banners.size(); i++) {
            ImageView point = new ImageView(getContext());//创建小圆点
            if (i == currentPage) {
                point.setImageResource(R.drawable.dot_select);//设置背景，选中状态的小圆点
            } else {
                point.setImageResource(R.drawable.dot_normal);//默认状态的
            }
            //1. 初始化布局参数
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only dots after the first get an 18 px left gap. For 3 banners the margins are 0, 18
            // and 18, and only dot 0 uses the selected image.
            if (i > 0) {
                params.leftMargin = 18;//设置左边距
            }
            point.setLayoutParams(params);//设置布局参数
            ll_container.addView(point);//给线性布局添加点

        }
    }

    @Override
    public void onItemClick(int position) {
        // A locked quiz opens the VIP screen with source 9 instead of the category list.
        if (quizzes.get(position).isIs_locked()) {
            Intent intent = new Intent(getActivity(), SuperUserActivity.class);
            intent.putExtra("source", 9);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), CategroyActivity.class);
            Bundle bundle = new Bundle();
            // The cast only succeeds if the data list object is Serializable, as an ArrayList is.
            bundle.putSerializable("quizList", (Serializable) quizzes.get(position).getData());
            intent.putExtras(bundle);
            intent.putExtra("titlekey", quizzes.get(position).getType());
            startActivity(intent);
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initBanner() {
        BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(getContext(), getFragmentManager(), banners);
        banner_pager.setAdapter(bannerAdapter);
        //设置页签切换监听事件
        banner_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Records the page for the tap handler and redraws every dot, so only the one at
                // index i is selected.
                currentPage = i;
                for (int j = 0; j < ll_container.getChildCount(); j++) {
                    //设置状态圆点，根据当前页面的位置;默认的i=0；选中第一个圆点，其他为默认
                    ((ImageView) ll_container.getChildAt(j)).setImageResource(j == i ?
                            R.drawable.dot_select : R.drawable.dot_normal);


                }
            }

        });
        banner_pager.setOnTouchListener(new View.OnTouchListener() {

            private int downX;
            private long downTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // The down position and time are kept in the listener's fields until the
                        // matching ACTION_UP.
                        downX = (int) event.getX();
                        //记录系统的时间
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                       /*
                       * 1. 按下和抬起的位置
                       *
                       * 2. 判断按的时间
                       *  */
                        long moveTime = System.currentTimeMillis() - downTime;

                        // A tap is a press shorter than 500 ms that moves less than 30 px
                        // sideways. Down at x=200 and up at x=215 after 300 ms opens the banner,
                        // while up at x=260 counts as a swipe.
                        if (moveTime < 500) {//判断按的时间

                            if (Math.abs(downX - event.getX()) < 30) {
                                Intent intent = new Intent(getActivity(), QuizDetailActivity.class);
                                // currentPage is the page selected when the finger lifts, kept up
                                // to date by onPageSelected.
                                intent.putExtra("quiz_id", banners.get(currentPage).getId());
                                startActivity(intent);
                            }
                        }
                        break;

                }

                return false;//false 把事件可以传递给viewpager； true;把事件消化，OnClickListener将不会执行
            }

        });

    }

}
