/*
 * Drives the lease publish screen through a whole listing in one Robolectric test. It picks a
 * brand and a two-level category in their picker activities and feeds the album's photo paths back
 * as an activity result. It then publishes with a price and checks the new goods in the backend
 * state and in the member's goods list. Last, it changes the rent of a goods already on the shelf.
 * Each picker is built from the intent the publish screen started, and its result code and intent
 * are handed back with `receiveResult`, so the screens never run at the same time.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import backend.State;

public class LeaseSendGoodsActivityTest extends AppTest {

    /**
     * J29: a goods published with brand, category, four photos and a price is listed under my
     * published goods, waiting for review; a goods of mine on the shelf gets a new rent there.
     */
    @Test
    public void goodsPublishedIsListedAndAGoodsOnTheShelfIsRepriced() throws Exception {
        // The member key is stored before the activity is set up, so it is already in the "user"
        // preferences when the screen starts.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "demo0a1b2c3d4e5f");
        // Both storage permissions are granted up front, so the album path below is not stopped by
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As the lease home's publish button opens it for a member who agreed to the terms.
        LeaseSendGoodsActivity send = Robolectric.setupActivity(LeaseSendGoodsActivity.class);
        View brandRow = send.findViewById(R.id.rl_pinpai);
        // The brand row gets its listener only after the screen's setup work runs, so clicking it
        // any sooner would do nothing.
        waitFor(brandRow::hasOnClickListeners);

        brandRow.performClick();
        // Taking the started-for-result intent also keeps its request code, which `receiveResult`
        // needs to route the brand back to the publish screen.
        ShadowActivity.IntentForResult pickBrand = shadowOf(send).getNextStartedActivityForResult();
        LeaseSelectBrandActivity brands = Robolectric.buildActivity(LeaseSelectBrandActivity.class, pickBrand.intent).setup().get();
        RecyclerView brandList = (RecyclerView) brands.findViewById(R.id.recyclerView);
        settle(100);
        assertEquals("香奈儿  Chanel", ((TextView) brandList.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        brandList.getChildAt(0).findViewById(R.id.tv_name).performClick();
        // The brand activity's own result code and intent are replayed into the publish screen, as
        // the system would do when the picker finishes.
        shadowOf(send).receiveResult(pickBrand.intent, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());

        send.findViewById(R.id.rl_pinlei).performClick();
        ShadowActivity.IntentForResult pickClass = shadowOf(send).getNextStartedActivityForResult();
        LeaseSelectCategoryActivity classes = Robolectric.buildActivity(LeaseSelectCategoryActivity.class, pickClass.intent).setup().get();
        settle(100);
        // Clicking a parent category swaps in a child list fragment, so the fragment shown is read
        // again after each click rather than kept.
        ViewGroup parents = (ViewGroup) shownFragment(classes).getView();
        assertEquals("包袋", texts(parents.getChildAt(0)).get(0));
        parents.getChildAt(0).findViewById(R.id.rl_item).performClick();
        settle(100);
        ViewGroup children = (ViewGroup) shownFragment(classes).getView();
        assertEquals("单肩包", texts(children.getChildAt(1)).get(0));
        children.getChildAt(1).performClick();
        shadowOf(send).receiveResult(pickClass.intent, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
        // The label joins the parent and child category with a space, as in "包袋" and "单肩包" giving
        // "包袋 单肩包".
        assertEquals("包袋 单肩包", ((TextView) send.findViewById(R.id.tv_pinlei_must)).getText().toString());

        // The add tile opens the photo sheet; the album's picks come back as file paths.
        RecyclerView photos = (RecyclerView) send.findViewById(R.id.rl_photo);
        settle(100);
        // The first photo tile is the add tile, so `getChildAt(0)` is read only after `settle` has
        // laid out the list.
        photos.getChildAt(0).findViewById(R.id.im_takeup_pic1).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        clickText(sheet.getWindow().getDecorView(), "从手机相册选择");
        ShadowActivity.IntentForResult album = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(ChoosePictureActivity.class.getName(), album.intent.getComponent().getClassName());
        Intent picked = new Intent();
        // Four real PNG paths go under "EXTRA", matching the four images the published goods must
        // have.
        picked.putExtra("EXTRA", pictures(4));
        shadowOf(send).receiveResult(album.intent, 202, picked);

        ((EditText) send.findViewById(R.id.price_alsg)).setText("150");
        // This drains every activity started so far, so the `peekNextStartedActivity` check after
        // publishing only sees the screen that publishing opens.
        while (shadowOf(send).getNextStartedActivity() != null) {
            // the pickers opened so far
        }
        send.findViewById(R.id.tv_to_send).performClick();
        waitFor(() -> shadowOf(send).peekNextStartedActivity() != null);
        Intent toMine = shadowOf(send).getNextStartedActivity();
        // The goods is found by the name the listing builds from the brand's "Chanel" and the
        // sub-category "单肩包".
        JsonObject published = backend.state().find("lease_goods", "name", "Chanel 单肩包");
        assertEquals("0", State.str(published, "send_status"));
        assertEquals(4, State.strings(published, "images").size());

        LeaseOrderListActivity mine = Robolectric.buildActivity(LeaseOrderListActivity.class, toMine).setup().get();
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.recyclerview);
        // Two rows are expected: the goods just published and the one already on the shelf.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        settle(100);
        List<String> first = texts(list.getChildAt(0));
        assertTrue(first.toString(), first.contains("待审核") && first.contains("¥150/天") && first.contains("单肩包"));
        List<String> second = texts(list.getChildAt(1));
        assertTrue(second.toString(), second.contains("已上架") && second.contains("调整租金"));

        list.getChildAt(1).findViewById(R.id.tv_bt1).performClick();
        ShadowActivity.IntentForResult reprice = shadowOf(mine).getNextStartedActivityForResult();
        LeaseChangeGoodsMoneyActivity money = Robolectric.buildActivity(LeaseChangeGoodsMoneyActivity.class, reprice.intent).setup().get();
        EditText moneyEdit = (EditText) money.findViewById(R.id.ed_money);
        // The rent field opens with the goods' current price, "¥90".
        assertEquals("¥90", moneyEdit.getText().toString());
        moneyEdit.setText("¥120");
        money.findViewById(R.id.tv_confirm).performClick();
        waitFor(money::isFinishing);
        // The price entered as "¥120" is stored as "120.00" on goods id "4", the second row's
        // goods.
        assertEquals("120.00", State.str(backend.state().find("lease_goods", "id", "4"), "price"));
        shadowOf(mine).receiveResult(reprice.intent, shadowOf(money).getResultCode(), shadowOf(money).getResultIntent());
        // The list shows the new rent only after the reprice result is handed back to it.
        waitFor(() -> texts(list).contains("¥120/天"));
    }

    /**
     * Returns the most recently added fragment, which after a parent click is the child list; it
     * throws if the manager holds no fragments.
     */
    private static Fragment shownFragment(LeaseSelectCategoryActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /**
     * Walks the view tree depth first and clicks every TextView whose text matches exactly; if
     * none matches, nothing happens and no error is raised.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Picture files as the album picker hands them back. */
    private static ArrayList<String> pictures(int count) throws Exception {
        // Writes `count` blank 64×48 RGB PNG files named photo0.png, photo1.png and so on into the
        // app's files directory and returns their absolute paths; a second call overwrites the
        // same names.
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo" + i + ".png");
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }
}
