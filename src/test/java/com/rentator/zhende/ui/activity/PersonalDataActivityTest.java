/*
 * Drives the profile flow from the main screen and checks the result against the backend. Prefs
 * hold a user key, a balance and the shown guide flag, and they are stored before MainActivity is
 * built so its setup sees them. The mine tab then loads the shop name, and the personal data
 * screen shows it. The name editor is built from the intent the profile started, and its result is
 * handed back by hand. Finally the test checks the shown name, the backend's shop row 41 and the
 * name row's arrow.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.rentator.zhende.AppTest;
import com.rentator.zhende.MainActivity;
import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import backend.State;

public class PersonalDataActivityTest extends AppTest {

    @Test
    public void changedNicknameIsWhatTheBackendHolds() throws Exception {
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "guide", "is_guide_show", true);
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "demo0a1b2c3d4e5f");
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "available_predeposit", "0.00");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The store name reaching the user prefs marks the mine tab's load as done. The personal
        // data row is clicked only after that, and the profile is expected to show that same name.
        waitFor(() -> "演示用户的小店".equals(SpUtils.getString2(main, "user", "store_name")));
        main.findViewById(R.id.rl_personalData).performClick();
        PersonalDataActivity profile = Robolectric.buildActivity(PersonalDataActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextView shown = (TextView) profile.findViewById(R.id.tv_userName);
        assertEquals("演示用户的小店", shown.getText().toString());

        profile.findViewById(R.id.rl_userName).performClick();
        // Robolectric only records the started editor and never delivers its result. So the editor
        // is built from the recorded intent, and once it is finishing, its result code and intent
        // are passed to the profile with receiveResult.
        ShadowActivity.IntentForResult edit = shadowOf(profile).getNextStartedActivityForResult();
        ActivityController<ChangeUserNameActivity> editor = Robolectric.buildActivity(ChangeUserNameActivity.class, edit.intent).setup();
        ((EditText) editor.get().findViewById(R.id.et_user_name)).setText("小真的衣橱");
        editor.get().findViewById(R.id.tv_save).performClick();
        waitFor(() -> editor.get().isFinishing());
        shadowOf(profile).receiveResult(edit.intent, shadowOf(editor.get()).getResultCode(), shadowOf(editor.get()).getResultIntent());

        assertEquals("小真的衣橱", shown.getText().toString());
        // The rename must reach the backend: shop row 41's store_name holds the new name.
        assertEquals("小真的衣橱", State.str(backend.state().find("shops", "store_id", "41"), "store_name"));
        // the name changes only once: the row's arrow is gone
        assertFalse(profile.findViewById(R.id.iv_next).isShown());
    }
}
