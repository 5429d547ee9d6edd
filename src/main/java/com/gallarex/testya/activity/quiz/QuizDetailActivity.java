/*
 * Shows the quiz's number through the quiz_number format string.
 */
package com.gallarex.testya.activity.quiz;

import android.widget.TextView;

import butterknife.BindView;

import com.gallarex.testya.R;
import com.gallarex.testya.base.BaseActivity;

/**
 * The quiz that its "quiz_id" names.
 */
public class QuizDetailActivity extends BaseActivity {
    @BindView(R.id.tv_quiz)
    TextView tv_quiz;

    @Override
    public int getLayoutId() {
        return R.layout.activity_quiz_detail;
    }

    @Override
    public void initViews() {
        // A missing "quiz_id" extra shows as 0 rather than failing.
        tv_quiz.setText(getString(R.string.quiz_number, getIntent().getIntExtra("quiz_id", 0)));
    }
}
