/*
 * Static helper with a private constructor. showGoodsDialog ignores a null or finishing activity;
 * otherwise it builds a GoodsDialog for the goods, attaches the listener and shows it.
 */
package com.rentator.zhende.util;

import android.app.Activity;

import com.rentator.zhende.bean.GoodsDetailBean;
import com.rentator.zhende.ui.dialog.GoodsDialog;

/**
 * 对话框工具类。
 */
public class DialogUtil {

    private DialogUtil() {
    }

    /**
     * 弹出加入购物车的数量选择框（{@link GoodsDialog}），所在页面正在关闭时不弹。
     */
    public static void showGoodsDialog(Activity activity, GoodsDetailBean goods,
                                       GoodsDialog.OnGoodsDialogConfirmListener listener) {
        // Skipping a finishing activity avoids opening a dialog window on a page that is being
        // torn down.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        GoodsDialog dialog = new GoodsDialog(activity, goods);
        dialog.setOnGoodsConfirmListener(listener);
        dialog.show();
    }
}
