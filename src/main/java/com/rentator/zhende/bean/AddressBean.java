package com.rentator.zhende.bean;

import java.util.List;

/**
 * 收货地址列表 (act=member_address&op=address_list) 的返回数据
 */
public class AddressBean {

    /**
     * datas stays null when the response has no datas key; check it before reading the list.
     */
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        /**
         * The list Gson built; callers keep and index into this same list.
         */
        private List<AddressListBean> address_list;

        public List<AddressListBean> getAddress_list() {
            return address_list;
        }

        /**
         * One saved address: the fields of {@link AddressInfoBean}.
         */
        public static class AddressListBean extends AddressInfoBean {
        }
    }
}
