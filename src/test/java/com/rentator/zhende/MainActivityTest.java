package com.rentator.zhende;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.rentator.zhende.ui.activity.GuideActivity;
import com.rentator.zhende.ui.fragment.BrandAndCategoryFragment;
import com.rentator.zhende.ui.fragment.HomeFragment3;
import com.rentator.zhende.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    @Test
    public void firstRunShowsTheGuideWhichEntersTheTabs() {
        MainActivity first = Robolectric.setupActivity(MainActivity.class);
        Intent toGuide = shadowOf(first).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
        guide.findViewById(R.id.enterMain).performClick();
        assertTrue(SpUtils.getBoolean2(guide, "guide", "is_guide_show"));
        Intent toMain = shadowOf(guide).getNextStartedActivity();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        assertTrue(shown(main) instanceof HomeFragment3);
        main.findViewById(R.id.rb_category).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof BrandAndCategoryFragment);
        assertEquals(1, MainActivity.navState);
    }

    private static Fragment shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fl_main_content && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }
}
