/*
 * The screens implement it, and the adapters call it with the tapped holder's adapter position.
 */
package com.gallarex.testya.listener;

/**
 * A tap on the quiz or category at this position of a list.
 */
public interface OnQuizClickListener {
    void onItemClick(int position);
}
