/*
 * Checks the lazy loading in BaseLjaFragment using a fragment that counts its setData calls. Data
 * loads the first time the fragment is both visible to the user and has a view, and not again on
 * later visibility changes. Visibility is driven through setUserVisibleHint, as a view pager does.
 */
package com.android.base_ls_library.base;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseLjaFragmentTest {

    /**
     * This minimal subclass uses a bare FrameLayout as its view and a counter in setData, so each
     * test can count loads.
     */
    public static class CountingFragment extends BaseLjaFragment {
        int loads;

        @Override
        protected View setLayoutId() {
            return new FrameLayout(requireContext());
        }

        @Override
        protected void findView(View view) {
        }

        @Override
        protected void setData() {
            loads++;
        }
    }

    @Test
    public void dataLoadsOnceWhenFirstShown() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CountingFragment fragment = new CountingFragment();
        // Marking the page hidden before it is added keeps the add itself from counting as being
        // shown.
        fragment.setUserVisibleHint(false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(0, fragment.loads);

        fragment.setUserVisibleHint(true);
        assertEquals(1, fragment.loads);
        // Hiding and showing the page again must not reload it: the count stays at one.
        fragment.setUserVisibleHint(false);
        fragment.setUserVisibleHint(true);
        assertEquals(1, fragment.loads);
    }

    @Test
    public void aPageWhoseViewWasDestroyedLoadsOnlyOnceItsViewIsBack() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CountingFragment fragment = new CountingFragment();
        fragment.setUserVisibleHint(false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // as a pager does with a page beyond its offscreen limit
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        // Becoming visible while detached leaves no view to fill, so nothing loads yet.
        fragment.setUserVisibleHint(true);
        assertEquals(0, fragment.loads);

        // Reattaching recreates the view while the page is still marked visible, and that triggers
        // the deferred load.
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertEquals(1, fragment.loads);
    }
}
