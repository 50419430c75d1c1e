/*
 * Edits the user's birthday with a date picker, seeding it from the stored value. It overrides
 * onSave and onSaved from ProfileEditActivity: onSave formats the picked date and calls save, and
 * onSaved stores that date and returns it.
 */
package com.rentator.zhende.ui.activity;

import android.text.TextUtils;
import android.widget.DatePicker;

import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 选择生日。The picker starts on "user"/"member_birthday" (yyyy-MM-dd) when set; save sends the date,
 * stores it there and returns it as "member_birthday" with result code 0x05.
 */
public class ChooseBirthdayActivity extends ProfileEditActivity {

    private DatePicker datePicker;
    /**
     * Kept as a field so that onSaved stores and returns the exact string onSave sent.
     */
    private String birthday;

    @Override
    public void initView() {
        setContentView(R.layout.activity_choose_birthday);
        datePicker = (DatePicker) findViewById(R.id.dp_birthday);
    }

    @Override
    public void initData() {
        super.initData();
        Calendar calendar = Calendar.getInstance();
        // A birthday cannot lie in the future.
        datePicker.setMaxDate(calendar.getTimeInMillis());
        String current = SpUtils.getString2(this, "user", "member_birthday");
        if (!TextUtils.isEmpty(current)) {
            try {
                // If parsing fails, the exception is printed and the calendar keeps today's date,
                // so the picker opens on today.
                Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(current);
                calendar.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // With no stored birthday the picker opens on 1 January 1990.
            calendar.set(1990, Calendar.JANUARY, 1);
        }
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onSave() {
        // DatePicker months start at 0.
        birthday = String.format(Locale.CHINA, "%04d-%02d-%02d", datePicker.getYear(),
                datePicker.getMonth() + 1, datePicker.getDayOfMonth());
        // Example: picker year 1990, month 2 and day 5 give "1990-03-05", which is sent under the
        // member_birthday field.
        save("https://api.shop.example/mobile/index.php?act=member_index&op=editBirthday", "member_birthday", birthday);
    }

    @Override
    protected void onSaved() {
        SpUtils.putString(this, "user", "member_birthday", birthday);
        finishWithResult(0X05, "member_birthday", birthday);
    }
}
