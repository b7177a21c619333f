package com.calraro.holistichealth.ui.home.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/**
 * ViewPager2 pages of a fixed list of fragments.
 */
public class FragmentPager2Adapter extends FragmentStateAdapter {

    private final ArrayList<Fragment> mFragments;

    public FragmentPager2Adapter(@NonNull FragmentActivity activity, ArrayList<Fragment> fragments) {
        super(activity);
        // Kept as passed, not copied: the list decides page count and order, and createFragment
        // hands out its instances.
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // position runs from 0 to getItemCount() - 1.
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragments.size();
    }
}
