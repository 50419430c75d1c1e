/*
 * Walks the idle-goods publish screen end to end, and the camera path for a single photo.
 * SendGoodsActivity starts each picker. The test builds that picker from the recorded intent, acts
 * in it and hands its result back with returnResult. The album picker reads pictures through
 * MediaStoreProvider, which lists the files in the static pictures folder. The published goods is
 * then checked in the backend's rows and in MyIdleActivity's list. SelectionHolder keeps the photo
 * slots between screens, so it is reset before each test.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.GoodsAdapter;
import com.rentator.zhende.util.SelectionHolder;
import com.rentator.zhende.util.SpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** J21: publishing idle goods with two pictures from the phone's album. */
public class SendGoodsActivityTest extends AppTest {

    /**
     * Set by the test before the provider is queried. It is static because Robolectric creates the
     * provider itself and the test has no instance to hand the folder to.
     */
    private static File pictures;

    /** The phone's media store: the pictures in one album folder. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Whatever uri, projection or selection is asked for, the cursor has one DATA column
            // with one row per file in pictures, each holding that file's absolute path. pictures
            // must be set before any query.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (File f : pictures.listFiles()) {
                cursor.addRow(new Object[]{f.getAbsolutePath()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts, deletes and updates change nothing and report nothing done.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void freshDraft() {
        // the draft's photo slots live in a process-wide holder; each test is a new app process
        SelectionHolder.reset();
    }

    @Test
    public void goodsPublishedWithTwoPicturesWaitForReview() throws Exception {
        // The folder lies under the app's cache dir and holds exactly the two files written next,
        // so the album grid is expected to show two items.
        pictures = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        pictures.mkdirs();
        for (String name : new String[]{"front.jpg", "back.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
                // Each picture gets a few bytes, so that no file is empty.
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
            }
        }
        // Registering under the media authority routes MediaStore queries to MediaStoreProvider.
        // External storage is reported as mounted as well.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user", "key", "demo0a1b2c3d4e5f");
        final SendGoodsActivity send = Robolectric.setupActivity(SendGoodsActivity.class);
        // The brand-name map filling up marks the screen's data load as done, and the brand step
        // below starts only after it.
        waitFor(() -> !send.brandNamesByKey.isEmpty());

        // 品牌 Chanel
        send.findViewById(R.id.rl_pinpai).performClick();
        Intent toBrand = shadowOf(send).getNextStartedActivity();
        IdleBrandActivity brand = Robolectric.buildActivity(IdleBrandActivity.class, toBrand).setup().get();
        ListView brands = (ListView) brand.findViewById(R.id.lv_contact_list);
        // Brand rows are matched by their adapter item, a label with three spaces. The chosen
        // brand then shows on the send screen as the two names split by a slash.
        brands.performItemClick(null, position(brands, "香奈儿   Chanel"), 0);
        returnResult(send, toBrand, brand);
        assertEquals("香奈儿 / Chanel", text(send, R.id.tv_pinpai_must));

        // 品类 包袋 / 单肩包
        send.findViewById(R.id.rl_pinlei).performClick();
        IdleCategoryActivity category = Robolectric.buildActivity(IdleCategoryActivity.class,
                shadowOf(send).getNextStartedActivity()).setup().get();
        ListView classes = (ListView) category.findViewById(R.id.lv_pinlei_one);
        // Category rows are matched by a label made of the name and a number after a full-width
        // comma.
        classes.performItemClick(null, position(classes, "包袋，1"), 0);
        IdleCategorySubActivity sub = Robolectric.buildActivity(IdleCategorySubActivity.class,
                shadowOf(category).getNextStartedActivity()).setup().get();
        ListView subClasses = (ListView) sub.findViewById(R.id.lv_pinlei_one);
        int single = position(subClasses, "单肩包，12");
        // This click passes a real row view from the adapter rather than null. No result is handed
        // back by hand here, yet the send screen must show both levels and fill the title with the
        // brand and the sub-class.
        subClasses.performItemClick(subClasses.getAdapter().getView(single, null, subClasses), single, 0);
        assertEquals("包袋 / 单肩包", text(send, R.id.tv_pinlei_must));
        assertEquals("Chanel 单肩包", text(send, R.id.et_goods_title));

        // 成色 A级, 价格
        send.findViewById(R.id.rl_goods_fineness).performClick();
        Intent toFineness = shadowOf(send).getNextStartedActivity();
        GoodsFinenessActivity fineness = Robolectric.buildActivity(GoodsFinenessActivity.class, toFineness).setup().get();
        fineness.findViewById(R.id.rl_a_ji).performClick();
        returnResult(send, toFineness, fineness);
        ((EditText) send.findViewById(R.id.et_goods_title)).setText("Chanel 香奈儿 CF 单肩包 黑色");
        ((EditText) send.findViewById(R.id.et_goodsPrice)).setText("18800");

        // 两张相册里的图片
        RecyclerView photos = (RecyclerView) send.findViewById(R.id.rl_list);
        // frame lets the RecyclerView lay out so that its first slot view exists before it is
        // clicked.
        frame();
        photos.getChildAt(0).findViewById(R.id.im_takeup_pic1).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.getWindow().getDecorView(), "从手机相册选择");
        Intent toAlbum = shadowOf(send).getNextStartedActivity();
        final ChoosePictureActivity album = Robolectric.buildActivity(ChoosePictureActivity.class, toAlbum).setup().get();
        final GridView grid = (GridView) album.findViewById(R.id.id_gridView);
        // Two grid items are expected, one per file the provider lists.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.id_item_image).performClick();
        }
        album.findViewById(R.id.tv_finish).performClick();
        returnResult(send, toAlbum, album);
        frame();
        // The slot count is the number of pictures plus one: two pictures give three, and the
        // camera test's single picture gives two.
        assertEquals(3, photos.getAdapter().getItemCount());

        send.findViewById(R.id.tv_to_send).performClick();
        // Publishing finishes the send screen. The goods is then found by name among all goods
        // rows, the last match winning, and it must exist for the asserts below.
        waitFor(send::isFinishing);
        JsonObject goods = null;
        for (JsonObject g : backend.state().all("goods")) {
            if ("Chanel 香奈儿 CF 单肩包 黑色".equals(g.get("goods_name").getAsString())) {
                goods = g;
            }
        }
        // goods_verify is 10, unlike the 1 of listed goods. The price gains two decimals: 18800
        // becomes 18800.00. gc_id 12 is the number on the chosen sub-class label, and both album
        // pictures are attached.
        assertEquals("10", goods.get("goods_verify").getAsString());
        assertEquals("18800.00", goods.get("goods_price").getAsString());
        assertEquals("12", goods.get("gc_id").getAsString());
        assertEquals(2, goods.getAsJsonArray("goods_images").size());

        // 我的闲置 → 待审核
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), MyIdleActivity.class);
        // Index 0 is passed as INTENT_TAG1. The GoodsAdapter list is found through
        // MyIdleActivityTest.list and must reach two rows before its texts are read.
        tile.putExtra("INTENT_TAG1", 0);
        MyIdleActivity idle = Robolectric.buildActivity(MyIdleActivity.class, tile).setup().get();
        final ViewPager pager = (ViewPager) idle.findViewById(R.id.vp_idleGoods);
        waitFor(() -> MyIdleActivityTest.list(pager, GoodsAdapter.class) != null
                && MyIdleActivityTest.list(pager, GoodsAdapter.class).getAdapter().getItemCount() == 2);
        frame();
        assertTrue(texts(MyIdleActivityTest.list(pager, GoodsAdapter.class)).contains("Chanel 香奈儿 CF 单肩包 黑色"));
    }

    @Test
    public void photoFromTheCameraFillsTheNextSlot() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        // A ResolveInfo is registered for ACTION_IMAGE_CAPTURE so the package manager has an app
        // that handles the camera intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        SendGoodsActivity send = Robolectric.setupActivity(SendGoodsActivity.class);
        send.showPhotoPicker();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        Intent toCamera = shadowOf(send).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, toCamera.getAction());
        // the camera app hands back its picture
        Intent picture = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // The camera's result carries an 8 by 8 bitmap in the data extra. After it is delivered,
        // the send screen is expected to start CheckPictureActivity.
        shadowOf(send).receiveResult(toCamera, Activity.RESULT_OK, picture);

        CheckPictureActivity check = Robolectric.buildActivity(CheckPictureActivity.class,
                shadowOf(send).getNextStartedActivity()).setup().get();
        check.findViewById(R.id.btn_ok).performClick();
        // onResume is called by hand so the send screen rereads the slots after the check screen's
        // OK. The first slot key must then point at a non-empty file.
        send.onResume();
        frame();
        assertEquals(2, ((RecyclerView) send.findViewById(R.id.rl_list)).getAdapter().getItemCount());
        assertTrue(new File(SelectionHolder.getInstance().getSelections().get("1：正面")).length() > 0);
    }

    /** Hands the result the started screen set back to the screen that asked for it. */
    private static void returnResult(Activity caller, Intent request, Activity started) {
        // The started screen must already be finishing. Its result code and intent go to the
        // caller under the request intent, and then the main looper runs whatever the result
        // posted.
        assertTrue(started.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first index whose adapter item equals item. When the adapter gives null for a
     * row, that row's tv_name text is compared instead. An item that is not listed fails the test.
     */
    private static int position(ListView list, String item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object shown = list.getAdapter().getItem(i);
            if (shown == null) {
                // rows whose adapter gives no item: the name the row shows
                shown = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getText().toString();
            }
            if (item.equals(shown)) {
                return i;
            }
        }
        throw new AssertionError(item + " not listed");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Searches depth-first in child order and clicks the first TextView whose whole text equals
     * text, returning performClick's result. A match whose click returns false lets the search go
     * on.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void frame() {
        // Advances the main looper's clock by 100 ms and runs whatever falls due in that time,
        // such as layout passes and posted work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
