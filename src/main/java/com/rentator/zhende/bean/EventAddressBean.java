/*
 * Wraps one address list record in a public field; the reference is stored without copying.
 */
package com.rentator.zhende.bean;

public class EventAddressBean {
    public AddressBean.DatasBean.AddressListBean addressListBean;

    public EventAddressBean(AddressBean.DatasBean.AddressListBean addressListBean) {
        this.addressListBean = addressListBean;
    }
}
