/*
 * Carries one flag that tells the product detail page whether its buttons may be tapped.
 */
package com.rentator.zhende.bean;

/*
 * @描述    用于告知产品详情库存是否为零 所以按钮不可点击
 */

public class CheckStorageBean {
    // 是否可点击
    public boolean isClickable;

    public CheckStorageBean(boolean isClickable) {
        this.isClickable = isClickable;
    }
}
