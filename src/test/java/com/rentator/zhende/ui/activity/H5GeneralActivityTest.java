/*
 * Starts the home screen with the guide marked as shown and a login key stored, follows its
 * sign-in button to the web page activity, and then calls the page's JavaScript bridge methods
 * directly in place of the page script. The reminder call is checked through its toast and the
 * member row in the backend. The sign-in call is checked through the had_sign preference. After a
 * pause and resume, the home screen must hide the sign-in button.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.rentator.zhende.AppTest;
import com.rentator.zhende.MainActivity;
import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.State;

/** J30: the home tab's sign-in button opens the sign-in page, whose JS calls run through the bridge. */
public class H5GeneralActivityTest extends AppTest {

    /**
     * Login key stored in preferences; it must show up both at the end of the page URL and as the
     * key of a member row in the backend.
     */
    private static final String KEY = "demo0a1b2c3d4e5f";

    @Test
    public void signInPageSetsTheDailyReminderAndMarksTodaySigned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.putBoolean(app, "guide", "is_guide_show", true);
        SpUtils.putString(app, "user", "key", KEY);
        // navState is static, so it keeps whatever an earlier test left unless it is reset before
        // the home screen is built.
        MainActivity.navState = 0;
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        View signIn = home.get().findViewById(R.id.to_sign_in);
        assertEquals(View.VISIBLE, signIn.getVisibility());
        signIn.performClick();

        // The click only records the intent; the web page activity is built from it by hand on the
        // next lines.
        Intent toPage = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(H5GeneralActivity.class.getName(), toPage.getComponent().getClassName());
        H5GeneralActivity page = Robolectric.buildActivity(H5GeneralActivity.class, toPage).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        // The URL must end with the post id, is_login=1 and the stored key, in that order.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("ltboxery.html?post_id=1&is_login=1&key=" + KEY));

        // What the page's script does: myObj.everyDayRemind("1"), then myObj.onSignInClick().
        H5GeneralActivity.JsBridge bridge = (H5GeneralActivity.JsBridge) shadowOf(web).getJavascriptInterface("myObj");
        bridge.everyDayRemind("1");
        waitFor(() -> "每天下午2:00会提醒您签到".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the member row while holding the state's lock, so the read does not interleave
        // with the backend writing that row.
        synchronized (backend.state().lock()) {
            assertEquals("1", State.str(backend.state().find("members", "key", KEY), "sign_remind"));
        }
        bridge.onSignInClick();
        waitFor(() -> SpUtils.getBoolean2(app, "user", "had_sign"));

        // The button is still shown until the home screen runs its resume path; by then had_sign
        // is set, so it must now be gone.
        home.pause().resume();
        assertEquals(View.GONE, signIn.getVisibility());
    }
}
