/*
 * Opens the topic screen as a home banner does, with "data" set to "1". It claims the topic's
 * coupon and checks that the backend records one claim for member 1. A second tap on the same
 * button must only show the already-claimed toast and leave the count at one.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.State;

public class SubjectActivity1Test extends AppTest {

    @Test
    public void theTopicsNewbieCouponCanBeClaimedOnce() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "demo0a1b2c3d4e5f");
        // as the home banner of link type 10 opens the topic
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectActivity1.class);
        intent.putExtra("data", "1");
        SubjectActivity1 topic = Robolectric.buildActivity(SubjectActivity1.class, intent).setup().get();
        // The claim button exists only after the topic content has loaded, so the test waits for
        // it instead of looking it up right after setup.
        waitFor(() -> topic.findViewById(R.id.tv_get_coupon) != null);

        View claim = topic.findViewById(R.id.tv_get_coupon);
        claim.performClick();
        // The claim is found by act_id "1", the same value passed as the topic's "data" extra.
        waitFor(() -> backend.state().find("member_coupons", "act_id", "1") != null);
        assertEquals("1", State.str(backend.state().find("member_coupons", "act_id", "1"), "member_id"));

        // The same view is tapped again; the backend refuses the second claim, so the row count
        // stays at one.
        claim.performClick();
        waitFor(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.state().findAll("member_coupons", "act_id", "1").size());
    }
}
