/*
 * Runs one scenario against two adapters, MixMedia18PagerAdapter and ProgramPagerAdapter. Each
 * adapter is built through a factory lambda, attached to a ViewPager inside a Robolectric
 * activity, and fed lists of fragments through its own setList. After each change the main looper
 * is idled, so the pager's fragment transactions run before the test checks which fragments are
 * attached. The scenario covers a null list, an empty list, a list that grows, and a new list that
 * must detach every fragment of the old one.
 */
package com.zenbefen.android.factory.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;

@RunWith(RobolectricTestRunner.class)
public class PagerAdaptersTest {

    @Test
    public void pagerShowsTheCallersFragmentsAndSetListReplacesThem() {
        // Both adapters are built through the same two-argument lambda shape, so check can run
        // both without knowing their types.
        check((fm, list) -> new MixMedia18PagerAdapter(fm, list));
        check((fm, list) -> new ProgramPagerAdapter(fm, list));
    }

    private void check(BiFunction<FragmentManager, List<Fragment>, FragmentStatePagerAdapter> make) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ViewPager pager = new ViewPager(activity);
        // FragmentStatePagerAdapter places its fragments into the container by the container's id.
        // A ViewPager left at View.NO_ID makes the adapter throw once it starts an update.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        Fragment a = new Fragment(), b = new Fragment(), c = new Fragment();
        // A null list must act like an empty one: the count is 0 and nothing throws.
        FragmentStatePagerAdapter adapter = make.apply(activity.getSupportFragmentManager(), null);
        pager.setAdapter(adapter);
        assertEquals(0, adapter.getCount());

        adapter = make.apply(activity.getSupportFragmentManager(), new ArrayList<>());
        pager.setAdapter(adapter);
        assertEquals(0, adapter.getCount());

        setList(adapter, Arrays.asList(a, b));
        // Runs the work queued on the main looper, including the fragment transaction the pager
        // committed. Without it, a would not be attached yet and getActivity would still be null.
        idle();
        assertEquals(2, adapter.getCount());
        assertSame(a, adapter.getItem(0));
        // getActivity returns this activity only once the fragment has been added through the
        // activity's fragment manager.
        assertSame(activity, a.getActivity());
        // With smooth scrolling off, the pager moves to page 1 in one step instead of animating.
        pager.setCurrentItem(1, false);
        idle();
        assertSame(activity, b.getActivity());

        // The list is replaced with one more fragment, and the current item then moves to the new
        // last position, 2.
        setList(adapter, Arrays.asList(a, b, c));
        pager.setCurrentItem(2, false);
        idle();
        assertEquals(3, adapter.getCount());
        assertSame(activity, c.getActivity());

        // a new list replaces the shown and the kept pages
        Fragment d = new Fragment();
        // A list with a single new fragment replaces all three pages: the one shown and the two
        // the pager keeps next to it.
        setList(adapter, Arrays.asList(d));
        idle();
        assertSame(activity, d.getActivity());
        // None of a, b or c may stay added, so setList has to drop the fragments the pager holds,
        // not only the visible one.
        assertFalse(a.isAdded() || b.isAdded() || c.isAdded());
    }

    /**
     * Drains the Robolectric main looper, so posted work and pending fragment transactions run
     * before the next assertion.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setList is not declared on FragmentStatePagerAdapter, so the call is cast to the concrete
     * adapter. Any adapter that is not a MixMedia18PagerAdapter is cast to ProgramPagerAdapter.
     */
    private static void setList(FragmentStatePagerAdapter adapter, List<Fragment> list) {
        if (adapter instanceof MixMedia18PagerAdapter) {
            ((MixMedia18PagerAdapter) adapter).setList(list);
        } else {
            ((ProgramPagerAdapter) adapter).setList(list);
        }
    }
}
