/*
 * Small stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written for this project
 * from the way the app calls it. It is not the library's code. The one-letter names are the
 * shrunk names the app's code uses.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header or footer moves while it is pulled: with the content (Translate) or fixed behind it
 * (FixedBehind). The stand-in layout shows both the same way; headers and footers keep the value
 * and report it through getSpinnerStyle().
 */
public enum SpinnerStyle {
    Translate,
    FixedBehind
}
