/*
 * Robolectric test of the red-packet screen. A ViewPager holds one MyRedPackageFragment per tab,
 * and page finds a tab's fragment by its "param1" argument to reach its RecyclerView. The test
 * expects one unused packet on tab 0 and two on tab 1. It then checks that the rules link starts
 * MyRedPackageRulesActivity and that the rules screen can be built.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.ui.fragment.MyRedPackageFragment;
import com.rentator.zhende.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MyRedPackageActivityTest extends AppTest {

    @Test
    public void unusedAndSpentRedPacketsShowOnTheirTabs() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "lily5f6e7d8c9b0a");
        MyRedPackageActivity packets = Robolectric.setupActivity(MyRedPackageActivity.class);
        RecyclerView unused = page(packets, 0);
        waitFor(() -> unused.getAdapter().getItemCount() == 1);
        settle(200);
        assertTrue(texts(unused).contains("¥50"));
        assertTrue(texts(unused).contains("签到红包"));

        ((android.support.v4.view.ViewPager) packets.findViewById(R.id.viewpager_amrp)).setCurrentItem(1);
        RecyclerView spent = page(packets, 1);
        waitFor(() -> spent.getAdapter().getItemCount() == 2);

        packets.findViewById(R.id.tv_rules_amrp).performClick();
        assertEquals(MyRedPackageRulesActivity.class.getName(),
                shadowOf(packets).getNextStartedActivity().getComponent().getClassName());
        // Setting up the rules screen runs its lifecycle; the test only needs this not to throw.
        Robolectric.buildActivity(MyRedPackageRulesActivity.class).setup();
    }

    private static RecyclerView page(MyRedPackageActivity activity, int position) throws Exception {
        // The short settle gives the pager a chance to attach its fragments. Only a
        // MyRedPackageFragment with a view and a matching position is accepted; otherwise an
        // AssertionError names the missing page.
        settle(100);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyRedPackageFragment && f.getArguments().getInt("param1") == position && f.getView() != null) {
                return (RecyclerView) f.getView().findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError("page " + position + " not shown");
    }
}
