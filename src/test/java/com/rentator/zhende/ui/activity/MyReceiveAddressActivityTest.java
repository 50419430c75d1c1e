/*
 * Robolectric test of the receiving-address list, driven through one ActivityController so the
 * same screen can be paused and resumed. It adds an address through AddNewAddressActivity, edits
 * it through ChangeAddressActivity, and swipe-deletes the original default address. After each
 * step it checks the list text and the backend state. Each child screen is built from the Intent
 * the list recorded. Each change is followed by a pause and resume of the list before the next
 * wait on its text.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.hankkin.library.RefreshSwipeMenuListView;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MyReceiveAddressActivityTest extends AppTest {

    @Test
    public void addedAddressIsListedAndSwipeDeleteRemovesTheOldOne() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "demo0a1b2c3d4e5f");
        ActivityController<MyReceiveAddressActivity> controller = Robolectric.buildActivity(MyReceiveAddressActivity.class).setup();
        MyReceiveAddressActivity list = controller.get();
        RefreshSwipeMenuListView swipe = (RefreshSwipeMenuListView) list.findViewById(R.id.swipe);
        waitFor(() -> texts(swipe).contains("(默认)上海 上海市 黄浦区南京东路100号"));

        list.findViewById(R.id.btn_addAddress).performClick();
        Intent toAdd = shadowOf(list).getNextStartedActivity();
        AddNewAddressActivity add = Robolectric.buildActivity(AddNewAddressActivity.class, toAdd).setup().get();
        ((EditText) add.findViewById(R.id.et_realName)).setText("李雷");
        ((EditText) add.findViewById(R.id.et_phonenumber)).setText("13700137000");
        ((EditText) add.findViewById(R.id.et_city)).setText("浙江 杭州市 西湖区");
        ((EditText) add.findViewById(R.id.et_detailAddress)).setText("文三路200号3幢");
        add.findViewById(R.id.btn_save).performClick();
        waitFor(add::isFinishing);

        // Pausing and resuming brings the list back to the front, as returning from the add screen
        // would. The new address is expected to appear only after that.
        controller.pause().resume();
        waitFor(() -> texts(swipe).contains("浙江 杭州市 西湖区文三路200号3幢"));
        // Position 2 is clicked to open the new address for editing. ChangeAddressActivity is then
        // built from the Intent that click recorded.
        swipe.performItemClick(swipe.getChildAt(2), 2, 0);
        ChangeAddressActivity change = Robolectric.buildActivity(ChangeAddressActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) change.findViewById(R.id.et_detailAddress)).setText("文三路200号5幢");
        change.findViewById(R.id.btn_save).performClick();
        waitFor(change::isFinishing);
        controller.pause().resume();
        waitFor(() -> texts(swipe).contains("浙江 杭州市 西湖区文三路200号5幢"));
        // Swipe-menu item 0 on data row 0 deletes that address. The backend check confirms it is
        // address_id 1, the old default.
        swipe.performMenuItemClick(0, 0);
        waitFor(() -> backend.state().find("addresses", "address_id", "1") == null);

        controller.pause().resume();
        // Once the old default is gone, the remaining address shows with the "(默认)" mark and
        // member 1 has exactly one address left.
        waitFor(() -> texts(swipe).contains("(默认)浙江 杭州市 西湖区文三路200号5幢"));
        assertFalse(texts(swipe).contains("(默认)上海 上海市 黄浦区南京东路100号"));
        assertEquals(1, backend.state().findAll("addresses", "member_id", "1").size());
        assertNull(backend.state().find("addresses", "true_name", "演示用户"));
    }
}
