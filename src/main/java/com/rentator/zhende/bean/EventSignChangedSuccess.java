/*
 * Event reporting whether the sign was changed, carrying the new sign text along with the success
 * flag.
 */
package com.rentator.zhende.bean;

/**
 * description:登录后，前面是否修改标志
 */

public class EventSignChangedSuccess {
    public boolean eventSignChangedSuccess;
    public String sign;

    public EventSignChangedSuccess(boolean eventSignChangedSuccess, String sign) {
        this.eventSignChangedSuccess = eventSignChangedSuccess;
        this.sign = sign;
    }
}
