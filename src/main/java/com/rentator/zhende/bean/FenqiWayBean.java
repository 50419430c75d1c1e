package com.rentator.zhende.bean;

/**
 * 分期方式 (act=staging&op=staging) 返回数据: 人脉分期 3/6/9/12 期的手续费、每期还款和省钱金额
 */
public class FenqiWayBean {

    /**
     * Stays null when the response has no datas key.
     */
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        private RenmaiBean renmai;
        private String renmai_doc;//人脉推荐信息
        private String flowers_doc;//花呗推荐信息

        public RenmaiBean getRenmai() {
            return renmai;
        }

        public String getRenmai_doc() {
            return renmai_doc;
        }

        public String getFlowers_doc() {
            return flowers_doc;
        }

        /**
         * The four plans plus the prompt text. Any plan may be null when the key is absent.
         */
        public static class RenmaiBean {
            private String recommend_text;
            private ThreeBeanX three;
            private SixBeanX six;
            private NineBean nine;
            private TwelveBeanX twelve;

            public String getRecommend_text() {
                return recommend_text;
            }

            public ThreeBeanX getThree() {
                return three;
            }

            public SixBeanX getSix() {
                return six;
            }

            public NineBean getNine() {
                return nine;
            }

            public TwelveBeanX getTwelve() {
                return twelve;
            }

            /**
             * 3期. fee is "0" when free; repayment is per period; save is the amount saved. All text.
             */
            public static class ThreeBeanX {
                private String fee;
                private String repayment;
                private String save;

                public String getFee() {
                    return fee;
                }

                public String getRepayment() {
                    return repayment;
                }

                public String getSave() {
                    return save;
                }
            }

            /**
             * 6期, same fields as ThreeBeanX.
             */
            public static class SixBeanX extends ThreeBeanX {
            }

            /**
             * 9期, same fields as ThreeBeanX.
             */
            public static class NineBean extends ThreeBeanX {
            }

            /**
             * 12期, same fields as ThreeBeanX.
             */
            public static class TwelveBeanX extends ThreeBeanX {
            }
        }
    }
}
