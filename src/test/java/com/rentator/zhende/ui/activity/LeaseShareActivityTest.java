/*
 * Checks that sharing a lease goods to WeChat Moments uses the poster image set in the backend's
 * goods record, not the image passed in the intent, and that the share is recorded in the backend
 * as well.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.sharesdk.onekeyshare.OnekeyShare;

import backend.State;

public class LeaseShareActivityTest extends AppTest {

    @Test
    public void momentsShareSendsThePosterTheBackendGives() throws Exception {
        // Records from earlier tests are cleared, so `get(0)` below is this test's share.
        OnekeyShare.clearSharedRecords();
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "demo0a1b2c3d4e5f");
        // The poster URL is set apart from the intent's "images" URL, so the `imageUrl` check
        // proves it came from the backend.
        backend.state().find("lease_goods", "id", "2").addProperty("share_img", "https://img.shop.example/lease/2_poster.jpg");
        // as LeaseGoodsDetailActivity puts them
        Intent intent = new Intent().putExtra("goods_id", "2").putExtra("goods_name", "Chanel")
                .putExtra("images", "https://img.shop.example/lease/2.jpg").putExtra("goods_price", "80.00");
        LeaseShareActivity share = Robolectric.buildActivity(LeaseShareActivity.class, intent).setup().get();
        share.findViewById(R.id.tv_friends).performClick();
        // The share happens after the backend call, so the test waits until `OnekeyShare` has
        // logged a record.
        waitFor(() -> !OnekeyShare.getSharedRecords().isEmpty());

        OnekeyShare.ShareRecord record = OnekeyShare.getSharedRecords().get(0);
        assertEquals("WechatMoments", record.platform);
        assertEquals("https://img.shop.example/lease/2_poster.jpg", record.params.get("imageUrl"));
        assertEquals("2", State.str(backend.state().all("shares").get(0), "lease_goods_id"));
    }
}
