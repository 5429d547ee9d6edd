/*
 * Feeds a ViewPager one BannerFragment per banner. getItem passes the banner's title through the
 * fragment's arguments rather than a constructor. That way a fragment which
 * FragmentStatePagerAdapter rebuilds from saved state still finds its title. onCreateView then
 * inflates item_banner and sets that title on it.
 */
package com.gallarex.testya.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallarex.testya.R;
import com.gallarex.testya.model.QuizDataModel;

import java.util.List;

/**
 * A page per banner showing its title.
 */
public class BannerPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Kept by reference and never copied; getCount reads its size on every call, so it must not be
     * null.
     */
    private final List<QuizDataModel.BannerBean> banners;

    /**
     * The context is not kept; only the list is used.
     */
    public BannerPagerAdapter(Context context, FragmentManager fragmentManager, List<QuizDataModel.BannerBean> banners) {
        super(fragmentManager);
        this.banners = banners;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putString("title", banners.get(position).getTitle());
        BannerFragment fragment = new BannerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    public static class BannerFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The root of item_banner must itself be a TextView, or this cast fails.
            TextView title = (TextView) inflater.inflate(R.layout.item_banner, container, false);
            title.setText(getArguments().getString("title"));
            return title;
        }
    }
}
