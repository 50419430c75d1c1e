/*
 * Carries one LeaseGoodsDetailed instance in its goodsDetailed field.
 */
package com.rentator.zhende.bean;

public class LeaseSendSuccessEvent {

    public LeaseGoodsDetailed goodsDetailed;

}
