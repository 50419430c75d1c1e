/*
 * Small stand-in for the BackgroundDarkPopupWindow library (bakerj), written for this project
 * from the way the app calls it. It is not the library's code.
 */
package bakerj.backgrounddarkpopupwindow;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A PopupWindow that lays a dark veil over the screen behind it while it is showing. After
 * darkBelow(anchor) the veil covers only the part of the screen below the anchor, so the anchor
 * (e.g. a tab bar) stays bright. The veil is removed when the popup is dismissed.
 */
public class BackgroundDarkPopupWindow extends PopupWindow {

    private int darkColor = Color.parseColor("#a0000000");
    private int darkStyle = -1;
    private View belowView;
    private View darkView;

    public BackgroundDarkPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    /** Animation style of the veil; -1 means no animation. */
    public void setDarkStyle(int style) {
        darkStyle = style;
    }

    public void setDarkColor(int color) {
        darkColor = color;
        if (darkView != null) {
            darkView.setBackgroundColor(color);
        }
    }

    /** Forgets the anchor given to darkBelow, so the veil covers the whole screen again. */
    public void resetDarkPosition() {
        belowView = null;
    }

    /** The veil starts at the bottom edge of this view. */
    public void darkBelow(View view) {
        belowView = view;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        showDark(anchor);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        showDark(anchor);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        showDark(parent);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        removeDark();
        super.dismiss();
    }

    private void showDark(View anyViewInWindow) {
        removeDark();
        View root = anyViewInWindow.getRootView();
        if (!(root instanceof ViewGroup)) {
            return;
        }
        ViewGroup decor = (ViewGroup) root;
        int top = 0;
        if (belowView != null) {
            int[] below = new int[2];
            int[] rootPos = new int[2];
            belowView.getLocationInWindow(below);
            decor.getLocationInWindow(rootPos);
            top = Math.max(0, below[1] - rootPos[1] + belowView.getHeight());
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = top;
        darkView = new View(decor.getContext());
        darkView.setBackgroundColor(darkColor);
        // The veil is not clickable: touches go on to whatever is below it, and the popup's own
        // focusable / outside-touchable settings decide whether such a touch closes it.
        if (darkStyle != -1) {
            darkView.setAlpha(0f);
            darkView.animate().alpha(1f).setDuration(200).start();
        }
        decor.addView(darkView, params);
    }

    private void removeDark() {
        if (darkView != null) {
            ViewGroup parent = (ViewGroup) darkView.getParent();
            if (parent != null) {
                parent.removeView(darkView);
            }
            darkView = null;
        }
    }
}
