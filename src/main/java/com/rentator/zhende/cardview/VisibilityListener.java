/*
 * Callback pair fired when something is hidden and when it is shown again.
 */
package com.rentator.zhende.cardview;

/**
 * 类描述：展开/关闭监听
 */
public interface VisibilityListener {
    void onHide();

    void onShow();
}
