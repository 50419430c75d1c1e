/*
 * Opens the lease home as a logged-in member and checks that four goods are listed below four
 * fixed rows. It then opens the brand popup, lays out its list, and picks the second brand. The
 * adapter's goods must shrink to the two Hermes goods, and the brand label on the page must change
 * to match.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.LeaseGoodsAdapter;
import com.rentator.zhende.bean.LeaseGoods;
import com.rentator.zhende.ui.popup.LeaseBrandPopup;
import com.rentator.zhende.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class LeaseBarListActivityTest extends AppTest {

    /** J25: the lease home lists the goods on the shelf; a brand picked in the popup filters them. */
    @Test
    public void brandPickedInThePopupFiltersTheGoods() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "demo0a1b2c3d4e5f");
        LeaseBarListActivity bar = Robolectric.setupActivity(LeaseBarListActivity.class);
        RecyclerView list = (RecyclerView) bar.findViewById(R.id.recyclerview);
        LeaseGoodsAdapter adapter = (LeaseGoodsAdapter) list.getAdapter();
        // getGoods stays null until the first load returns, so the test waits on null rather than
        // on a count.
        waitFor(() -> adapter.getGoods() != null);
        assertEquals(4, adapter.getGoods().size());
        // Hot carousel, sublet zone (a lease in hand), fashion banner, then the filter row.
        assertEquals(4, adapter.getGoodsStartPosition());

        // The brand row opens a popup; Robolectric keeps the latest popup, and it must be a
        // LeaseBrandPopup.
        bar.findViewById(R.id.rl_brand).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof LeaseBrandPopup);
        RecyclerView brands = (RecyclerView) popup.getContentView().findViewById(R.id.recyclerview);
        // The popup's list is not laid out in any window, so it would have no child views until it
        // is measured and laid out by hand.
        layOut(brands);
        // Brands sorted by their index letter: Chanel, Hermes, Rolex.
        assertEquals(3, brands.getAdapter().getItemCount());
        // Child 1 is the second brand in index-letter order, and its first text is the Chinese and
        // English name separated by two spaces.
        assertEquals("爱马仕  Hermes", texts(brands.getChildAt(1)).get(0));
        brands.getChildAt(1).findViewById(R.id.rl_root_ilsb).performClick();

        // The pick triggers a new load; the list counts as filtered once it holds exactly two
        // goods.
        waitFor(() -> adapter.getGoods().size() == 2);
        List<String> names = new ArrayList<>();
        for (LeaseGoods goods : adapter.getGoods()) {
            names.add(goods.brand_name);
        }
        assertEquals("[Hermes, Hermes]", names.toString());
        // The brand label on the page must show the picked brand's English name.
        assertEquals("Hermes", ((android.widget.TextView) bar.findViewById(R.id.brand)).getText().toString());
    }

    /**
     * Measures and lays out the view at an exact 1080 by 1500 pixels, which is enough for the
     * three brand rows to be created as children.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1500);
    }
}
