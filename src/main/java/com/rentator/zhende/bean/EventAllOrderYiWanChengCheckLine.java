/*
 * Has the same shape as EventAllOrderDaiShouHuoCheckLine: a flag plus three shipping strings. Only
 * argument order separates shipping_code from shipping_code_1, since both are strings.
 */
package com.rentator.zhende.bean;

public class EventAllOrderYiWanChengCheckLine {
    public boolean allOrderYiWanChengCheckLine;
    public String shipping_code;
    public String shipping_company;
    public String shipping_code_1;

    public EventAllOrderYiWanChengCheckLine(boolean allOrderYiWanChengCheckLine, String shipping_code, String shipping_company, String shipping_code_1) {
        this.allOrderYiWanChengCheckLine = allOrderYiWanChengCheckLine;
        this.shipping_code = shipping_code;
        this.shipping_company = shipping_company;
        this.shipping_code_1 = shipping_code_1;
    }
}
