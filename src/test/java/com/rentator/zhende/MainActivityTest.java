/*
 * Checks MainActivity's tabs against the shop backend from AppTest. The first test follows a first
 * run from MainActivity into GuideActivity and back, then switches to the category tab. The second
 * marks the guide as seen, waits for the home search hint, logs in through LoginActivity from a
 * goods heart, and then checks the heart, the category tab's hint and the my tab's red dot. Each
 * screen is built from the intent Robolectric recorded for the previous one; heart and shown find
 * views and fragments for the assertions.
 */
package com.rentator.zhende;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.ui.activity.GuideActivity;
import com.rentator.zhende.ui.activity.LoginActivity;
import com.rentator.zhende.ui.fragment.BrandAndCategoryFragment;
import com.rentator.zhende.ui.fragment.HomeFragment3;
import com.rentator.zhende.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTest {

    @Test
    public void firstRunShowsTheGuideWhichEntersTheTabs() {
        // No guide flag is saved yet in this test, so setting up MainActivity starts
        // GuideActivity.
        MainActivity first = Robolectric.setupActivity(MainActivity.class);
        Intent toGuide = shadowOf(first).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
        guide.findViewById(R.id.enterMain).performClick();
        // Entering from the guide must save the flag that later runs check.
        assertTrue(SpUtils.getBoolean2(guide, "guide", "is_guide_show"));
        Intent toMain = shadowOf(guide).getNextStartedActivity();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // AppTest resets navState to 0, so the home fragment is the one shown.
        assertTrue(shown(main) instanceof HomeFragment3);
        main.findViewById(R.id.rb_category).performClick();
        // The tab switch's fragment change runs only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof BrandAndCategoryFragment);
        // The static navState records the selected tab, 1 for category.
        assertEquals(1, MainActivity.navState);
    }

    @Test
    public void theTabsGetTheHotWordTheLoginAndTheRedDot() throws Exception {
        // Skips the guide, so the tabs show at once.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "guide", "is_guide_show", true);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TextView homeSearch = (TextView) main.findViewById(R.id.tv_search_fh3);
        // The hint text comes from the backend, so it is polled rather than read once.
        waitFor(() -> "香奈儿".equals(homeSearch.getText().toString()));

        // a logged-out visitor taps a goods' heart and logs in as member 1, whose favourite it is
        String favourite = "Rolex 劳力士 潜航者 116610LN 机械表";
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Scrolling to the last item lays out the rows near the end, where the favourite's row
        // must appear before heart can find it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> heart(list, favourite) != null);
        heart(list, favourite).performClick();
        // The tapped heart leads a logged-out visitor to LoginActivity, built here from the
        // recorded intent.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        LoginActivity login = controller.get();
        // Switches the screen to its password form; idling applies the switch before the fields
        // are filled.
        login.findViewById(R.id.tv_password_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.et_phoneNumber)).setText("13800138000");
        ((EditText) login.findViewById(R.id.et_password)).setText("zd123456");
        login.findViewById(R.id.btn_login).performClick();
        // The login answer arrives asynchronously; currentIndex reaching 2 marks the success page.
        waitFor(() -> LoginActivity.currentIndex == 2);
        // the success page, closing, tells the others of the login
        controller.pause().stop().destroy();
        // The heart's drawable is compared by the resource it was created from, polled until it is
        // the filled icon.
        waitFor(() -> shadowOf(heart(list, favourite).getDrawable()).getCreatedFromResId() == R.drawable.icon_like_s);

        main.findViewById(R.id.rb_category).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The category tab must show the same hot word as the home search box.
        assertEquals("香奈儿", ((TextView) shown(main).getView().findViewById(R.id.tv_search)).getText().toString());
        // member 1 has red packets to use: the my page reports its red dot to the tab
        main.findViewById(R.id.rb_mine).performClick();
        waitFor(() -> main.findViewById(R.id.iv_mine_dot).isShown());
    }

    /** The heart in the row that shows the goods' name, deepest first. */
    private static ImageView heart(View view, String goodsName) {
        // findViewById searches this view and all its descendants and returns the first match.
        ImageView icon = (ImageView) view.findViewById(R.id.iv_collect);
        // Stops in any subtree that has no heart or does not show the goods' name.
        if (icon == null || !texts(view).contains(goodsName)) {
            return null;
        }
        // Recursing before returning icon yields the deepest match. At the RecyclerView level,
        // findViewById would give the first row's heart, which may belong to other goods;
        // descending returns the heart inside the row that shows this name.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView inner = heart(((ViewGroup) view).getChildAt(i), goodsName);
            if (inner != null) {
                return inner;
            }
        }
        return icon;
    }

    /**
     * Returns the first fragment in the content container that is not hidden, or null if none is
     * shown.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fl_main_content && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }
}
