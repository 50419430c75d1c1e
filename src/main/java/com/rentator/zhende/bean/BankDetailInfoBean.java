/*
 * Mirrors a nested shape: an int code, plus a datas object that wraps one bankInfo record of four
 * strings (mobile, name, number and owner). Each level only stores and returns what its setters
 * receive. getDatas and getBankInfo return null until set, so a caller reading down from the top
 * must check each level.
 */
package com.rentator.zhende.bean;

public class BankDetailInfoBean {
    private int code;
    private DatasBean datas;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    /**
     * Holds only the bank record; this extra layer keeps the nesting in step with the datas
     * wrapper around it.
     */
    public static class DatasBean {
        private BankInfoBean bankInfo;

        public BankInfoBean getBankInfo() {
            return bankInfo;
        }

        public void setBankInfo(BankInfoBean bankInfo) {
            this.bankInfo = bankInfo;
        }

        /**
         * All four fields are plain strings with no format checks, so a card number keeps whatever
         * spacing or leading zeros it was given.
         */
        public static class BankInfoBean {
            private String member_bank_mobile;
            private String member_bank_name;
            private String member_bank_no;
            private String member_bank_owner;

            public String getMember_bank_mobile() {
                return member_bank_mobile;
            }

            public void setMember_bank_mobile(String member_bank_mobile) {
                this.member_bank_mobile = member_bank_mobile;
            }

            public String getMember_bank_name() {
                return member_bank_name;
            }

            public void setMember_bank_name(String member_bank_name) {
                this.member_bank_name = member_bank_name;
            }

            public String getMember_bank_no() {
                return member_bank_no;
            }

            public void setMember_bank_no(String member_bank_no) {
                this.member_bank_no = member_bank_no;
            }

            public String getMember_bank_owner() {
                return member_bank_owner;
            }

            public void setMember_bank_owner(String member_bank_owner) {
                this.member_bank_owner = member_bank_owner;
            }
        }
    }
}
