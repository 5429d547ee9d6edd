/*
 * Binds each quiz to an item_home_quiz row that shows its title, and reports taps by adapter
 * position to the OnQuizClickListener. Callers pass in the same list that they later index with
 * that position.
 */
package com.gallarex.testya.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallarex.testya.R;
import com.gallarex.testya.listener.OnQuizClickListener;
import com.gallarex.testya.model.HomeDataModel;

import java.util.List;

/**
 * A row per quiz showing its title; a tap reports the row's position.
 */
public class HomeQuizAdapter extends RecyclerView.Adapter<HomeQuizAdapter.ViewHolder> {
    private final Context context;
    /**
     * Public and not final, so a caller can swap the list; nothing here notifies the RecyclerView
     * when that happens.
     */
    public List<HomeDataModel.QuizBean> quizList;
    private final OnQuizClickListener listener;

    public HomeQuizAdapter(Context context, List<HomeDataModel.QuizBean> quizList, OnQuizClickListener listener) {
        this.context = context;
        this.quizList = quizList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_quiz, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.title.setText(quizList.get(position).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so a row that has moved reports its current position rather
                // than the one it was bound at.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, for example when the "quizList" extra was missing, so the
        // list simply shows no rows.
        return quizList == null ? 0 : quizList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
        }
    }
}
