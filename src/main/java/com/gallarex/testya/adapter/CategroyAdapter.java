/*
 * Binds each quiz category to an item_category cell that shows its type. A tap reports the
 * holder's current adapter position to the OnQuizClickListener, which looks the category up in its
 * own list. setQuizList swaps in a new list and redraws every cell.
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
import com.gallarex.testya.model.QuizDataModel;

import java.util.List;

/**
 * A grid cell per quiz category showing its type; a tap reports the cell's position.
 */
public class CategroyAdapter extends RecyclerView.Adapter<CategroyAdapter.ViewHolder> {
    private final Context context;
    /**
     * Not final because setQuizList replaces it; it must not be null, since getItemCount reads its
     * size directly.
     */
    private List<QuizDataModel.QuizBean> quizList;
    private final OnQuizClickListener listener;

    public CategroyAdapter(Context context, List<QuizDataModel.QuizBean> quizList, OnQuizClickListener listener) {
        this.context = context;
        this.quizList = quizList;
        this.listener = listener;
    }

    public void setQuizList(List<QuizDataModel.QuizBean> quizList) {
        this.quizList = quizList;
        // Redraws every cell, since no finer change is known when a whole new list comes in.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.type.setText(quizList.get(position).getType());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind time, so a cell
                // that has moved reports where it is now.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return quizList.size();
    }

    /**
     * Looks up tv_type once per cell, so rebinding a recycled cell needs no second search.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView type;

        ViewHolder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.tv_type);
        }
    }
}
