/*
 * Handles the response to the home quiz list request for a HomeFragment: failures show a toast
 * only while the fragment has an activity, and success puts the new list into the fragment and its
 * adapter and redraws the list.
 */
package com.gallarex.testya.activity.home;

import android.widget.Toast;

import com.gallarex.testya.adapter.HomeQuizAdapter;
import com.gallarex.testya.http.ApiCallback;
import com.gallarex.testya.model.HomeDataModel;

final class HomeDataCallback implements ApiCallback {
    final HomeFragment fragment;

    HomeDataCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError() {
        if (fragment.getActivity() == null) return;
        Toast.makeText(fragment.getActivity(), "Network request failed", Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onError(int status, String errorMessage) {
        if (fragment.getActivity() == null) return;
        Toast.makeText(fragment.getActivity(), "Network request failed", Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onSuccess(Object bean) {
        HomeDataModel model= (HomeDataModel) bean;
        // Both fields get the same list, so a position from the adapter indexes the fragment's
        // quizList in onItemClick.
        fragment.quizList=model.getQuiz();
        HomeQuizAdapter adapter = fragment.quizAdapter;
        adapter.quizList = model.getQuiz();
        adapter.notifyDataSetChanged();
    }
}
