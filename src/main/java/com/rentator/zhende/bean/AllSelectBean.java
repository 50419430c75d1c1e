/*
 * Holds whether the user's select-all button is checked, through a getter and setter.
 */
package com.rentator.zhende.bean;

/*
 * @描述      用户全选按钮是否被点击
 */

public class AllSelectBean {
    private boolean allStatus;

    public boolean isAllStatus() {
        return allStatus;
    }

    public void setAllStatus(boolean allStatus) {
        this.allStatus = allStatus;
    }
}
