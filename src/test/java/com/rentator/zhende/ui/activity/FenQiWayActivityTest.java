/*
 * Opens FenQiWayActivity as a logged-in member and checks the plan labels and the description
 * filled in from the backend's answer.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FenQiWayActivityTest extends AppTest {

    @Test
    public void instalmentPlansShowTheirFees() throws Exception {
        // The plans are fetched as a logged-in member.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "lily5f6e7d8c9b0a");
        FenQiWayActivity plans = Robolectric.setupActivity(FenQiWayActivity.class);
        TextView three = (TextView) plans.findViewById(R.id.tv_three);
        // The label stays empty until the answer arrives, so its length is polled.
        waitFor(() -> three.getText().length() > 0);
        assertEquals("3期 · 0手续费", three.getText().toString());
        // These are read without waiting, so they must be filled in by the time tv_three is.
        assertEquals("12期 · 含手续费", ((TextView) plans.findViewById(R.id.tv_twelve)).getText().toString());
        assertEquals("人脉分期最长12期，3期免手续费", ((TextView) plans.findViewById(R.id.tv_renmai_doc)).getText().toString());
    }
}
