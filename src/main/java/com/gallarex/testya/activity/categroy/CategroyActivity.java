/*
 * Shows one category's quizzes in a vertical list and opens the tapped one's detail screen.
 * initViews runs after BaseActivity has bound the views. It reads the title and the serialized
 * quiz list from the Intent and hands that list to HomeQuizAdapter, with this activity as the
 * click listener. onItemClick maps the adapter position back into the same list and passes that
 * quiz's id on as "quiz_id".
 */
package com.gallarex.testya.activity.categroy;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.gallarex.testya.R;
import com.gallarex.testya.activity.quiz.QuizDetailActivity;
import com.gallarex.testya.adapter.HomeQuizAdapter;
import com.gallarex.testya.base.BaseActivity;
import com.gallarex.testya.listener.OnQuizClickListener;
import com.gallarex.testya.model.HomeDataModel;

import java.util.List;

/**
 * One quiz category: its title ("titlekey") and its quizzes ("quizList"); a quiz opens as on the
 * home list.
 */
public class CategroyActivity extends BaseActivity implements OnQuizClickListener {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.recycler_quiz)
    RecyclerView recycler_quiz;
    private List<HomeDataModel.QuizBean> quizList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_categroy;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initViews() {
        tv_title.setText(getIntent().getStringExtra("titlekey"));
        // The list arrives as a Serializable extra, which is why the cast is unchecked;
        // HomeDataModel.QuizBean implements Serializable so it can travel this way.
        quizList = (List<HomeDataModel.QuizBean>) getIntent().getSerializableExtra("quizList");
        recycler_quiz.setLayoutManager(new LinearLayoutManager(this));
        recycler_quiz.setAdapter(new HomeQuizAdapter(this, quizList, this));
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, QuizDetailActivity.class);
        // The position comes from the adapter built on this very list, so it indexes the same
        // entries.
        intent.putExtra("quiz_id", quizList.get(position).getId());
        startActivity(intent);
    }
}
