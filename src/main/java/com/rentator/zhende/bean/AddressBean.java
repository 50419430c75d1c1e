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
         * One saved address. All values are strings; is_default is "1" for the default address.
         */
        public static class AddressListBean {
            private String address_id;
            private String true_name;
            private String area_info;
            private String address;
            private String tel_phone;
            private String is_default;

            public String getAddress_id() {
                return address_id;
            }

            public String getTrue_name() {
                return true_name;
            }

            public String getArea_info() {
                return area_info;
            }

            public String getAddress() {
                return address;
            }

            public String getTel_phone() {
                return tel_phone;
            }

            public String getIs_default() {
                return is_default;
            }
        }
    }
}
