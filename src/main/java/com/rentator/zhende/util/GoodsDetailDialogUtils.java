/*
 * Static helper with a private constructor. showGoodsDetailDialog ignores a null or finishing
 * activity; otherwise it builds a GoodsDetailDialog for the goods, attaches the cart listener and
 * shows it.
 */
package com.rentator.zhende.util;

import android.app.Activity;

import com.rentator.zhende.bean.GoodsDetailBean1;
import com.rentator.zhende.ui.dialog.GoodsDetailDialog;

/**
 * 商品详情页（GoodsDetailActivity1）的对话框工具类，同 {@link DialogUtil}。
 */
public class GoodsDetailDialogUtils {

    private GoodsDetailDialogUtils() {
    }

    /**
     * 弹出加入购物车的数量选择框（{@link GoodsDetailDialog}），所在页面正在关闭时不弹。
     */
    public static void showGoodsDetailDialog(Activity activity, GoodsDetailBean1 goods,
                                             GoodsDetailDialog.CartAddListener listener) {
        // Skipping a finishing activity avoids opening a dialog window on a page that is being
        // torn down.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        GoodsDetailDialog dialog = new GoodsDetailDialog(activity, goods);
        dialog.setOnCartAddListener(listener);
        dialog.show();
    }
}
