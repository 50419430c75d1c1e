package com.rentator.zhende.bean;

/**
 * 用户信息接口返回数据：datas.member_info 为当前登录用户的资料。
 */
public class UserInfoBean {

    /**
     * Null when the response has no datas object.
     */
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        /**
         * Null when the key is absent.
         */
        private MemberInfoBean member_info;

        /**
         * Returns the nested type, which is also a {@link com.rentator.zhende.bean.MemberInfoBean},
         * so it can be assigned to either.
         */
        public MemberInfoBean getMember_info() {
            return member_info;
        }

        /**
         * The member's profile. It has exactly the keys and getters of
         * {@link com.rentator.zhende.bean.MemberInfoBean}.
         */
        public static class MemberInfoBean extends com.rentator.zhende.bean.MemberInfoBean {
        }
    }
}
