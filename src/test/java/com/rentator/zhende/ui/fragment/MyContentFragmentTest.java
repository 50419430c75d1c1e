/*
 * Tests the mine tab. The first test gives member 2 a backend balance while the local cache says
 * 0.00. It then checks the order badges against the backend, along with the balance, the coupon
 * and red-packet counts, and the badges that should be shown. The second test follows the account
 * entry to the balance records, opens a withdrawal row and checks the masked mobile number and the
 * payout label. ordersOfMember2 counts orders straight from the backend rows, so the expected
 * numbers follow the seeded data.
 */
package com.rentator.zhende.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.MainActivity;
import com.rentator.zhende.R;
import com.rentator.zhende.ui.activity.ExpenditureActivity;
import com.rentator.zhende.ui.activity.RealAccountActivity;
import com.rentator.zhende.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.State;

public class MyContentFragmentTest extends AppTest {

    @Test
    public void myPageShowsTheMembersOrderCountsBalanceAndBadges() throws Exception {
        // The backend balance differs from the cached 0.00, so a shown "1288" proves the page read
        // the backend; "1288.50" is shown without its fraction.
        backend.state().find("members", "member_id", "2").addProperty("available_predeposit", "1288.50");
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "guide", "is_guide_show", true);
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "lily5f6e7d8c9b0a");
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "available_predeposit", "0.00");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View me = null;
        // If several MyContentFragments were present the last one would be used; me stays null if
        // none is found.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyContentFragment) {
                me = f.getView();
            }
        }
        TextView toPay = (TextView) me.findViewById(R.id.tv_daiFuKuanNum);
        // The badge becomes visible only once the counts have arrived, so this wait also waits for
        // them.
        waitFor(() -> toPay.isShown());

        // order_state "10" is counted against the to-pay badge and "30" against the to-receive
        // badge.
        assertEquals(String.valueOf(ordersOfMember2("10")), toPay.getText().toString());
        assertEquals(String.valueOf(ordersOfMember2("30")), ((TextView) me.findViewById(R.id.tv_daishouhuo)).getText().toString());
        assertEquals("1288", ((TextView) me.findViewById(R.id.tv_account)).getText().toString());
        assertEquals("1", ((TextView) me.findViewById(R.id.tv_coupon)).getText().toString());
        assertEquals("1", ((TextView) me.findViewById(R.id.tv_hongbao)).getText().toString());
        assertTrue(me.findViewById(R.id.iv_hongbao).isShown());
        assertTrue(me.findViewById(R.id.tv_fenqi_manage).isShown());
    }

    @Test
    public void myAccountOpensTheBalanceRecordsAndAWithdrawalsDetail() throws Exception {
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "guide", "is_guide_show", true);
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "demo0a1b2c3d4e5f");
        // This cached mobile number is the one shown masked in the withdrawal detail: 13800138000
        // becomes 138****8000.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "member_mobile", "13800138000");
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "available_predeposit", "0.00");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_my_account).performClick();
        Intent toAccount = shadowOf(main).getNextStartedActivity();
        assertEquals(RealAccountActivity.class.getName(), toAccount.getComponent().getClassName());

        RealAccountActivity account = Robolectric.buildActivity(RealAccountActivity.class, toAccount).setup().get();
        account.findViewById(R.id.tv_expenditure).performClick();
        Intent toRecords = shadowOf(account).getNextStartedActivity();
        ExpenditureActivity records = Robolectric.buildActivity(ExpenditureActivity.class, toRecords).setup().get();
        RecyclerView list = (RecyclerView) records.findViewById(R.id.rv_expenditure);
        // Three balance records are expected, and settle lets their rows bind text.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        settle(100);
        assertTrue(texts(list).toString(), texts(list).contains("提现成功"));

        // Dividing the text's index by three assumes every row contributes three texts. For
        // example, a match at index 4 maps to adapter position 1.
        list.findViewHolderForAdapterPosition(texts(list).indexOf("提现成功") / 3).itemView.findViewById(R.id.rl_item).performClick();
        waitFor(() -> records.findViewById(R.id.fl_detail).isShown());
        assertEquals("提现到支付宝 138****8000", ((TextView) records.findViewById(R.id.account_withdraw)).getText().toString());
        // The completed withdrawal's detail labels its time as the payout time.
        assertEquals("完成打款时间：", ((TextView) records.findViewById(R.id.failed_text)).getText().toString());
    }

    /**
     * Counts member 2's orders whose order_state equals the given code, adding 1 per match; it
     * returns 0 when none match.
     */
    private int ordersOfMember2(String state) {
        int n = 0;
        for (JsonObject o : backend.state().findAll("orders", "buyer_id", "2")) {
            n += state.equals(State.str(o, "order_state")) ? 1 : 0;
        }
        return n;
    }
}
