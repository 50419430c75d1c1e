/*
 * Sends the push library's broadcast actions through the application and checks how the app
 * reacts. A bind broadcast's channel id is saved in the "others" preferences. A clicked
 * notification whose custom content has type_id 110 opens GoodsDetailActivity1 for its goods_id,
 * and type_id 140 opens SearchResultActivity with its keyword and FLAG_ACTIVITY_NEW_TASK.
 * Notifications with empty content, or with content but no type_id, start nothing. Every broadcast
 * is followed by idling the main looper, where Robolectric delivers it to the receiver.
 */
package com.rentator.zhende.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.ui.activity.GoodsDetailActivity1;
import com.rentator.zhende.ui.activity.SearchResultActivity;
import com.rentator.zhende.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * J32: the push service's broadcasts reach the receiver the manifest registers: a bind saves the
 * channel id, and a tapped notification opens the screen its custom content names.
 */
public class BaiduPushReceiverTest extends AppTest {

    @Test
    public void bindSavesTheChannelAndANotificationOpensItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_BIND)
                .putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, "3950281726459012345"));
        // The receiver runs only when the main looper is idled, so the preference is read after
        // this.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3950281726459012345", SpUtils.getString2(app, "others", "channelId"));

        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICKED)
                .putExtra(PushMessageReceiver.EXTRA_TITLE, "降价提醒")
                .putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, "{\"type_id\":\"110\",\"goods_id\":\"102\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver starts the screen from the application context, so the intent is recorded
        // on the application's shadow rather than on an activity's.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(GoodsDetailActivity1.class.getName(), opened.getComponent().getClassName());
        GoodsDetailActivity1 goods = Robolectric.buildActivity(GoodsDetailActivity1.class, opened).setup().get();
        // The page loads goods 102 from the backend, so its name is polled for.
        waitFor(() -> texts(goods.getWindow().getDecorView()).contains("Chanel 香奈儿 Boy 单肩包 酒红色"));

        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICKED)
                .putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, "{\"type_id\":\"140\",\"keyword\":\"劳力士\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        // The earlier intent was removed by getNextStartedActivity, so this one belongs to the
        // second notification.
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("劳力士", opened.getStringExtra("keywords"));
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aNotificationWithoutATypeOpensNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICKED)
                .putExtra(PushMessageReceiver.EXTRA_TITLE, "系统消息")
                .putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, ""));
        shadowOf(Looper.getMainLooper()).idle();
        // An empty custom content string starts no screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICKED)
                .putExtra(PushMessageReceiver.EXTRA_TITLE, "平台公告")
                .putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, "{\"url\":\"http://www.zhende.com/notice\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        // Content with only a url and no type_id also starts no screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
