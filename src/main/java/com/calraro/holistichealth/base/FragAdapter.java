package com.calraro.holistichealth.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments. The pager tells each fragment whether it is the page shown through
 * setUserVisibleHint, which BaseLjaFragment's load-once rule listens to.
 */
public class FragAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
        // This behaviour keeps the setUserVisibleHint calls. With resume-only behaviour they stop,
        // and the load-once rule would never fire.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
