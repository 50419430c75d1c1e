/*
 * Covers paying an unpaid order by bank transfer. bankPayCenter opens the pay center with the
 * extras the unpaid-order list passes and switches the pay way to bank transfer. transfer() then
 * goes from the bank account dialog to the transfer form. Both tests enter a card number, one
 * digit at a time or in a single edit. They check that the form fills in the bank name and submits
 * the number and name to order 1 in the backend.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.State;

public class TransferInforTwoTest extends AppTest {

    @Test
    public void bankTransferIsChosenAndItsCardIsSent() throws Exception {
        PayCenterActivity pay = bankPayCenter();
        // Choosing bank transfer is already saved on the order: pay_type changes from the "10"
        // passed in the extras to "30".
        assertEquals("30", State.str(backend.state().find("orders", "order_id", "1"), "pay_type"));
        TransferInforTwo transfer = transfer(pay);
        // The payee's account details are checked on the pay center's window, where the account
        // dialog was shown, not on the transfer form.
        assertTrue(texts(pay.getWindow().getDecorView()).contains("开户名：上海真的电子商务有限公司"));
        EditText cardNo = (EditText) transfer.findViewById(R.id.et_bank_num);
        // Appending one character at a time fires the text watcher once per keystroke, as typing
        // does; the bank name must be right after the last digit.
        for (char digit : "6225880212345678".toCharArray()) {
            cardNo.append(String.valueOf(digit));
        }
        assertEquals("招商银行", ((TextView) transfer.findViewById(R.id.et_bank_name)).getText().toString());
        transfer.findViewById(R.id.bt_check_order).performClick();
        // Submission is asynchronous, so the test waits until the order row holds the card number
        // before it checks the bank name.
        waitFor(() -> "6225880212345678".equals(State.str(backend.state().find("orders", "order_id", "1"), "bank_card_no")));
        assertEquals("招商银行", State.str(backend.state().find("orders", "order_id", "1"), "bank_card_name"));
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提交成功"));
    }

    @Test
    public void cardNumberPastedInOneEditShowsItsBank() throws Exception {
        TransferInforTwo transfer = transfer(bankPayCenter());
        // the whole number arrives in one edit, as when it is pasted
        ((EditText) transfer.findViewById(R.id.et_bank_num)).setText("6225880212345678");
        // The bank lookup must also work when all the digits arrive in one change, not only when
        // they build up one by one.
        assertEquals("招商银行", ((TextView) transfer.findViewById(R.id.et_bank_name)).getText().toString());
        transfer.findViewById(R.id.bt_check_order).performClick();
        waitFor(() -> "6225880212345678".equals(State.str(backend.state().find("orders", "order_id", "1"), "bank_card_no")));
        assertEquals("招商银行", State.str(backend.state().find("orders", "order_id", "1"), "bank_card_name"));
    }

    /** The pay center of Lily's unpaid order 1 with bank transfer chosen. */
    private PayCenterActivity bankPayCenter() throws Exception {
        // The key is set before the pay center is built so that every request it makes runs for
        // the signed-in member.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "lily5f6e7d8c9b0a");
        // the extras the unpaid-order list gives the pay center
        Intent toPay = new Intent(RuntimeEnvironment.getApplication(), PayCenterActivity.class)
                .putExtra("pay_amount", "59000").putExtra("pay_sn", "171760000000001").putExtra("canFenQi", "2")
                .putExtra("valid_time", "1893456000").putExtra("pay_type", "10").putExtra("TAG", "DaiFuKuanFragment")
                .putExtra("bank_card_name", "").putExtra("bank_card_no", "").putExtra("certificate_img", "");
        PayCenterActivity pay = Robolectric.buildActivity(PayCenterActivity.class, toPay).setup().get();
        pay.findViewById(R.id.rl_pay_way).performClick();
        // Settle lets the pay-way chooser appear before its bank-transfer row is clicked; the
        // chosen way then shows as the label "银行汇款 >".
        settle(200);
        pay.findViewById(R.id.rl_bankPay).performClick();
        waitFor(() -> texts(pay.getWindow().getDecorView()).contains("银行汇款 >"));
        return pay;
    }

    /** Go to pay, then 我已汇款 in the bank account dialog, opens the transfer form. */
    private TransferInforTwo transfer(PayCenterActivity pay) throws Exception {
        pay.findViewById(R.id.tv_gopay).performClick();
        // Go to pay with bank transfer chosen shows the account dialog; the test waits until the
        // latest dialog is that one, with its 我已汇款 button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("我已汇款"));
        // Reuses another test class's helper to press the dialog's button by its text.
        MyAllOrdersActivityTest.click(ShadowDialog.getLatestDialog(), "我已汇款");
        Intent toTransfer = shadowOf(pay).getNextStartedActivity();
        // The form is built from the intent the pay center started, so it gets whatever extras the
        // pay center put on it.
        return Robolectric.buildActivity(TransferInforTwo.class, toTransfer).setup().get();
    }
}
