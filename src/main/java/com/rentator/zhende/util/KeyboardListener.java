/*
 * Detects the soft keyboard by watching the visible height of an activity's window after every
 * global layout. register builds an instance, whose constructor attaches the layout listener to
 * the decor view, and then sets the callback.
 */
package com.rentator.zhende.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 类描述：  监听键盘的显现和隐藏
 */

public class KeyboardListener {

    /**
     * Height from the last recorded layout; 0 means nothing recorded yet.
     */
    int lastHeight;
    private View decorView;
    private OnKeyboardChangeListener listener;

    public static void register(Activity activity, OnKeyboardChangeListener listener) {
        KeyboardListener keyboardListener = new KeyboardListener(activity);
        keyboardListener.setListener(listener);
    }

    private void setListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    public KeyboardListener(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        // The first layout only records the height. Later, a drop of more than 200 px reports
        // onKeyboardShown with the drop and a rise of more than 200 px reports onKeyboardHidden
        // with the rise; 1800 to 1000 reports shown(800). Smaller changes return early without
        // updating lastHeight, so they are measured against the last recorded height.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect outRect = new Rect();
                decorView.getWindowVisibleDisplayFrame(outRect);
                int currentHeight = outRect.height();
                System.out.println(currentHeight + "");
                if (lastHeight != 0) {
                    if (lastHeight == currentHeight) {
                        return;
                    } else if (lastHeight - currentHeight > 200) {//键盘显示了
                        if (listener != null) {
                            listener.onKeyboardShown(lastHeight - currentHeight);
                        }
                    } else if (currentHeight - lastHeight > 200) {//键盘被隐藏了
                        if (listener != null) {
                            listener.onKeyboardHidden(currentHeight - lastHeight);
                        }
                    } else {
                        return;
                    }
                }
                lastHeight = currentHeight;
            }
        });
    }

    public interface OnKeyboardChangeListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }
}
