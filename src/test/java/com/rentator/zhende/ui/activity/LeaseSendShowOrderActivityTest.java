/*
 * Checks that a show order posted for a lease order reaches the backend and then appears on the
 * goods detail page. The test builds the order bean the screen expects as its intent extra and
 * feeds two album photos back as an activity result. It types the text, publishes, and opens the
 * detail activity from the intent that publishing starts. Last, it waits on the stored moment, the
 * order's flag and the page's count and list.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.LeaseOrderGoodsBean;
import com.rentator.zhende.bean.LeaseOrderGroupListBean;
import com.rentator.zhende.bean.SendShowOrderResultEvent;
import com.rentator.zhende.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import backend.State;

public class LeaseSendShowOrderActivityTest extends AppTest {

    /** J26: a show order of a finished lease, with its photos, is shown on the goods page. */
    @Test
    public void showOrderWithPhotosIsShownOnTheGoodsPage() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "demo0a1b2c3d4e5f");
        // The member's mobile is stored next to the key in the "user" preferences before the
        // screen is built.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "member_mobile", "13800138000");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As the order list hands over a finished order: its id and goods.
        LeaseOrderGroupListBean order = new LeaseOrderGroupListBean();
        order.id = "2";
        order.status = "6";
        order.order_goods = new ArrayList<>();
        LeaseOrderGoodsBean goods = new LeaseOrderGoodsBean();
        goods.goods_id = "2";
        goods.goods_image = "https://img.shop.example/lease/2.jpg";
        order.order_goods.add(goods);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaseSendShowOrderActivity.class);
        // The bean goes under "INTENT_DATA_LEASE_SHOW_ORDER" with order id "2" and one goods,
        // goods id "2"; later lookups use these same ids.
        intent.putExtra("INTENT_DATA_LEASE_SHOW_ORDER", order);
        LeaseSendShowOrderActivity send = Robolectric.buildActivity(LeaseSendShowOrderActivity.class, intent).setup().get();

        RecyclerView photos = (RecyclerView) send.findViewById(R.id.rl_photo);
        settle(100);
        photos.getChildAt(0).findViewById(R.id.im_takeup_pic1).performClick();
        // Unlike `clickText` in the publish test, this clicks only the first match and throws a
        // NullPointerException if the option is missing.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册选择").performClick();
        ShadowActivity.IntentForResult album = shadowOf(send).getNextStartedActivityForResult();
        Intent picked = new Intent();
        picked.putExtra("EXTRA", pictures(2));
        // Two PNG paths come back under "EXTRA" with result code 202, and the stored moment is
        // later checked for exactly two photos.
        shadowOf(send).receiveResult(album.intent, 202, picked);
        ((EditText) send.findViewById(R.id.price_alsg)).setText("背出去很有气质");
        // This empties the started-activity queue so that the next started activity is the one
        // opened by publishing.
        while (shadowOf(send).getNextStartedActivity() != null) {
            // the album opened above
        }
        send.findViewById(R.id.tv_to_send).performClick();
        waitFor(() -> shadowOf(send).peekNextStartedActivity() != null);
        LeaseGoodsDetailActivity detail = Robolectric.buildActivity(LeaseGoodsDetailActivity.class,
                shadowOf(send).getNextStartedActivity()).setup().get();

        JsonObject moment = backend.state().find("lease_moments", "order_id", "2");
        // The moment record is fetched once, and the wait then polls its "photo" list until both
        // uploads are stored.
        waitFor(() -> State.strings(moment, "photo").size() == 2);
        // Publishing also sets the order's "is_moments" to "1".
        assertEquals("1", State.str(backend.state().find("lease_orders", "id", "2"), "is_moments"));
        TextView count = (TextView) detail.findViewById(R.id.order_count);
        // The detail page's header counts the show orders for goods "2", which is one after this
        // post.
        waitFor(() -> "晒单（1）".equals(count.getText().toString()));
        waitFor(() -> texts(detail.findViewById(R.id.recyclerview)).contains("背出去很有气质"));
        // Sticky events stay on the default EventBus after the test ends, so this removes the
        // result event to keep it from reaching later tests.
        EventBus.getDefault().removeStickyEvent(SendShowOrderResultEvent.class);
    }

    /**
     * Depth-first search that returns the first TextView whose text equals `text`, or null; it
     * does not check whether the view is shown.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Same as the photo helper in the publish test, but the files are named moment0.png,
     * moment1.png and so on.
     */
    private static ArrayList<String> pictures(int count) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "moment" + i + ".png");
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }
}
