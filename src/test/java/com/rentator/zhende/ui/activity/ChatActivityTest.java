/*
 * Follows a chat from a goods page to the seller's message tab. Member 2 is logged in by writing
 * the user preferences and logging in to EMClient, then opens goods 401 and its contact button.
 * The chat must show the seller's shop name and the goods card, and must echo a sent text. The
 * seller is then logged in the same way, and the conversation row, the unread badge and opening
 * the conversation are checked. The @After method clears both sides' conversations and navState,
 * because EMClient and MainActivity.navState outlive each test.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.MainActivity;
import com.rentator.zhende.R;
import com.rentator.zhende.chatdb.HxUserDao;
import com.rentator.zhende.util.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * J31: a member contacts the seller from a goods page, the chat opens with the goods card, the
 * member sends a text, and the seller's message tab lists the conversation with two unread.
 */
public class ChatActivityTest extends AppTest {

    /** The chat stand-in and the tab to show are kept for the process: leave them as found. */
    @After
    public void leaveChat() {
        // The message tab set navState, and AppTest resets it only before the next test.
        MainActivity.navState = 0;
        // Each side must be logged in to delete its own copy of the conversation.
        EMClient.getInstance().login("zd_1", "c3f9a7e1", null);
        EMClient.getInstance().chatManager().deleteConversation("zd_2", true);
        EMClient.getInstance().login("zd_2", "7b2d4e90", null);
        EMClient.getInstance().chatManager().deleteConversation("zd_1", true);
        // Logs out last, so no chat user stays logged in for the next test.
        EMClient.getInstance().logout(true);
    }

    @Test
    public void messageFromTheGoodsPageReachesTheSellersConversationList() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // 王丽 (member 2) is logged in, to the shop and to chat, as the login screens leave it.
        logIn(app, "lily5f6e7d8c9b0a", "2", "42", "王丽的衣橱", "zd_2", "7b2d4e90");

        // Goods 401 belongs to 演示用户的小店 (member 1, chat user zd_1).
        Intent toGoods = new Intent(app, GoodsDetailActivity1.class).putExtra("goods_id", "401");
        // The intent carries only goods_id; the seller comes from the goods data.
        GoodsDetailActivity1 goods = Robolectric.buildActivity(GoodsDetailActivity1.class, toGoods).setup().get();
        View contact = goods.findViewById(R.id.ll_contact);
        // The contact button gets its listener only after the goods data has arrived.
        waitFor(contact::hasOnClickListeners);
        contact.performClick();
        Intent toChat = shadowOf(goods).getNextStartedActivity();
        assertEquals("zd_1", toChat.getStringExtra("userId"));
        // Opening the chat must have stored the seller's nick under their chat user.
        assertEquals("演示用户的小店", HxUserDao.getInstance(app).getUser("zd_1").getNick());

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, toChat).setup().get();
        View screen = chat.findViewById(R.id.chat_container);
        // texts skips views that are not shown, so only what the chat screen displays is checked.
        List<String> shown = texts(screen);
        assertTrue(shown.toString(), shown.contains("演示用户的小店"));
        assertTrue(shown.toString(), shown.contains("Chanel 香奈儿 Woc 链条钱包 黑色"));
        assertTrue(shown.toString(), shown.contains("¥12800"));
        // first searches depth first, so the first EditText and the first Button in the screen are
        // used as the input and send button.
        first(screen, EditText.class).setText("还在吗？");
        first(screen, Button.class).performClick();
        // Idling lets the sent message appear in the list.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(screen).contains("还在吗？"));

        // The seller logs in on the app and opens the message tab.
        EMClient.getInstance().logout(true);
        // Replaces the member's preferences and chat login with the seller's.
        logIn(app, "demo0a1b2c3d4e5f", "1", "41", "演示用户的小店", "zd_1", "c3f9a7e1");
        // Skips the guide, so MainActivity shows its tabs at once.
        SpUtils.putBoolean(app, "guide", "is_guide_show", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The message tab's fragment is searched for the conversation list.
        EaseConversationList conversations = first(main.findViewById(R.id.fl_main_content), EaseConversationList.class);
        // Row 0 is the only conversation left after the @After cleanup.
        List<String> row = texts(conversations.getChildAt(0));
        assertTrue(row.toString(), row.contains("王丽的衣橱") && row.contains("还在吗？") && row.contains("2"));
        TextView badge = (TextView) main.findViewById(R.id.tv_unread_badge);
        // The tab badge shows the same unread count as the row.
        assertEquals("2", badge.getText().toString());

        conversations.performItemClick(conversations.getChildAt(0), 0, 0);
        // Opening the conversation starts the chat with the buyer's chat user.
        assertEquals("zd_2", shadowOf(main).getNextStartedActivity().getStringExtra("userId"));
        // Opening the conversation hides the badge entirely, rather than leaving it visible at
        // zero.
        assertEquals(View.GONE, badge.getVisibility());
    }

    /**
     * Writes the preferences the app reads for a logged-in member and store, then logs in to the
     * chat client. The callback passed is null.
     */
    private static void logIn(Context app, String key, String memberId, String storeId, String storeName,
                              String chatUser, String chatPassword) {
        SpUtils.putString(app, "user", "key", key);
        SpUtils.putString(app, "user", "member_id", memberId);
        SpUtils.putString(app, "user", "store_id", storeId);
        SpUtils.putString(app, "user", "store_name", storeName);
        SpUtils.putString(app, "user", "easemob_username", chatUser);
        EMClient.getInstance().login(chatUser, chatPassword, null);
    }

    /**
     * Returns the first view of the type in depth-first order, checking the view itself before its
     * children, or null if there is none.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
