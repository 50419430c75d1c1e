/*
 * Models one response as an integer status code plus a DatasBean payload, whose brand section is
 * split into twenty-six per-letter lists of ABean records, each record carrying brand attributes
 * and a list of three-level class bindings. Every type is a plain holder: state lives only in
 * private fields, getters return the stored reference itself and setters replace it, so no call
 * order is required and any field never set reads as null, or 0 for the code. A caller walks
 * datas, then brand_list, then one letter's list, then each brand's bind_class_list, and lists are
 * shared rather than copied at every level. The other letter beans, BBean to ZBean, repeat ABean's
 * attributes, each with its own nested BindClassListBean, and hold class_id as Object except in
 * JBean, where it is a String.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level holder for one response: a numeric code beside the payload object. Neither value is
 * checked or derived, so a freshly built instance reports code 0 and null datas until the setters
 * run.
 */
public class BrandAndCategoryBean {

    /**
     * A primitive int, so "never set" cannot be told apart from a real 0; nothing restricts the
     * range, and negative values are kept as given.
     */
    private int code;
    /**
     * Payload root; it stays null until setDatas runs, so a caller reaching into brand_list must
     * check getDatas() first or hit a NullPointerException.
     */
    private DatasBean datas;

    /**
     * Returns the stored int directly; no status is cached or computed behind it.
     */
    public int getCode() {
        return code;
    }

    /**
     * Hands back the same DatasBean instance that was set, not a copy, so edits made through the
     * result change this response as well.
     */
    public DatasBean getDatas() {
        return datas;
    }

    /**
     * Overwrites the status with no validation; calling it twice keeps only the last value.
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Keeps the caller's reference: later changes to that DatasBean show through getDatas, and
     * passing null clears the payload again.
     */
    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    /**
     * Payload with three parts: the letter-grouped brand lists, a class list and a hot-brand list.
     * Being a static nested class, it can be created with new BrandAndCategoryBean.DatasBean()
     * without an outer instance, and it declares Serializable.
     */
    public static class DatasBean implements Serializable{

        /**
         * Root of the per-letter brand lists; null until setBrand_list is called, so every path
         * into a letter list starts with a null check here.
         */
        private BrandListBean brand_list;
        /**
         * The list is stored and returned as received, so its order and any repeated entries are
         * exactly what the setter was given.
         */
        private List<ClassListBean> class_list;
        /**
         * Only a getter is declared for this field and no method of this class assigns it, so
         * after plain construction it reads as null.
         */
        private List<BrandBean> hot_brand;

        /**
         * Returns the live BrandListBean; reading one letter takes a null check here and a second
         * one on that letter's getter.
         */
        public BrandListBean getBrand_list() {
            return brand_list;
        }

        /**
         * Returns the stored list itself; when the list implementation allows changes, adding or
         * removing through the result changes this payload.
         */
        public List<ClassListBean> getClass_list() {
            return class_list;
        }

        /**
         * No default empty list is created, so callers must handle both an empty list and null.
         */
        public List<BrandBean> getHot_brand() {
            return hot_brand;
        }

        /**
         * Replaces the whole letter-group holder; lists reachable only from the previous holder
         * are no longer reachable through this payload.
         */
        public void setBrand_list(BrandListBean brand_list) {
            this.brand_list = brand_list;
        }

        /**
         * Stores the given reference, null included; with no defensive copy, the caller and this
         * bean share one list from then on.
         */
        public void setClass_list(List<ClassListBean> class_list) {
            this.class_list = class_list;
        }

        // Brands grouped by initial letter; every group is a list of ABean
        public static class BrandListBean {
            /**
             * Null by default: a letter with no entries reads as null rather than as an empty list
             * unless the setter was handed an empty list, so loops over it need a guard.
             */
            private List<ABean> A;
            /**
             * Nothing checks that the entries placed in this group carry a brand_initial matching
             * the letter; grouping is whatever the setter was given.
             */
            private List<ABean> B;
            private List<ABean> C;
            private List<ABean> D;
            private List<ABean> E;
            private List<ABean> F;
            private List<ABean> G;
            private List<ABean> H;
            private List<ABean> I;
            private List<ABean> J;
            private List<ABean> K;
            private List<ABean> L;
            /**
             * The fields run A to Z in source order, but reflection's getDeclaredFields gives no
             * ordering promise, so code that needs alphabetical traversal should call the getters
             * in sequence.
             */
            private List<ABean> M;
            private List<ABean> N;
            private List<ABean> O;
            private List<ABean> P;
            private List<ABean> Q;
            private List<ABean> R;
            private List<ABean> S;
            private List<ABean> T;
            private List<ABean> U;
            private List<ABean> V;
            private List<ABean> W;
            private List<ABean> X;
            private List<ABean> Y;
            /**
             * Last of the twenty-six groups. To collect every brand, call getA through getZ and
             * skip null results: with A holding 3 beans, Z holding 2 and every other letter null,
             * the total is 5.
             */
            private List<ABean> Z;

            /**
             * Returns the live list; sorting it in place reorders the group for every later reader
             * too.
             */
            public List<ABean> getA() {
                return A;
            }

            /**
             * Replaces the A group wholesale; entries already held are dropped, not merged.
             */
            public void setA(List<ABean> A) {
                this.A = A;
            }

            /**
             * Each letter getter reads one field and nothing else, so one letter can be non-null
             * while all others are null.
             */
            public List<ABean> getB() {
                return B;
            }

            /**
             * Setting B leaves the other letters alone; moving a brand between groups takes a
             * removal from one list and an addition to another, both done by the caller.
             */
            public void setB(List<ABean> B) {
                this.B = B;
            }

            /**
             * Every letter getter returns List<ABean>, so one helper taking List<ABean> works for
             * getC() and getZ() alike.
             */
            public List<ABean> getC() {
                return C;
            }

            public void setC(List<ABean> C) {
                this.C = C;
            }

            public List<ABean> getD() {
                return D;
            }

            /**
             * The same list object may be passed to two setters, e.g. setD(x) and setE(x); both
             * letters then read and mutate one shared list.
             */
            public void setD(List<ABean> D) {
                this.D = D;
            }

            public List<ABean> getE() {
                return E;
            }

            public void setE(List<ABean> E) {
                this.E = E;
            }

            public List<ABean> getF() {
                return F;
            }

            public void setF(List<ABean> F) {
                this.F = F;
            }

            /**
             * Returns null, not an empty list, when G was never set; no fallback value is
             * substituted.
             */
            public List<ABean> getG() {
                return G;
            }

            public void setG(List<ABean> G) {
                this.G = G;
            }

            public List<ABean> getH() {
                return H;
            }

            public void setH(List<ABean> H) {
                this.H = H;
            }

            /**
             * No lookup by letter exists: turning a character such as 'I' into a call to this
             * method needs a switch or a table built by the caller.
             */
            public List<ABean> getI() {
                return I;
            }

            public void setI(List<ABean> I) {
                this.I = I;
            }

            public List<ABean> getJ() {
                return J;
            }

            public void setJ(List<ABean> J) {
                this.J = J;
            }

            public List<ABean> getK() {
                return K;
            }

            public void setK(List<ABean> K) {
                this.K = K;
            }

            public List<ABean> getL() {
                return L;
            }

            public void setL(List<ABean> L) {
                this.L = L;
            }

            public List<ABean> getM() {
                return M;
            }

            public void setM(List<ABean> M) {
                this.M = M;
            }

            public List<ABean> getN() {
                return N;
            }

            public void setN(List<ABean> N) {
                this.N = N;
            }

            public List<ABean> getO() {
                return O;
            }

            public void setO(List<ABean> O) {
                this.O = O;
            }

            public List<ABean> getP() {
                return P;
            }

            public void setP(List<ABean> P) {
                this.P = P;
            }

            public List<ABean> getQ() {
                return Q;
            }

            /**
             * Accepts null, which makes Q read as absent again.
             */
            public void setQ(List<ABean> Q) {
                this.Q = Q;
            }

            public List<ABean> getR() {
                return R;
            }

            public void setR(List<ABean> R) {
                this.R = R;
            }

            public List<ABean> getS() {
                return S;
            }

            public void setS(List<ABean> S) {
                this.S = S;
            }

            public List<ABean> getT() {
                return T;
            }

            public void setT(List<ABean> T) {
                this.T = T;
            }

            /**
             * JavaBeans introspection derives the property name "u" from getU, lower-cased, while
             * the field keeps its upper-case name U.
             */
            public List<ABean> getU() {
                return U;
            }

            public void setU(List<ABean> U) {
                this.U = U;
            }

            public List<ABean> getV() {
                return V;
            }

            public void setV(List<ABean> V) {
                this.V = V;
            }

            public List<ABean> getW() {
                return W;
            }

            public void setW(List<ABean> W) {
                this.W = W;
            }

            public List<ABean> getX() {
                return X;
            }

            public void setX(List<ABean> X) {
                this.X = X;
            }

            public List<ABean> getY() {
                return Y;
            }

            public void setY(List<ABean> Y) {
                this.Y = Y;
            }

            /**
             * Returns the reference stored by setZ, or null; element order is whatever the list
             * had when it was set.
             */
            public List<ABean> getZ() {
                return Z;
            }

            /**
             * Like every letter setter, stores the reference without copying, so later changes by
             * the caller to that list show up here.
             */
            public void setZ(List<ABean> Z) {
                this.Z = Z;
            }


            /**
             * Element type of every letter list: one brand record with text attributes and its
             * class bindings. No constructor or initializer sets defaults, so any getter can
             * return null.
             */
            public static class ABean {

                /**
                 * Identifier kept as a String; compare with equals, because == on two equal ids
                 * read separately can be false.
                 */
                private String brand_id;
                /**
                 * Typed String here, while most other letter beans hold class_id as Object, so
                 * values move between them only with a conversion.
                 */
                private String class_id;
                /**
                 * Display text stored exactly as set; no trimming or case change happens here.
                 */
                private String brand_name;
                /**
                 * Free text stored as given, with no relation to brand_name enforced.
                 */
                private String brand_bieming;
                /**
                 * A String rather than a char, so it may be empty or longer than one character;
                 * nothing here compares it with the letter list that holds the bean.
                 */
                private String brand_initial;
                /**
                 * Stored untouched; nothing in this class resolves or loads it.
                 */
                private String brand_pic;
                /**
                 * Independent of class_id and of bind_class_list in code; none of the three is
                 * derived from another.
                 */
                private String brand_class;
                /**
                 * Held as text, so a test for a particular value must compare strings, with the
                 * constant on the left to stay null-safe.
                 */
                private String brand_recommend;
                /**
                 * Text id; numeric use needs Integer.parseInt or similar, which throws
                 * NumberFormatException on null or on non-digit text.
                 */
                private String store_id;
                /**
                 * Stored as text and never interpreted in this class.
                 */
                private String brand_apply;
                /**
                 * Kept as a String; code that branches on it must handle null, since nothing
                 * assigns a default.
                 */
                private String show_type;
                /**
                 * As a String it orders lexically: "10".compareTo("9") is negative, so sorting on
                 * this field puts 10 before 9 unless the values are parsed first.
                 */
                private String brand_sort;
                /**
                 * A flag kept as text, not boolean: expected.equals(getIs_consignment()) is
                 * null-safe, while calling equals on the getter's result throws when the field is
                 * null.
                 */
                private String is_consignment;
                /**
                 * Same text-flag form as is_consignment; the two are independent, and nothing
                 * stops either from holding any string.
                 */
                private String is_buyout;
                /**
                 * Bindings typed with ABean's own nested class; null until set, and shared with
                 * the caller after setBind_class_list.
                 */
                private List<BindClassListBean> bind_class_list;

                /**
                 * Plain field read; the value is whatever the last setBrand_id stored.
                 */
                public String getBrand_id() {
                    return brand_id;
                }

                public String getClass_id() {
                    return class_id;
                }

                public String getBrand_name() {
                    return brand_name;
                }

                public String getBrand_bieming() {
                    return brand_bieming;
                }

                /**
                 * Returns the stored string; taking a letter from it with charAt(0) throws
                 * StringIndexOutOfBoundsException on an empty string and NullPointerException on
                 * null.
                 */
                public String getBrand_initial() {
                    return brand_initial;
                }

                public String getBrand_pic() {
                    return brand_pic;
                }

                public String getBrand_class() {
                    return brand_class;
                }

                public String getBrand_recommend() {
                    return brand_recommend;
                }

                public String getStore_id() {
                    return store_id;
                }

                public String getBrand_apply() {
                    return brand_apply;
                }

                public String getShow_type() {
                    return show_type;
                }

                /**
                 * Returns raw text; for numeric order of values such as "2" and "11", parse to int
                 * first, otherwise "11" sorts ahead of "2".
                 */
                public String getBrand_sort() {
                    return brand_sort;
                }

                public String getIs_consignment() {
                    return is_consignment;
                }

                public String getIs_buyout() {
                    return is_buyout;
                }

                /**
                 * Returns the list by reference; with fail-fast lists such as ArrayList, changing
                 * it through another holder while iterating here throws
                 * ConcurrentModificationException.
                 */
                public List<BindClassListBean> getBind_class_list() {
                    return bind_class_list;
                }

                /**
                 * No format check: an empty string or null is stored as given.
                 */
                public void setBrand_id(String brand_id) {
                    this.brand_id = brand_id;
                }

                public void setClass_id(String class_id) {
                    this.class_id = class_id;
                }

                public void setBrand_name(String brand_name) {
                    this.brand_name = brand_name;
                }

                public void setBrand_bieming(String brand_bieming) {
                    this.brand_bieming = brand_bieming;
                }

                /**
                 * Changing the initial does not move the bean into another letter list; regrouping
                 * is left to the caller.
                 */
                public void setBrand_initial(String brand_initial) {
                    this.brand_initial = brand_initial;
                }

                public void setBrand_pic(String brand_pic) {
                    this.brand_pic = brand_pic;
                }

                public void setBrand_class(String brand_class) {
                    this.brand_class = brand_class;
                }

                public void setBrand_recommend(String brand_recommend) {
                    this.brand_recommend = brand_recommend;
                }

                public void setStore_id(String store_id) {
                    this.store_id = store_id;
                }

                public void setBrand_apply(String brand_apply) {
                    this.brand_apply = brand_apply;
                }

                public void setShow_type(String show_type) {
                    this.show_type = show_type;
                }

                /**
                 * Accepts any text, digits or not, so code that later parses this value must
                 * handle a NumberFormatException.
                 */
                public void setBrand_sort(String brand_sort) {
                    this.brand_sort = brand_sort;
                }

                public void setIs_consignment(String is_consignment) {
                    this.is_consignment = is_consignment;
                }

                public void setIs_buyout(String is_buyout) {
                    this.is_buyout = is_buyout;
                }

                /**
                 * Takes only List<ABean.BindClassListBean>; a list built from another letter
                 * bean's BindClassListBean does not compile here, because each nested class is a
                 * separate type.
                 */
                public void setBind_class_list(List<BindClassListBean> bind_class_list) {
                    this.bind_class_list = bind_class_list;
                }

                /**
                 * One classification row with three levels, each an id and a name. All fields are
                 * independent Strings apart from class_3_name, which is typed Object.
                 */
                public static class BindClassListBean {

                    /**
                     * Row identifier stored as text, separate from brand_id.
                     */
                    private String bid;
                    /**
                     * Nothing ties this to the enclosing ABean's brand_id; the two can differ if
                     * set that way.
                     */
                    private String brand_id;
                    /**
                     * Level-one id; its name sits in class_1_name, and the pair is never checked
                     * for consistency.
                     */
                    private String class_1;
                    private String class_1_name;
                    /**
                     * Level-two id; a row may carry a level-two value while level one is null,
                     * since each field is set on its own.
                     */
                    private String class_2;
                    private String class_2_name;
                    /**
                     * Level-three id as a String, while its name is Object, so code that formats
                     * all three names alike must convert class_3_name, e.g. with String.valueOf,
                     * which yields "null" for a null value.
                     */
                    private String class_3;
                    /**
                     * Typed Object, so any value can be stored; check instanceof String before
                     * casting, otherwise a ClassCastException is possible.
                     */
                    private Object class_3_name;

                    public String getBid() {
                        return bid;
                    }

                    public String getBrand_id() {
                        return brand_id;
                    }

                    public String getClass_1() {
                        return class_1;
                    }

                    public String getClass_1_name() {
                        return class_1_name;
                    }

                    public String getClass_2() {
                        return class_2;
                    }

                    public String getClass_2_name() {
                        return class_2_name;
                    }

                    public String getClass_3() {
                        return class_3;
                    }

                    /**
                     * Unlike the other name getters this returns Object, so assigning the result
                     * to a String variable needs a cast or a conversion.
                     */
                    public Object getClass_3_name() {
                        return class_3_name;
                    }

                    public void setBid(String bid) {
                        this.bid = bid;
                    }

                    public void setBrand_id(String brand_id) {
                        this.brand_id = brand_id;
                    }

                    public void setClass_1(String class_1) {
                        this.class_1 = class_1;
                    }

                    public void setClass_1_name(String class_1_name) {
                        this.class_1_name = class_1_name;
                    }

                    public void setClass_2(String class_2) {
                        this.class_2 = class_2;
                    }

                    public void setClass_2_name(String class_2_name) {
                        this.class_2_name = class_2_name;
                    }

                    public void setClass_3(String class_3) {
                        this.class_3 = class_3;
                    }

                    /**
                     * Accepts any object, a String, a number wrapper or null, without conversion.
                     */
                    public void setClass_3_name(Object class_3_name) {
                        this.class_3_name = class_3_name;
                    }
                }
            }

            /**
             * Same brand attributes as ABean, declared in alphabetical order, with class_id typed
             * Object instead of String. Its nested BindClassListBean matches ABean's field for
             * field but is a distinct class, so values cross between the two only by copying each
             * field.
             */
            public static class BBean {
                /**
                 * The element type resolves to BBean's own BindClassListBean, the nearest
                 * enclosing declaration, not the one inside ABean.
                 */
                private List<BindClassListBean> bind_class_list;
                private String brand_apply;
                private String brand_bieming;
                private String brand_class;
                private String brand_id;
                private String brand_initial;
                private String brand_name;
                private String brand_pic;
                private String brand_recommend;
                private String brand_sort;
                /**
                 * Object allows a string, a number or null alike; equals between two such ids is
                 * false when one holds a String and the other an Integer with the same digits.
                 */
                private Object class_id;
                private String is_buyout;
                private String is_consignment;
                private String show_type;
                private String store_id;

                public List<BindClassListBean> getBind_class_list() {
                    return bind_class_list;
                }

                public String getBrand_apply() {
                    return brand_apply;
                }

                public String getBrand_bieming() {
                    return brand_bieming;
                }

                public String getBrand_class() {
                    return brand_class;
                }

                public String getBrand_id() {
                    return brand_id;
                }

                public String getBrand_initial() {
                    return brand_initial;
                }

                public String getBrand_name() {
                    return brand_name;
                }

                public String getBrand_pic() {
                    return brand_pic;
                }

                public String getBrand_recommend() {
                    return brand_recommend;
                }

                public String getBrand_sort() {
                    return brand_sort;
                }

                /**
                 * Returns Object, so assigning the result to a String needs a cast or
                 * String.valueOf.
                 */
                public Object getClass_id() {
                    return class_id;
                }

                public String getIs_buyout() {
                    return is_buyout;
                }

                public String getIs_consignment() {
                    return is_consignment;
                }

                public String getShow_type() {
                    return show_type;
                }

                public String getStore_id() {
                    return store_id;
                }

                /**
                 * Stores the reference, so a caller that clears its own list afterwards also
                 * empties this bean's bindings.
                 */
                public void setBind_class_list(List<BindClassListBean> bind_class_list) {
                    this.bind_class_list = bind_class_list;
                }

                public void setBrand_apply(String brand_apply) {
                    this.brand_apply = brand_apply;
                }

                public void setBrand_bieming(String brand_bieming) {
                    this.brand_bieming = brand_bieming;
                }

                public void setBrand_class(String brand_class) {
                    this.brand_class = brand_class;
                }

                public void setBrand_id(String brand_id) {
                    this.brand_id = brand_id;
                }

                public void setBrand_initial(String brand_initial) {
                    this.brand_initial = brand_initial;
                }

                /**
                 * No trimming is done, so " brand" and "brand" remain different values to any
                 * later equals check.
                 */
                public void setBrand_name(String brand_name) {
                    this.brand_name = brand_name;
                }

                public void setBrand_pic(String brand_pic) {
                    this.brand_pic = brand_pic;
                }

                public void setBrand_recommend(String brand_recommend) {
                    this.brand_recommend = brand_recommend;
                }

                public void setBrand_sort(String brand_sort) {
                    this.brand_sort = brand_sort;
                }

                /**
                 * Accepts any object; nothing narrows it to a String.
                 */
                public void setClass_id(Object class_id) {
                    this.class_id = class_id;
                }

                public void setIs_buyout(String is_buyout) {
                    this.is_buyout = is_buyout;
                }

                public void setIs_consignment(String is_consignment) {
                    this.is_consignment = is_consignment;
                }

                public void setShow_type(String show_type) {
                    this.show_type = show_type;
                }

                public void setStore_id(String store_id) {
                    this.store_id = store_id;
                }

                /**
                 * Field for field the same as ABean.BindClassListBean, yet a separate nested type
                 * owned by BBean; the two are not assignable to each other.
                 */
                public static class BindClassListBean {

                    private String bid;
                    private String brand_id;
                    private String class_1;
                    private String class_1_name;
                    private String class_2;
                    private String class_2_name;
                    private String class_3;
                    /**
                     * Object-typed like the other level-three names; reading it as text requires
                     * an instanceof check or a conversion.
                     */
                    private Object class_3_name;

                    public String getBid() {
                        return bid;
                    }

                    public String getBrand_id() {
                        return brand_id;
                    }

                    public String getClass_1() {
                        return class_1;
                    }

                    public String getClass_1_name() {
                        return class_1_name;
                    }

                    public String getClass_2() {
                        return class_2;
                    }

                    public String getClass_2_name() {
                        return class_2_name;
                    }

                    public String getClass_3() {
                        return class_3;
                    }

                    /**
                     * Returns the stored object unchanged, with no formatting or type conversion.
                     */
                    public Object getClass_3_name() {
                        return class_3_name;
                    }

                    public void setBid(String bid) {
                        this.bid = bid;
                    }

                    public void setBrand_id(String brand_id) {
                        this.brand_id = brand_id;
                    }

                    public void setClass_1(String class_1) {
                        this.class_1 = class_1;
                    }

                    public void setClass_1_name(String class_1_name) {
                        this.class_1_name = class_1_name;
                    }

                    public void setClass_2(String class_2) {
                        this.class_2 = class_2;
                    }

                    public void setClass_2_name(String class_2_name) {
                        this.class_2_name = class_2_name;
                    }

                    public void setClass_3(String class_3) {
                        this.class_3 = class_3;
                    }

                    /**
                     * Overwrites the previous value; null is kept as given.
                     */
                    public void setClass_3_name(Object class_3_name) {
                        this.class_3_name = class_3_name;
                    }
                }
            }

            /**
             * Holder with the BBean attribute set. Being static, it needs no outer instance: new
             * BrandAndCategoryBean.DatasBean.BrandListBean.CBean() creates one directly.
             */
            public static class CBean {
                /**
                 * No default list is created; getBind_class_list returns null until a list is set.
                 */
                private List<BindClassListBean> bind_class_list;
                private String brand_apply;
                private String brand_bieming;
                private String brand_class;
                /**
                 * Kept as text, so ids with leading zeros such as "007" and "7" stay distinct,
                 * which an int field would merge.
                 */
                private String brand_id;
                private String brand_initial;
                private String brand_name;
                private String brand_pic;
                private String brand_recommend;
                /**
                 * Lexical ordering applies to this String, so "100" sorts before "20" unless
                 * parsed first.
                 */
                private String brand_sort;
                /**
                 * Object-typed id; code reading it should test its runtime type before use.
                 */
                private Object class_id;
                private String is_buyout;
                private String is_consignment;
                private String show_type;
                private String store_id;

                public List<BindClassListBean> getBind_class_list() {
                    return bind_class_list;
                }

                public String getBrand_apply() {
                    return brand_apply;
                }

                public String getBrand_bieming() {
                    return brand_bieming;
                }

                public String getBrand_class() {
                    return brand_class;
                }

                public String getBrand_id() {
                    return brand_id;
                }

                public String getBrand_initial() {
                    return brand_initial;
                }

                public String getBrand_name() {
                    return brand_name;
                }

                public String getBrand_pic() {
                    return brand_pic;
                }

                public String getBrand_recommend() {
                    return brand_recommend;
                }

                public String getBrand_sort() {
                    return brand_sort;
                }

                /**
                 * Returns Object; e.g. if (id instanceof String) lets a caller use it as text
                 * without a ClassCastException.
                 */
                public Object getClass_id() {
                    return class_id;
                }

                public String getIs_buyout() {
                    return is_buyout;
                }

                public String getIs_consignment() {
                    return is_consignment;
                }

                public String getShow_type() {
                    return show_type;
                }

                public String getStore_id() {
                    return store_id;
                }

                /**
                 * Accepts null, which makes later reads of the bindings return null again.
                 */
                public void setBind_class_list(List<BindClassListBean> bind_class_list) {
                    this.bind_class_list = bind_class_list;
                }

                public void setBrand_apply(String brand_apply) {
                    this.brand_apply = brand_apply;
                }

                public void setBrand_bieming(String brand_bieming) {
                    this.brand_bieming = brand_bieming;
                }

                public void setBrand_class(String brand_class) {
                    this.brand_class = brand_class;
                }

                public void setBrand_id(String brand_id) {
                    this.brand_id = brand_id;
                }

                public void setBrand_initial(String brand_initial) {
                    this.brand_initial = brand_initial;
                }

                public void setBrand_name(String brand_name) {
                    this.brand_name = brand_name;
                }

                public void setBrand_pic(String brand_pic) {
                    this.brand_pic = brand_pic;
                }

                public void setBrand_recommend(String brand_recommend) {
                    this.brand_recommend = brand_recommend;
                }

                public void setBrand_sort(String brand_sort) {
                    this.brand_sort = brand_sort;
                }

                /**
                 * Stores the object reference unchanged; a mutable object passed here stays shared
                 * with the caller.
                 */
                public void setClass_id(Object class_id) {
                    this.class_id = class_id;
                }

                public void setIs_buyout(String is_buyout) {
                    this.is_buyout = is_buyout;
                }

                public void setIs_consignment(String is_consignment) {
                    this.is_consignment = is_consignment;
                }

                public void setShow_type(String show_type) {
                    this.show_type = show_type;
                }

                public void setStore_id(String store_id) {
                    this.store_id = store_id;
                }

                /**
                 * From outside it is named CBean.BindClassListBean; inside CBean the bare name
                 * BindClassListBean means this class.
                 */
                public static class BindClassListBean {

                    private String bid;
                    /**
                     * Not linked in code to CBean's brand_id; keeping them equal is up to whoever
                     * sets them.
                     */
                    private String brand_id;
                    private String class_1;
                    private String class_1_name;
                    private String class_2;
                    private String class_2_name;
                    private String class_3;
                    /**
                     * Object-typed, unlike class_1_name and class_2_name, which are Strings.
                     */
                    private Object class_3_name;

                    public String getBid() {
                        return bid;
                    }

                    public String getBrand_id() {
                        return brand_id;
                    }

                    public String getClass_1() {
                        return class_1;
                    }

                    public String getClass_1_name() {
                        return class_1_name;
                    }

                    public String getClass_2() {
                        return class_2;
                    }

                    public String getClass_2_name() {
                        return class_2_name;
                    }

                    public String getClass_3() {
                        return class_3;
                    }

                    /**
                     * Returns the stored object; printing it calls its toString, so a String
                     * prints its text and null prints "null" through string concatenation.
                     */
                    public Object getClass_3_name() {
                        return class_3_name;
                    }

                    public void setBid(String bid) {
                        this.bid = bid;
                    }

                    public void setBrand_id(String brand_id) {
                        this.brand_id = brand_id;
                    }

                    public void setClass_1(String class_1) {
                        this.class_1 = class_1;
                    }

                    public void setClass_1_name(String class_1_name) {
                        this.class_1_name = class_1_name;
                    }

                    public void setClass_2(String class_2) {
                        this.class_2 = class_2;
                    }

                    public void setClass_2_name(String class_2_name) {
                        this.class_2_name = class_2_name;
                    }

                    public void setClass_3(String class_3) {
                        this.class_3 = class_3;
                    }

                    public void setClass_3_name(Object class_3_name) {
                        this.class_3_name = class_3_name;
                    }
                }
            }

            /**
             * Fifteen private fields, each with one getter and one setter. No equals or hashCode
             * is declared, so two DBean objects with equal field values are unequal under equals
             * and count as separate keys in a HashSet.
             */
            public static class DBean {
                /**
                 * Starts as null; no list is allocated until the setter supplies one.
                 */
                private List<BindClassListBean> bind_class_list;
                private String brand_apply;
                private String brand_bieming;
                private String brand_class;
                private String brand_id;
                private String brand_initial;
                private String brand_name;
                private String brand_pic;
                private String brand_recommend;
                private String brand_sort;
                /**
                 * Object-typed; a Long and an Integer holding the same number are not equal under
                 * equals, so comparisons should normalize the type first.
                 */
                private Object class_id;
                private String is_buyout;
                private String is_consignment;
                private String show_type;
                private String store_id;

                public List<BindClassListBean> getBind_class_list() {
                    return bind_class_list;
                }

                public String getBrand_apply() {
                    return brand_apply;
                }

                public String getBrand_bieming() {
                    return brand_bieming;
                }

                public String getBrand_class() {
                    return brand_class;
                }

                public String getBrand_id() {
                    return brand_id;
                }

                public String getBrand_initial() {
                    return brand_initial;
                }

                public String getBrand_name() {
                    return brand_name;
                }

                public String getBrand_pic() {
                    return brand_pic;
                }

                public String getBrand_recommend() {
                    return brand_recommend;
                }

                public String getBrand_sort() {
                    return brand_sort;
                }

                /**
                 * Returns Object without conversion; casting to the wrong type fails at runtime,
                 * not at compile time.
                 */
                public Object getClass_id() {
                    return class_id;
                }

                public String getIs_buyout() {
                    return is_buyout;
                }

                public String getIs_consignment() {
                    return is_consignment;
                }

                public String getShow_type() {
                    return show_type;
                }

                public String getStore_id() {
                    return store_id;
                }

                /**
                 * Keeps the passed list as-is, so adding to that list later adds to this bean's
                 * bindings.
                 */
                public void setBind_class_list(List<BindClassListBean> bind_class_list) {
                    this.bind_class_list = bind_class_list;
                }

                public void setBrand_apply(String brand_apply) {
                    this.brand_apply = brand_apply;
                }

                public void setBrand_bieming(String brand_bieming) {
                    this.brand_bieming = brand_bieming;
                }

                public void setBrand_class(String brand_class) {
                    this.brand_class = brand_class;
                }

                public void setBrand_id(String brand_id) {
                    this.brand_id = brand_id;
                }

                public void setBrand_initial(String brand_initial) {
                    this.brand_initial = brand_initial;
                }

                public void setBrand_name(String brand_name) {
                    this.brand_name = brand_name;
                }

                public void setBrand_pic(String brand_pic) {
                    this.brand_pic = brand_pic;
                }

                public void setBrand_recommend(String brand_recommend) {
                    this.brand_recommend = brand_recommend;
                }

                public void setBrand_sort(String brand_sort) {
                    this.brand_sort = brand_sort;
                }

                /**
                 * Any object is accepted; there is no check that it matches the type other beans
                 * use for class_id.
                 */
                public void setClass_id(Object class_id) {
                    this.class_id = class_id;
                }

                public void setIs_buyout(String is_buyout) {
                    this.is_buyout = is_buyout;
                }

                public void setIs_consignment(String is_consignment) {
                    this.is_consignment = is_consignment;
                }

                public void setShow_type(String show_type) {
                    this.show_type = show_type;
                }

                public void setStore_id(String store_id) {
                    this.store_id = store_id;
                }

                /**
                 * No toString is declared, so logging a row prints the class name and a hash code
                 * rather than its fields.
                 */
                public static class BindClassListBean {

                    /**
                     * Text identifier with no uniqueness check; two rows in one list may hold the
                     * same bid.
                     */
                    private String bid;
                    private String brand_id;
                    private String class_1;
                    private String class_1_name;
                    private String class_2;
                    private String class_2_name;
                    private String class_3;
                    /**
                     * Typed Object; the other name fields in this row are Strings.
                     */
                    private Object class_3_name;

                    public String getBid() {
                        return bid;
                    }

                    public String getBrand_id() {
                        return brand_id;
                    }

                    public String getClass_1() {
                        return class_1;
                    }

                    public String getClass_1_name() {
                        return class_1_name;
                    }

                    public String getClass_2() {
                        return class_2;
                    }

                    public String getClass_2_name() {
                        return class_2_name;
                    }

                    public String getClass_3() {
                        return class_3;
                    }

                    /**
                     * Returns Object, so callers converting to text must choose how to handle
                     * null.
                     */
                    public Object getClass_3_name() {
                        return class_3_name;
                    }

                    public void setBid(String bid) {
                        this.bid = bid;
                    }

                    public void setBrand_id(String brand_id) {
                        this.brand_id = brand_id;
                    }

                    public void setClass_1(String class_1) {
                        this.class_1 = class_1;
                    }

                    public void setClass_1_name(String class_1_name) {
                        this.class_1_name = class_1_name;
                    }

                    public void setClass_2(String class_2) {
                        this.class_2 = class_2;
                    }

                    public void setClass_2_name(String class_2_name) {
                        this.class_2_name = class_2_name;
                    }

                    public void setClass_3(String class_3) {
                        this.class_3 = class_3;
                    }

                    /**
                     * Replaces the stored object; nothing converts it to a String.
                     */
                    public void setClass_3_name(Object class_3_name) {
                        this.class_3_name = class_3_name;
                    }
                }
            }

            /**
             * Same attribute set as DBean. Fields are plain, non-volatile and unsynchronized, so a
             * bean filled on one thread and read on another needs a happens-before edge, such as a
             * synchronized handoff, for the reads to see the writes.
             */
            public static class EBean {
                /**
                 * Null until set; the list is shared with whoever supplied it.
                 */
                private List<BindClassListBean> bind_class_list;
                private String brand_apply;
                private String brand_bieming;
                private String brand_class;
                private String brand_id;
                /**
                 * A String, so it can be empty or multi-character; nothing limits it to one
                 * letter.
                 */
                private String brand_initial;
                private String brand_name;
                private String brand_pic;
                private String brand_recommend;
                private String brand_sort;
                /**
                 * Held as Object; the same value may arrive as different runtime types, so
                 * normalize before comparing.
                 */
                private Object class_id;
                private String is_buyout;
                private String is_consignment;
                private String show_type;
                private String store_id;

                public List<BindClassListBean> getBind_class_list() {
                    return bind_class_list;
                }

                public String getBrand_apply() {
                    return brand_apply;
                }

                public String getBrand_bieming() {
                    return brand_bieming;
                }

                public String getBrand_class() {
                    return brand_class;
                }

                public String getBrand_id() {
                    return brand_id;
                }

                /**
                 * Returns raw text; charAt(0) on it throws for null or empty values, so check
                 * length first.
                 */
                public String getBrand_initial() {
                    return brand_initial;
                }

                public String getBrand_name() {
                    return brand_name;
                }

                public String getBrand_pic() {
                    return brand_pic;
                }

                public String getBrand_recommend() {
                    return brand_recommend;
                }

                public String getBrand_sort() {
                    return brand_sort;
                }

                /**
                 * Returns the Object as stored, without cast or conversion.
                 */
                public Object getClass_id() {
                    return class_id;
                }

                public String getIs_buyout() {
                    return is_buyout;
                }

                public String getIs_consignment() {
                    return is_consignment;
                }

                public String getShow_type() {
                    return show_type;
                }

                public String getStore_id() {
                    return store_id;
                }

                public void setBind_class_list(List<BindClassListBean> bind_class_list) {
                    this.bind_class_list = bind_class_list;
                }

                public void setBrand_apply(String brand_apply) {
                    this.brand_apply = brand_apply;
                }

                public void setBrand_bieming(String brand_bieming) {
                    this.brand_bieming = brand_bieming;
                }

                public void setBrand_class(String brand_class) {
                    this.brand_class = brand_class;
                }

                public void setBrand_id(String brand_id) {
                    this.brand_id = brand_id;
                }

                /**
                 * Writes only this field; the bean stays in whichever letter list it already sits
                 * in.
                 */
                public void setBrand_initial(String brand_initial) {
                    this.brand_initial = brand_initial;
                }

                public void setBrand_name(String brand_name) {
                    this.brand_name = brand_name;
                }

                public void setBrand_pic(String brand_pic) {
                    this.brand_pic = brand_pic;
                }

                public void setBrand_recommend(String brand_recommend) {
                    this.brand_recommend = brand_recommend;
                }

                public void setBrand_sort(String brand_sort) {
                    this.brand_sort = brand_sort;
                }

                /**
                 * Accepts any object reference, null included.
                 */
                public void setClass_id(Object class_id) {
                    this.class_id = class_id;
                }

                public void setIs_buyout(String is_buyout) {
                    this.is_buyout = is_buyout;
                }

                public void setIs_consignment(String is_consignment) {
                    this.is_consignment = is_consignment;
                }

                public void setShow_type(String show_type) {
                    this.show_type = show_type;
                }

                public void setStore_id(String store_id) {
                    this.store_id = store_id;
                }

                /**
                 * EBean's own binding type, structurally identical to the other letter beans'
                 * versions but not assignable to them.
                 */
                public static class BindClassListBean {

                    /**
                     * Identifier text stored as given, with no format check.
                     */
                    private String bid;
                    private String brand_id;
                    private String class_1;
                    private String class_1_name;
                    private String class_2;
                    private String class_2_name;
                    private String class_3;
                    /**
                     * Object-typed name for level three; test the type before casting.
                     */
                    private Object class_3_name;

                    public String getBid() {
                        return bid;
                    }

                    public String getBrand_id() {
                        return brand_id;
                    }

                    public String getClass_1() {
                        return class_1;
                    }

                    public String getClass_1_name() {
                        return class_1_name;
                    }

                    public String getClass_2() {
                        return class_2;
                    }

                    public String getClass_2_name() {
                        return class_2_name;
                    }

                    public String getClass_3() {
                        return class_3;
                    }

                    public Object getClass_3_name() {
                        return class_3_name;
                    }

                    public void setBid(String bid) {
                        this.bid = bid;
                    }

                    public void setBrand_id(String brand_id) {
                        this.brand_id = brand_id;
                    }

                    public void setClass_1(String class_1) {
                        this.class_1 = class_1;
                    }

                    public void setClass_1_name(String class_1_name) {
                        this.class_1_name = class_1_name;
                    }

                    public void setClass_2(String class_2) {
                        this.class_2 = class_2;
                    }

                    public void setClass_2_name(String class_2_name) {
                        this.class_2_name = class_2_name;
                    }

                    public void setClass_3(String class_3) {
                        this.class_3 = class_3;
                    }

                    public void setClass_3_name(Object class_3_name) {
                        this.class_3_name = class_3_name;
                    }
                }
            }

            /**
             * Same attribute set as the other Object-id letter beans; ordering by brand_sort here
             * is lexical unless callers parse it.
             */
            public static class FBean {
                private List<BindClassListBean> bind_class_list;
                private String brand_apply;
                private String brand_bieming;
                private String brand_class;
                private String brand_id;
                private String brand_initial;
                private String brand_name;
                private String brand_pic;
                private String brand_recommend;
                /**
                 * Text sort key: e.g. values "3", "12" and "100" sort as "100", "12", "3" under
                 * String comparison.
                 */
                private String brand_sort;
                /**
                 * Object-typed id; the runtime type depends on what the setter received.
                 */
                private Object class_id;
                private String is_buyout;
                private String is_consignment;
                private String show_type;
                private String store_id;

                public List<BindClassListBean> getBind_class_list() {
                    return bind_class_list;
                }

                public String getBrand_apply() {
                    return brand_apply;
                }

                public String getBrand_bieming() {
                    return brand_bieming;
                }

                public String getBrand_class() {
                    return brand_class;
                }

                public String getBrand_id() {
                    return brand_id;
                }

                public String getBrand_initial() {
                    return brand_initial;
                }

                public String getBrand_name() {
                    return brand_name;
                }

                public String getBrand_pic() {
                    return brand_pic;
                }

                public String getBrand_recommend() {
                    return brand_recommend;
                }

                /**
                 * Returns raw text; Comparator.comparing(FBean::getBrand_sort) orders lexically
                 * and throws NullPointerException on a null key, so a numeric order needs a
                 * parsing comparator.
                 */
                public String getBrand_sort() {
                    return brand_sort;
                }

                /**
                 * Returns Object; callers cast only after an instanceof check.
                 */
                public Object getClass_id() {
                    return class_id;
                }

                public String getIs_buyout() {
                    return is_buyout;
                }

                public String getIs_consignment() {
                    return is_consignment;
                }

                public String getShow_type() {
                    return show_type;
                }

                public String getStore_id() {
                    return store_id;
                }

                public void setBind_class_list(List<BindClassListBean> bind_class_list) {
                    this.bind_class_list = bind_class_list;
                }

                public void setBrand_apply(String brand_apply) {
                    this.brand_apply = brand_apply;
                }

                public void setBrand_bieming(String brand_bieming) {
                    this.brand_bieming = brand_bieming;
                }

                public void setBrand_class(String brand_class) {
                    this.brand_class = brand_class;
                }

                public void setBrand_id(String brand_id) {
                    this.brand_id = brand_id;
                }

                public void setBrand_initial(String brand_initial) {
                    this.brand_initial = brand_initial;
                }

                public void setBrand_name(String brand_name) {
                    this.brand_name = brand_name;
                }

                public void setBrand_pic(String brand_pic) {
                    this.brand_pic = brand_pic;
                }

                public void setBrand_recommend(String brand_recommend) {
                    this.brand_recommend = brand_recommend;
                }

                /**
                 * Accepts any text, not just digits, so code that parses the value later must
                 * handle NumberFormatException.
                 */
                public void setBrand_sort(String brand_sort) {
                    this.brand_sort = brand_sort;
                }

                /**
                 * Stores whatever object is passed, without conversion.
                 */
                public void setClass_id(Object class_id) {
                    this.class_id = class_id;
                }

                public void setIs_buyout(String is_buyout) {
                    this.is_buyout = is_buyout;
                }

                public void setIs_consignment(String is_consignment) {
                    this.is_consignment = is_consignment;
                }

                public void setShow_type(String show_type) {
                    this.show_type = show_type;
                }

                public void setStore_id(String store_id) {
                    this.store_id = store_id;
                }

                /**
                 * Nested binding row for FBean, separate from the same-named classes in the other
                 * letter beans.
                 */
                public static class BindClassListBean {

                    private String bid;
                    private String brand_id;
                    /**
                     * Level-one id; it and class_1_name are set independently, so one can be null
                     * while the other is not.
                     */
                    private String class_1;
                    private String class_1_name;
                    private String class_2;
                    private String class_2_name;
                    private String class_3;
                    /**
                     * Object-typed, so a level-three name may be any type or null.
                     */
                    private Object class_3_name;

                    public String getBid() {
                        return bid;
                    }

                    public String getBrand_id() {
                        return brand_id;
                    }

                    public String getClass_1() {
                        return class_1;
                    }

                    public String getClass_1_name() {
                        return class_1_name;
                    }

                    public String getClass_2() {
                        return class_2;
                    }

                    public String getClass_2_name() {
                        return class_2_name;
                    }

                    public String getClass_3() {
                        return class_3;
                    }

                    public Object getClass_3_name() {
                        return class_3_name;
                    }

                    public void setBid(String bid) {
                        this.bid = bid;
                    }

                    public void setBrand_id(String brand_id) {
                        this.brand_id = brand_id;
                    }

                    public void setClass_1(String class_1) {
                        this.class_1 = class_1;
                    }

                    public void setClass_1_name(String class_1_name) {
                        this.class_1_name = class_1_name;
                    }

                    public void setClass_2(String class_2) {
                        this.class_2 = class_2;
                    }

                    public void setClass_2_name(String class_2_name) {
                        this.class_2_name = class_2_name;
                    }

                    public void setClass_3(String class_3) {
                        this.class_3 = class_3;
                    }

                    public void setClass_3_name(Object class_3_name) {
                        this.class_3_name = class_3_name;
                    }
                }
            }

            /**
             * Same attribute set as the other letter beans; its two flags are text, so each test
             * is a string comparison that must allow for null.
             */
            public static class GBean {
                private List<BindClassListBean> bind_class_list;
                private String brand_apply;
                private String brand_bieming;
                private String brand_class;
                private String brand_id;
                private String brand_initial;
                private String brand_name;
                private String brand_pic;
                private String brand_recommend;
                private String brand_sort;
                /**
                 * Object-typed; compare by value only after converting both sides to one type.
                 */
                private Object class_id;
                /**
                 * Text flag; null, empty and any other string are all possible, since nothing maps
                 * it to a boolean.
                 */
                private String is_buyout;
                /**
                 * Independent of is_buyout; both may hold any text at the same time.
                 */
                private String is_consignment;
                private String show_type;
                private String store_id;

                public List<BindClassListBean> getBind_class_list() {
                    return bind_class_list;
                }

                public String getBrand_apply() {
                    return brand_apply;
                }

                public String getBrand_bieming() {
                    return brand_bieming;
                }

                public String getBrand_class() {
                    return brand_class;
                }

                public String getBrand_id() {
                    return brand_id;
                }

                public String getBrand_initial() {
                    return brand_initial;
                }

                public String getBrand_name() {
                    return brand_name;
                }

                public String getBrand_pic() {
                    return brand_pic;
                }

                public String getBrand_recommend() {
                    return brand_recommend;
                }

                public String getBrand_sort() {
                    return brand_sort;
                }

                public Object getClass_id() {
                    return class_id;
                }

                /**
                 * Returns the raw string; write constant.equals(getIs_buyout()) so a null field
                 * yields false instead of an exception.
                 */
                public String getIs_buyout() {
                    return is_buyout;
                }

                /**
                 * Raw string again; no boolean conversion is done here.
                 */
                public String getIs_consignment() {
                    return is_consignment;
                }

                public String getShow_type() {
                    return show_type;
                }

                public String getStore_id() {
                    return store_id;
                }

                public void setBind_class_list(List<BindClassListBean> bind_class_list) {
                    this.bind_class_list = bind_class_list;
                }

                public void setBrand_apply(String brand_apply) {
                    this.brand_apply = brand_apply;
                }

                public void setBrand_bieming(String brand_bieming) {
                    this.brand_bieming = brand_bieming;
                }

                public void setBrand_class(String brand_class) {
                    this.brand_class = brand_class;
                }

                public void setBrand_id(String brand_id) {
                    this.brand_id = brand_id;
                }

                public void setBrand_initial(String brand_initial) {
                    this.brand_initial = brand_initial;
                }

                public void setBrand_name(String brand_name) {
                    this.brand_name = brand_name;
                }

                public void setBrand_pic(String brand_pic) {
                    this.brand_pic = brand_pic;
                }

                public void setBrand_recommend(String brand_recommend) {
                    this.brand_recommend = brand_recommend;
                }

                public void setBrand_sort(String brand_sort) {
                    this.brand_sort = brand_sort;
                }

                public void setClass_id(Object class_id) {
                    this.class_id = class_id;
                }

                /**
                 * Stores the text unchanged; nothing restricts it to a fixed set of values.
                 */
                public void setIs_buyout(String is_buyout) {
                    this.is_buyout = is_buyout;
                }

                public void setIs_consignment(String is_consignment) {
                    this.is_consignment = is_consignment;
                }

                public void setShow_type(String show_type) {
                    this.show_type = show_type;
                }

                public void setStore_id(String store_id) {
                    this.store_id = store_id;
                }

                /**
                 * GBean's own binding type; code handling several letters cannot share one List
                 * type across them.
                 */
                public static class BindClassListBean {

                    private String bid;
                    private String brand_id;
                    private String class_1;
                    private String class_1_name;
                    private String class_2;
                    private String class_2_name;
                    private String class_3;
                    /**
                     * Object-typed name; casting without a type check risks ClassCastException.
                     */
                    private Object class_3_name;

                    public String getBid() {
                        return bid;
                    }

                    public String getBrand_id() {
                        return brand_id;
                    }

                    public String getClass_1() {
                        return class_1;
                    }

                    public String getClass_1_name() {
                        return class_1_name;
                    }

                    public String getClass_2() {
                        return class_2;
                    }

                    public String getClass_2_name() {
                        return class_2_name;
                    }

                    public String getClass_3() {
                        return class_3;
                    }

                    /**
                     * Returns Object, unlike the String getters for the first two levels.
                     */
                    public Object getClass_3_name() {
                        return class_3_name;
                    }

                    public void setBid(String bid) {
                        this.bid = bid;
                    }

                    public void setBrand_id(String brand_id) {
                        this.brand_id = brand_id;
                    }

                    public void setClass_1(String class_1) {
                        this.class_1 = class_1;
                    }

                    public void setClass_1_name(String class_1_name) {
                        this.class_1_name = class_1_name;
                    }

                    public void setClass_2(String class_2) {
                        this.class_2 = class_2;
                    }

                    public void setClass_2_name(String class_2_name) {
                        this.class_2_name = class_2_name;
                    }

                    public void setClass_3(String class_3) {
                        this.class_3 = class_3;
                    }

                    public void setClass_3_name(Object class_3_name) {
                        this.class_3_name = class_3_name;
                    }
                }
            }

            /**
             * Has only the implicit no-argument constructor, so every attribute is filled by
             * separate setter calls and reads null until then.
             */
            public static class HBean {
                /**
                 * Null until set; no empty list is created.
                 */
                private List<BindClassListBean> bind_class_list;
                private String brand_apply;
                private String brand_bieming;
                private String brand_class;
                private String brand_id;
                private String brand_initial;
                private String brand_name;
                /**
                 * Stored as text without resolution; nothing here loads or checks it.
                 */
                private String brand_pic;
                private String brand_recommend;
                private String brand_sort;
                /**
                 * Object-typed id whose runtime type is whatever was set.
                 */
                private Object class_id;
                private String is_buyout;
                private String is_consignment;
                private String show_type;
                private String store_id;

                public List<BindClassListBean> getBind_class_list() {
                    return bind_class_list;
                }

                public String getBrand_apply() {
                    return brand_apply;
                }

                public String getBrand_bieming() {
                    return brand_bieming;
                }

                public String getBrand_class() {
                    return brand_class;
                }

                public String getBrand_id() {
                    return brand_id;
                }

                public String getBrand_initial() {
                    return brand_initial;
                }

                public String getBrand_name() {
                    return brand_name;
                }

                public String getBrand_pic() {
                    return brand_pic;
                }

                public String getBrand_recommend() {
                    return brand_recommend;
                }

                public String getBrand_sort() {
                    return brand_sort;
                }

                /**
                 * Returns Object; convert before using it as a String.
                 */
                public Object getClass_id() {
                    return class_id;
                }

                public String getIs_buyout() {
                    return is_buyout;
                }

                public String getIs_consignment() {
                    return is_consignment;
                }

                public String getShow_type() {
                    return show_type;
                }

                public String getStore_id() {
                    return store_id;
                }

                /**
                 * Keeps the caller's list reference rather than copying it.
                 */
                public void setBind_class_list(List<BindClassListBean> bind_class_list) {
                    this.bind_class_list = bind_class_list;
                }

                public void setBrand_apply(String brand_apply) {
                    this.brand_apply = brand_apply;
                }

                public void setBrand_bieming(String brand_bieming) {
                    this.brand_bieming = brand_bieming;
                }

                public void setBrand_class(String brand_class) {
                    this.brand_class = brand_class;
                }

                public void setBrand_id(String brand_id) {
                    this.brand_id = brand_id;
                }

                public void setBrand_initial(String brand_initial) {
                    this.brand_initial = brand_initial;
                }

                public void setBrand_name(String brand_name) {
                    this.brand_name = brand_name;
                }

                public void setBrand_pic(String brand_pic) {
                    this.brand_pic = brand_pic;
                }

                public void setBrand_recommend(String brand_recommend) {
                    this.brand_recommend = brand_recommend;
                }

                public void setBrand_sort(String brand_sort) {
                    this.brand_sort = brand_sort;
                }

                /**
                 * Any object, null included, is stored as-is.
                 */
                public void setClass_id(Object class_id) {
                    this.class_id = class_id;
                }

                public void setIs_buyout(String is_buyout) {
                    this.is_buyout = is_buyout;
                }

                public void setIs_consignment(String is_consignment) {
                    this.is_consignment = is_consignment;
                }

                public void setShow_type(String show_type) {
                    this.show_type = show_type;
                }

                public void setStore_id(String store_id) {
                    this.store_id = store_id;
                }

                /**
                 * HBean's own nested binding type, distinct from the same-named classes elsewhere
                 * in this file.
                 */
                public static class BindClassListBean {

                    /**
                     * Row id stored as text and not checked for uniqueness.
                     */
                    private String bid;
                    private String brand_id;
                    private String class_1;
                    private String class_1_name;
                    private String class_2;
                    private String class_2_name;
                    private String class_3;
                    /**
                     * Typed Object, the only non-String field of this row.
                     */
                    private Object class_3_name;

                    public String getBid() {
                        return bid;
                    }

                    public String getBrand_id() {
                        return brand_id;
                    }

                    public String getClass_1() {
                        return class_1;
                    }

                    public String getClass_1_name() {
                        return class_1_name;
                    }

                    public String getClass_2() {
                        return class_2;
                    }

                    public String getClass_2_name() {
                        return class_2_name;
                    }

                    public String getClass_3() {
                        return class_3;
                    }

                    public Object getClass_3_name() {
                        return class_3_name;
                    }

                    public void setBid(String bid) {
                        this.bid = bid;
                    }

                    public void setBrand_id(String brand_id) {
                        this.brand_id = brand_id;
                    }

                    public void setClass_1(String class_1) {
                        this.class_1 = class_1;
                    }

                    public void setClass_1_name(String class_1_name) {
                        this.class_1_name = class_1_name;
                    }

                    public void setClass_2(String class_2) {
                        this.class_2 = class_2;
                    }

                    public void setClass_2_name(String class_2_name) {
                        this.class_2_name = class_2_name;
                    }

                    public void setClass_3(String class_3) {
                        this.class_3 = class_3;
                    }

                    /**
                     * Stores the object without conversion.
                     */
                    public void setClass_3_name(Object class_3_name) {
                        this.class_3_name = class_3_name;
                    }
                }
            }

            /**
             * Same attribute set as the other Object-id letter beans; its ids are text, so numeric
             * work needs parsing.
             */
            public static class IBean {
                private List<BindClassListBean> bind_class_list;
                private String brand_apply;
                private String brand_bieming;
                private String brand_class;
                private String brand_id;
                private String brand_initial;
                private String brand_name;
                private String brand_pic;
                private String brand_recommend;
                private String brand_sort;
                /**
                 * Object-typed; check its runtime type before use.
                 */
                private Object class_id;
                private String is_buyout;
                private String is_consignment;
                private String show_type;
                /**
                 * Text id; "42" and "042" are different strings, though both parse to 42.
                 */
                private String store_id;

                public List<BindClassListBean> getBind_class_list() {
                    return bind_class_list;
                }

                public String getBrand_apply() {
                    return brand_apply;
                }

                public String getBrand_bieming() {
                    return brand_bieming;
                }

                public String getBrand_class() {
                    return brand_class;
                }

                public String getBrand_id() {
                    return brand_id;
                }

                public String getBrand_initial() {
                    return brand_initial;
                }

                public String getBrand_name() {
                    return brand_name;
                }

                public String getBrand_pic() {
                    return brand_pic;
                }

                public String getBrand_recommend() {
                    return brand_recommend;
                }

                public String getBrand_sort() {
                    return brand_sort;
                }

                /**
                 * Returns Object; a cast to the wrong type fails at runtime.
                 */
                public Object getClass_id() {
                    return class_id;
                }

                public String getIs_buyout() {
                    return is_buyout;
                }

                public String getIs_consignment() {
                    return is_consignment;
                }

                public String getShow_type() {
                    return show_type;
                }

                /**
                 * Returns raw text; Integer.parseInt(getStore_id()) throws NumberFormatException
                 * for null, empty or non-digit values.
                 */
                public String getStore_id() {
                    return store_id;
                }

                public void setBind_class_list(List<BindClassListBean> bind_class_list) {
                    this.bind_class_list = bind_class_list;
                }

                public void setBrand_apply(String brand_apply) {
                    this.brand_apply = brand_apply;
                }

                public void setBrand_bieming(String brand_bieming) {
                    this.brand_bieming = brand_bieming;
                }

                public void setBrand_class(String brand_class) {
                    this.brand_class = brand_class;
                }

                public void setBrand_id(String brand_id) {
                    this.brand_id = brand_id;
                }

                public void setBrand_initial(String brand_initial) {
                    this.brand_initial = brand_initial;
                }

                public void setBrand_name(String brand_name) {
                    this.brand_name = brand_name;
                }

                public void setBrand_pic(String brand_pic) {
                    this.brand_pic = brand_pic;
                }

                public void setBrand_recommend(String brand_recommend) {
                    this.brand_recommend = brand_recommend;
                }

                public void setBrand_sort(String brand_sort) {
                    this.brand_sort = brand_sort;
                }

                /**
                 * Stores any object passed in.
                 */
                public void setClass_id(Object class_id) {
                    this.class_id = class_id;
                }

                public void setIs_buyout(String is_buyout) {
                    this.is_buyout = is_buyout;
                }

                public void setIs_consignment(String is_consignment) {
                    this.is_consignment = is_consignment;
                }

                public void setShow_type(String show_type) {
                    this.show_type = show_type;
                }

                /**
                 * No format check, so non-numeric text is stored and fails only when parsed later.
                 */
                public void setStore_id(String store_id) {
                    this.store_id = store_id;
                }

                /**
                 * IBean's binding type, identical in shape to the other letter beans' versions but
                 * a separate class.
                 */
                public static class BindClassListBean {

                    private String bid;
                    private String brand_id;
                    private String class_1;
                    private String class_1_name;
                    private String class_2;
                    private String class_2_name;
                    private String class_3;
                    /**
                     * Object-typed level-three name.
                     */
                    private Object class_3_name;

                    public String getBid() {
                        return bid;
                    }

                    public String getBrand_id() {
                        return brand_id;
                    }

                    public String getClass_1() {
                        return class_1;
                    }

                    public String getClass_1_name() {
                        return class_1_name;
                    }

                    public String getClass_2() {
                        return class_2;
                    }

                    public String getClass_2_name() {
                        return class_2_name;
                    }

                    public String getClass_3() {
                        return class_3;
                    }

                    public Object getClass_3_name() {
                        return class_3_name;
                    }

                    public void setBid(String bid) {
                        this.bid = bid;
                    }

                    public void setBrand_id(String brand_id) {
                        this.brand_id = brand_id;
                    }

                    public void setClass_1(String class_1) {
                        this.class_1 = class_1;
                    }

                    public void setClass_1_name(String class_1_name) {
                        this.class_1_name = class_1_name;
                    }

                    public void setClass_2(String class_2) {
                        this.class_2 = class_2;
                    }

                    public void setClass_2_name(String class_2_name) {
                        this.class_2_name = class_2_name;
                    }

                    public void setClass_3(String class_3) {
                        this.class_3 = class_3;
                    }

                    public void setClass_3_name(Object class_3_name) {
                        this.class_3_name = class_3_name;
                    }
                }
            }

            /**
             * Matches the other letter beans except that class_id is a String here, as in ABean,
             * so getClass_id needs no cast.
             */
            public static class JBean {
                /**
                 * Null until set; shared with the supplier afterwards.
                 */
                private List<BindClassListBean> bind_class_list;
                private String brand_apply;
                private String brand_bieming;
                private String brand_class;
                private String brand_id;
                private String brand_initial;
                private String brand_name;
                private String brand_pic;
                private String brand_recommend;
                private String brand_sort;
                /**
                 * String-typed, unlike the Object class_id of the other letter beans apart from
                 * ABean.
                 */
                private String class_id;
                private String is_buyout;
                private String is_consignment;
                private String show_type;
                private String store_id;

                public List<BindClassListBean> getBind_class_list() {
                    return bind_class_list;
                }

                public String getBrand_apply() {
                    return brand_apply;
                }

                public String getBrand_bieming() {
                    return brand_bieming;
                }

                public String getBrand_class() {
                    return brand_class;
                }

                public String getBrand_id() {
                    return brand_id;
                }

                public String getBrand_initial() {
                    return brand_initial;
                }

                public String getBrand_name() {
                    return brand_name;
                }

                public String getBrand_pic() {
                    return brand_pic;
                }

                public String getBrand_recommend() {
                    return brand_recommend;
                }

                public String getBrand_sort() {
                    return brand_sort;
                }

                /**
                 * Returns a String directly; no instanceof check is needed.
                 */
                public String getClass_id() {
                    return class_id;
                }

                public String getIs_buyout() {
                    return is_buyout;
                }

                public String getIs_consignment() {
                    return is_consignment;
                }

                public String getShow_type() {
                    return show_type;
                }

                public String getStore_id() {
                    return store_id;
                }

                public void setBind_class_list(List<BindClassListBean> bind_class_list) {
                    this.bind_class_list = bind_class_list;
                }

                public void setBrand_apply(String brand_apply) {
                    this.brand_apply = brand_apply;
                }

                public void setBrand_bieming(String brand_bieming) {
                    this.brand_bieming = brand_bieming;
                }

                public void setBrand_class(String brand_class) {
                    this.brand_class = brand_class;
                }

                public void setBrand_id(String brand_id) {
                    this.brand_id = brand_id;
                }

                public void setBrand_initial(String brand_initial) {
                    this.brand_initial = brand_initial;
                }

                public void setBrand_name(String brand_name) {
                    this.brand_name = brand_name;
                }

                public void setBrand_pic(String brand_pic) {
                    this.brand_pic = brand_pic;
                }

                public void setBrand_recommend(String brand_recommend) {
                    this.brand_recommend = brand_recommend;
                }

                public void setBrand_sort(String brand_sort) {
                    this.brand_sort = brand_sort;
                }

                /**
                 * Accepts only a String, so a caller holding an Object id from another letter bean
                 * must convert it first.
                 */
                public void setClass_id(String class_id) {
                    this.class_id = class_id;
                }

                public void setIs_buyout(String is_buyout) {
                    this.is_buyout = is_buyout;
                }

                public void setIs_consignment(String is_consignment) {
                    this.is_consignment = is_consignment;
                }

                public void setShow_type(String show_type) {
                    this.show_type = show_type;
                }

                public void setStore_id(String store_id) {
                    this.store_id = store_id;
                }

                /**
                 * JBean's own binding type; class_3_name stays Object here even though JBean's
                 * class_id is a String.
                 */
                public static class BindClassListBean {

                    private String bid;
                    private String brand_id;
                    private String class_1;
                    private String class_1_name;
                    private String class_2;
                    private String class_2_name;
                    private String class_3;
                    /**
                     * Still typed Object, like every level-three name in this file.
                     */
                    private Object class_3_name;

                    public String getBid() {
                        return bid;
                    }

                    public String getBrand_id() {
                        return brand_id;
                    }

                    public String getClass_1() {
                        return class_1;
                    }

                    public String getClass_1_name() {
                        return class_1_name;
                    }

                    public String getClass_2() {
                        return class_2;
                    }

                    public String getClass_2_name() {
                        return class_2_name;
                    }

                    public String getClass_3() {
                        return class_3;
                    }

                    /**
                     * Returns Object; convert before text use.
                     */
                    public Object getClass_3_name() {
                        return class_3_name;
                    }

                    public void setBid(String bid) {
                        this.bid = bid;
                    }

                    public void setBrand_id(String brand_id) {
                        this.brand_id = brand_id;
                    }

                    public void setClass_1(String class_1) {
                        this.class_1 = class_1;
                    }

                    public void setClass_1_name(String class_1_name) {
                        this.class_1_name = class_1_name;
                    }

                    public void setClass_2(String class_2) {
                        this.class_2 = class_2;
                    }

                    public void setClass_2_name(String class_2_name) {
                        this.class_2_name = class_2_name;
                    }

                    public void setClass_3(String class_3) {
                        this.class_3 = class_3;
                    }

                    /**
                     * Stores any object reference.
                     */
                    public void setClass_3_name(Object class_3_name) {
                        this.class_3_name = class_3_name;
                    }
                }
            }

            /**
             * Same attribute set as the other Object-id letter beans; all state is held in these
             * fields, with no derived values.
             */
            public static class KBean {
                private List<BindClassListBean> bind_class_list;
                private String brand_apply;
                private String brand_bieming;
                private String brand_class;
                private String brand_id;
                private String brand_initial;
                private String brand_name;
                private String brand_pic;
                private String brand_recommend;
                /**
                 * Text sort key, ordered lexically unless parsed.
                 */
                private String brand_sort;
                /**
                 * Object-typed id; normalize types before comparing two beans' ids.
                 */
                private Object class_id;
                private String is_buyout;
                private String is_consignment;
                private String show_type;
                private String store_id;

                public List<BindClassListBean> getBind_class_list() {
                    return bind_class_list;
                }

                public String getBrand_apply() {
                    return brand_apply;
                }

                public String getBrand_bieming() {
                    return brand_bieming;
                }

                public String getBrand_class() {
                    return brand_class;
                }

                public String getBrand_id() {
                    return brand_id;
                }

                public String getBrand_initial() {
                    return brand_initial;
                }

                public String getBrand_name() {
                    return brand_name;
                }

                public String getBrand_pic() {
                    return brand_pic;
                }

                public String getBrand_recommend() {
                    return brand_recommend;
                }

                public String getBrand_sort() {
                    return brand_sort;
                }

                /**
                 * Returns Object without conversion.
                 */
                public Object getClass_id() {
                    return class_id;
                }

                public String getIs_buyout() {
                    return is_buyout;
                }

                public String getIs_consignment() {
                    return is_consignment;
                }

                public String getShow_type() {
                    return show_type;
                }

                public String getStore_id() {
                    return store_id;
                }

                /**
                 * Stores the list reference; no copy is made.
                 */
                public void setBind_class_list(List<BindClassListBean> bind_class_list) {
                    this.bind_class_list = bind_class_list;
                }

                public void setBrand_apply(String brand_apply) {
                    this.brand_apply = brand_apply;
                }

                public void setBrand_bieming(String brand_bieming) {
                    this.brand_bieming = brand_bieming;
                }

                public void setBrand_class(String brand_class) {
                    this.brand_class = brand_class;
                }

                public void setBrand_id(String brand_id) {
                    this.brand_id = brand_id;
                }

                public void setBrand_initial(String brand_initial) {
                    this.brand_initial = brand_initial;
                }

                public void setBrand_name(String brand_name) {
                    this.brand_name = brand_name;
                }

                public void setBrand_pic(String brand_pic) {
                    this.brand_pic = brand_pic;
                }

                public void setBrand_recommend(String brand_recommend) {
                    this.brand_recommend = brand_recommend;
                }

                public void setBrand_sort(String brand_sort) {
                    this.brand_sort = brand_sort;
                }

                /**
                 * Accepts any object, including null.
                 */
                public void setClass_id(Object class_id) {
                    this.class_id = class_id;
                }

                public void setIs_buyout(String is_buyout) {
                    this.is_buyout = is_buyout;
                }

                public void setIs_consignment(String is_consignment) {
                    this.is_consignment = is_consignment;
                }

                public void setShow_type(String show_type) {
                    this.show_type = show_type;
                }

                public void setStore_id(String store_id) {
                    this.store_id = store_id;
                }

                /**
                 * KBean's nested binding type, separate from the same-named classes in the other
                 * letter beans.
                 */
                public static class BindClassListBean {

                    private String bid;
                    /**
                     * Independent of KBean's brand_id; consistency is up to the caller.
                     */
                    private String brand_id;
                    private String class_1;
                    private String class_1_name;
                    private String class_2;
                    private String class_2_name;
                    private String class_3;
                    /**
                     * Object-typed level-three name.
                     */
                    private Object class_3_name;

                    public String getBid() {
                        return bid;
                    }

                    public String getBrand_id() {
                        return brand_id;
                    }

                    public String getClass_1() {
                        return class_1;
                    }

                    public String getClass_1_name() {
                        return class_1_name;
                    }

                    public String getClass_2() {
                        return class_2;
                    }

                    public String getClass_2_name() {
                        return class_2_name;
                    }

                    public String getClass_3() {
                        return class_3;
                    }

                    public Object getClass_3_name() {
                        return class_3_name;
                    }

                    public void setBid(String bid) {
                        this.bid = bid;
                    }

                    public void setBrand_id(String brand_id) {
                        this.brand_id = brand_id;
                    }

                    public void setClass_1(String class_1) {
                        this.class_1 = class_1;
                    }

                    public void setClass_1_name(String class_1_name) {
                        this.class_1_name = class_1_name;
                    }

                    public void setClass_2(String class_2) {
                        this.class_2 = class_2;
                    }

                    public void setClass_2_name(String class_2_name) {
                        this.class_2_name = class_2_name;
                    }

                    public void setClass_3(String class_3) {
                        this.class_3 = class_3;
                    }

                    public void setClass_3_name(Object class_3_name) {
                        this.class_3_name = class_3_name;
                    }
                }
            }

            /**
             * Same attribute set as the other letter beans; field names use underscores, and the
             * accessor names keep them, e.g. getBrand_bieming.
             */
            public static class LBean {
                private List<BindClassListBean> bind_class_list;
                private String brand_apply;
                /**
                 * Free text stored exactly as set.
                 */
                private String brand_bieming;
                private String brand_class;
                private String brand_id;
                private String brand_initial;
                private String brand_name;
                private String brand_pic;
                private String brand_recommend;
                private String brand_sort;
                /**
                 * Object-typed id.
                 */
                private Object class_id;
                private String is_buyout;
                private String is_consignment;
                private String show_type;
                private String store_id;

                public List<BindClassListBean> getBind_class_list() {
                    return bind_class_list;
                }

                public String getBrand_apply() {
                    return brand_apply;
                }

                public String getBrand_bieming() {
                    return brand_bieming;
                }

                public String getBrand_class() {
                    return brand_class;
                }

                public String getBrand_id() {
                    return brand_id;
                }

                public String getBrand_initial() {
                    return brand_initial;
                }

                public String getBrand_name() {
                    return brand_name;
                }

                public String getBrand_pic() {
                    return brand_pic;
                }

                public String getBrand_recommend() {
                    return brand_recommend;
                }

                public String getBrand_sort() {
                    return brand_sort;
                }

                /**
                 * Returns Object; callers choose how to convert it.
                 */
                public Object getClass_id() {
                    return class_id;
                }

                public String getIs_buyout() {
                    return is_buyout;
                }

                public String getIs_consignment() {
                    return is_consignment;
                }

                public String getShow_type() {
                    return show_type;
                }

                public String getStore_id() {
                    return store_id;
                }

                /**
                 * Shares the passed list rather than copying it.
                 */
                public void setBind_class_list(List<BindClassListBean> bind_class_list) {
                    this.bind_class_list = bind_class_list;
                }

                public void setBrand_apply(String brand_apply) {
                    this.brand_apply = brand_apply;
                }

                public void setBrand_bieming(String brand_bieming) {
                    this.brand_bieming = brand_bieming;
                }

                public void setBrand_class(String brand_class) {
                    this.brand_class = brand_class;
                }

                public void setBrand_id(String brand_id) {
                    this.brand_id = brand_id;
                }

                public void setBrand_initial(String brand_initial) {
                    this.brand_initial = brand_initial;
                }

                public void setBrand_name(String brand_name) {
                    this.brand_name = brand_name;
                }

                public void setBrand_pic(String brand_pic) {
                    this.brand_pic = brand_pic;
                }

                public void setBrand_recommend(String brand_recommend) {
                    this.brand_recommend = brand_recommend;
                }

                public void setBrand_sort(String brand_sort) {
                    this.brand_sort = brand_sort;
                }

                /**
                 * No narrowing of the type happens on set.
                 */
                public void setClass_id(Object class_id) {
                    this.class_id = class_id;
                }

                public void setIs_buyout(String is_buyout) {
                    this.is_buyout = is_buyout;
                }

                public void setIs_consignment(String is_consignment) {
                    this.is_consignment = is_consignment;
                }

                public void setShow_type(String show_type) {
                    this.show_type = show_type;
                }

                public void setStore_id(String store_id) {
                    this.store_id = store_id;
                }

                /**
                 * LBean's own binding type.
                 */
                public static class BindClassListBean {

                    private String bid;
                    private String brand_id;
                    /**
                     * Level-one id, kept separately from its name.
                     */
                    private String class_1;
                    /**
                     * Level-one name; not checked against class_1.
                     */
                    private String class_1_name;
                    private String class_2;
                    private String class_2_name;
                    private String class_3;
                    /**
                     * Object-typed level-three name, unlike the String names above it.
                     */
                    private Object class_3_name;

                    public String getBid() {
                        return bid;
                    }

                    public String getBrand_id() {
                        return brand_id;
                    }

                    public String getClass_1() {
                        return class_1;
                    }

                    public String getClass_1_name() {
                        return class_1_name;
                    }

                    public String getClass_2() {
                        return class_2;
                    }

                    public String getClass_2_name() {
                        return class_2_name;
                    }

                    public String getClass_3() {
                        return class_3;
                    }

                    public Object getClass_3_name() {
                        return class_3_name;
                    }

                    public void setBid(String bid) {
                        this.bid = bid;
                    }

                    public void setBrand_id(String brand_id) {
                        this.brand_id = brand_id;
                    }

                    public void setClass_1(String class_1) {
                        this.class_1 = class_1;
                    }

                    public void setClass_1_name(String class_1_name) {
                        this.class_1_name = class_1_name;
                    }

                    public void setClass_2(String class_2) {
                        this.class_2 = class_2;
                    }

                    public void setClass_2_name(String class_2_name) {
                        this.class_2_name = class_2_name;
                    }

                    public void setClass_3(String class_3) {
                        this.class_3 = class_3;
                    }

                    public void setClass_3_name(Object class_3_name) {
                        this.class_3_name = class_3_name;
                    }
                }
            }

            /**
             * Same attribute set as the other Object-id letter beans; names and flags are stored
             * verbatim.
             */
            public static class MBean {
                private List<BindClassListBean> bind_class_list;
                private String brand_apply;
                private String brand_bieming;
                private String brand_class;
                private String brand_id;
                private String brand_initial;
                /**
                 * Display text stored as set, without trimming.
                 */
                private String brand_name;
                private String brand_pic;
                private String brand_recommend;
                private String brand_sort;
                /**
                 * Object-typed id.
                 */
                private Object class_id;
                private String is_buyout;
                private String is_consignment;
                private String show_type;
                private String store_id;

                public List<BindClassListBean> getBind_class_list() {
                    return bind_class_list;
                }

                public String getBrand_apply() {
                    return brand_apply;
                }

                public String getBrand_bieming() {
                    return brand_bieming;
                }

                public String getBrand_class() {
                    return brand_class;
                }

                public String getBrand_id() {
                    return brand_id;
                }

                public String getBrand_initial() {
                    return brand_initial;
                }

                /**
                 * Returns the stored text; a null result means it was never set or was set to
                 * null.
                 */
                public String getBrand_name() {
                    return brand_name;
                }

                public String getBrand_pic() {
                    return brand_pic;
                }

                public String getBrand_recommend() {
                    return brand_recommend;
                }

                public String getBrand_sort() {
                    return brand_sort;
                }

                /**
                 * Returns Object; check its type first.
                 */
                public Object getClass_id() {
                    return class_id;
                }

                public String getIs_buyout() {
                    return is_buyout;
                }

                public String getIs_consignment() {
                    return is_consignment;
                }

                public String getShow_type() {
                    return show_type;
                }

                public String getStore_id() {
                    return store_id;
                }

                public void setBind_class_list(List<BindClassListBean> bind_class_list) {
                    this.bind_class_list = bind_class_list;
                }

                public void setBrand_apply(String brand_apply) {
                    this.brand_apply = brand_apply;
                }

                public void setBrand_bieming(String brand_bieming) {
                    this.brand_bieming = brand_bieming;
                }

                public void setBrand_class(String brand_class) {
                    this.brand_class = brand_class;
                }

                public void setBrand_id(String brand_id) {
                    this.brand_id = brand_id;
                }

                public void setBrand_initial(String brand_initial) {
                    this.brand_initial = brand_initial;
                }

                public void setBrand_name(String brand_name) {
                    this.brand_name = brand_name;
                }

                public void setBrand_pic(String brand_pic) {
                    this.brand_pic = brand_pic;
                }

                public void setBrand_recommend(String brand_recommend) {
                    this.brand_recommend = brand_recommend;
                }

                public void setBrand_sort(String brand_sort) {
                    this.brand_sort = brand_sort;
                }

                /**
                 * Stores the object as given.
                 */
                public void setClass_id(Object class_id) {
                    this.class_id = class_id;
                }

                public void setIs_buyout(String is_buyout) {
                    this.is_buyout = is_buyout;
                }

                public void setIs_consignment(String is_consignment) {
                    this.is_consignment = is_consignment;
                }

                public void setShow_type(String show_type) {
                    this.show_type = show_type;
                }

                public void setStore_id(String store_id) {
                    this.store_id = store_id;
                }

                /**
                 * MBean's nested binding type, not assignable to other letter beans' versions.
                 */
                public static class BindClassListBean {

                    private String bid;
                    private String brand_id;
                    private String class_1;
                    private String class_1_name;
                    private String class_2;
                    /**
                     * Level-two name, a String independent of class_2.
                     */
                    private String class_2_name;
                    private String class_3;
                    /**
                     * Object-typed level-three name.
                     */
                    private Object class_3_name;

                    public String getBid() {
                        return bid;
                    }

                    public String getBrand_id() {
                        return brand_id;
                    }

                    public String getClass_1() {
                        return class_1;
                    }

                    public String getClass_1_name() {
                        return class_1_name;
                    }

                    public String getClass_2() {
                        return class_2;
                    }

                    public String getClass_2_name() {
                        return class_2_name;
                    }

                    public String getClass_3() {
                        return class_3;
                    }

                    /**
                     * Returns Object; use String.valueOf or a checked cast for text.
                     */
                    public Object getClass_3_name() {
                        return class_3_name;
                    }

                    public void setBid(String bid) {
                        this.bid = bid;
                    }

                    public void setBrand_id(String brand_id) {
                        this.brand_id = brand_id;
                    }

                    public void setClass_1(String class_1) {
                        this.class_1 = class_1;
                    }

                    public void setClass_1_name(String class_1_name) {
                        this.class_1_name = class_1_name;
                    }

                    public void setClass_2(String class_2) {
                        this.class_2 = class_2;
                    }

                    public void setClass_2_name(String class_2_name) {
                        this.class_2_name = class_2_name;
                    }

                    public void setClass_3(String class_3) {
                        this.class_3 = class_3;
                    }

                    public void setClass_3_name(Object class_3_name) {
                        this.class_3_name = class_3_name;
                    }
                }
            }

            /**
             * Same attribute set as the other Object-id letter beans; no field is derived from
             * another.
             */
            public static class NBean {
                private List<BindClassListBean> bind_class_list;
                private String brand_apply;
                private String brand_bieming;
                private String brand_class;
                private String brand_id;
                private String brand_initial;
                private String brand_name;
                private String brand_pic;
                /**
                 * Held as text; tests against a value must use string equals, constant first for
                 * null-safety.
                 */
                private String brand_recommend;
                private String brand_sort;
                /**
                 * Object-typed id.
                 */
                private Object class_id;
                private String is_buyout;
                private String is_consignment;
                private String show_type;
                private String store_id;

                public List<BindClassListBean> getBind_class_list() {
                    return bind_class_list;
                }

                public String getBrand_apply() {
                    return brand_apply;
                }

                public String getBrand_bieming() {
                    return brand_bieming;
                }

                public String getBrand_class() {
                    return brand_class;
                }

                public String getBrand_id() {
                    return brand_id;
                }

                public String getBrand_initial() {
                    return brand_initial;
                }

                public String getBrand_name() {
                    return brand_name;
                }

                public String getBrand_pic() {
                    return brand_pic;
                }

                /**
                 * Returns raw text with no boolean conversion.
                 */
                public String getBrand_recommend() {
                    return brand_recommend;
                }

                public String getBrand_sort() {
                    return brand_sort;
                }

                /**
                 * Returns Object as stored.
                 */
                public Object getClass_id() {
                    return class_id;
                }

                public String getIs_buyout() {
                    return is_buyout;
                }

                public String getIs_consignment() {
                    return is_consignment;
                }

                public String getShow_type() {
                    return show_type;
                }

                public String getStore_id() {
                    return store_id;
                }

                /**
                 * The list is shared with the caller from this point on.
                 */
                public void setBind_class_list(List<BindClassListBean> bind_class_list) {
                    this.bind_class_list = bind_class_list;
                }

                public void setBrand_apply(String brand_apply) {
                    this.brand_apply = brand_apply;
                }

                public void setBrand_bieming(String brand_bieming) {
                    this.brand_bieming = brand_bieming;
                }

                public void setBrand_class(String brand_class) {
                    this.brand_class = brand_class;
                }

                public void setBrand_id(String brand_id) {
                    this.brand_id = brand_id;
                }

                public void setBrand_initial(String brand_initial) {
                    this.brand_initial = brand_initial;
                }

                public void setBrand_name(String brand_name) {
                    this.brand_name = brand_name;
                }

                public void setBrand_pic(String brand_pic) {
                    this.brand_pic = brand_pic;
                }

                public void setBrand_recommend(String brand_recommend) {
                    this.brand_recommend = brand_recommend;
                }

                public void setBrand_sort(String brand_sort) {
                    this.brand_sort = brand_sort;
                }

                /**
                 * Any object is stored, null included.
                 */
                public void setClass_id(Object class_id) {
                    this.class_id = class_id;
                }

                public void setIs_buyout(String is_buyout) {
                    this.is_buyout = is_buyout;
                }

                public void setIs_consignment(String is_consignment) {
                    this.is_consignment = is_consignment;
                }

                public void setShow_type(String show_type) {
                    this.show_type = show_type;
                }

                public void setStore_id(String store_id) {
                    this.store_id = store_id;
                }

                /**
                 * NBean's nested binding type.
                 */
                public static class BindClassListBean {

                    private String bid;
                    private String brand_id;
                    private String class_1;
                    private String class_1_name;
                    private String class_2;
                    private String class_2_name;
                    /**
                     * Level-three id, a String, while its name field is Object.
                     */
                    private String class_3;
                    /**
                     * Typed Object; test before casting.
                     */
                    private Object class_3_name;

                    public String getBid() {
                        return bid;
                    }

                    public String getBrand_id() {
                        return brand_id;
                    }

                    public String getClass_1() {
                        return class_1;
                    }

                    public String getClass_1_name() {
                        return class_1_name;
                    }

                    public String getClass_2() {
                        return class_2;
                    }

                    public String getClass_2_name() {
                        return class_2_name;
                    }

                    public String getClass_3() {
                        return class_3;
                    }

                    public Object getClass_3_name() {
                        return class_3_name;
                    }

                    public void setBid(String bid) {
                        this.bid = bid;
                    }

                    public void setBrand_id(String brand_id) {
                        this.brand_id = brand_id;
                    }

                    public void setClass_1(String class_1) {
                        this.class_1 = class_1;
                    }

                    public void setClass_1_name(String class_1_name) {
                        this.class_1_name = class_1_name;
                    }

                    public void setClass_2(String class_2) {
                        this.class_2 = class_2;
                    }

                    public void setClass_2_name(String class_2_name) {
                        this.class_2_name = class_2_name;
                    }

                    public void setClass_3(String class_3) {
                        this.class_3 = class_3;
                    }

                    public void setClass_3_name(Object class_3_name) {
                        this.class_3_name = class_3_name;
                    }
                }
            }

            /**
             * Same attribute set as the other Object-id letter beans; no constructor sets
             * defaults.
             */
            public static class OBean {
                private List<BindClassListBean> bind_class_list;
                /**
                 * Stored as text and not interpreted here.
                 */
                private String brand_apply;
                private String brand_bieming;
                private String brand_class;
                private String brand_id;
                private String brand_initial;
                private String brand_name;
                private String brand_pic;
                private String brand_recommend;
                private String brand_sort;
                /**
                 * Object-typed id.
                 */
                private Object class_id;
                private String is_buyout;
                private String is_consignment;
                private String show_type;
                private String store_id;

                public List<BindClassListBean> getBind_class_list() {
                    return bind_class_list;
                }

                public String getBrand_apply() {
                    return brand_apply;
                }

                public String getBrand_bieming() {
                    return brand_bieming;
                }

                public String getBrand_class() {
                    return brand_class;
                }

                public String getBrand_id() {
                    return brand_id;
                }

                public String getBrand_initial() {
                    return brand_initial;
                }

                public String getBrand_name() {
                    return brand_name;
                }

                public String getBrand_pic() {
                    return brand_pic;
                }

                public String getBrand_recommend() {
                    return brand_recommend;
                }

                public String getBrand_sort() {
                    return brand_sort;
                }

                /**
                 * Returns Object unchanged.
                 */
                public Object getClass_id() {
                    return class_id;
                }

                public String getIs_buyout() {
                    return is_buyout;
                }

                public String getIs_consignment() {
                    return is_consignment;
                }

                public String getShow_type() {
                    return show_type;
                }

                public String getStore_id() {
                    return store_id;
                }

                /**
                 * Keeps the reference; later changes by the caller show here.
                 */
                public void setBind_class_list(List<BindClassListBean> bind_class_list) {
                    this.bind_class_list = bind_class_list;
                }

                public void setBrand_apply(String brand_apply) {
                    this.brand_apply = brand_apply;
                }

                public void setBrand_bieming(String brand_bieming) {
                    this.brand_bieming = brand_bieming;
                }

                public void setBrand_class(String brand_class) {
                    this.brand_class = brand_class;
                }

                public void setBrand_id(String brand_id) {
                    this.brand_id = brand_id;
                }

                public void setBrand_initial(String brand_initial) {
                    this.brand_initial = brand_initial;
                }

                public void setBrand_name(String brand_name) {
                    this.brand_name = brand_name;
                }

                public void setBrand_pic(String brand_pic) {
                    this.brand_pic = brand_pic;
                }

                public void setBrand_recommend(String brand_recommend) {
                    this.brand_recommend = brand_recommend;
                }

                public void setBrand_sort(String brand_sort) {
                    this.brand_sort = brand_sort;
                }

                /**
                 * Stores any object.
                 */
                public void setClass_id(Object class_id) {
                    this.class_id = class_id;
                }

                public void setIs_buyout(String is_buyout) {
                    this.is_buyout = is_buyout;
                }

                public void setIs_consignment(String is_consignment) {
                    this.is_consignment = is_consignment;
                }

                public void setShow_type(String show_type) {
                    this.show_type = show_type;
                }

                public void setStore_id(String store_id) {
                    this.store_id = store_id;
                }

                /**
                 * OBean's own binding type.
                 */
                public static class BindClassListBean {

                    /**
                     * Row identifier as text, not checked for uniqueness.
                     */
                    private String bid;
                    private String brand_id;
                    private String class_1;
                    private String class_1_name;
                    private String class_2;
                    private String class_2_name;
                    private String class_3;
                    /**
                     * Object-typed level-three name.
                     */
                    private Object class_3_name;

                    public String getBid() {
                        return bid;
                    }

                    public String getBrand_id() {
                        return brand_id;
                    }

                    public String getClass_1() {
                        return class_1;
                    }

                    public String getClass_1_name() {
                        return class_1_name;
                    }

                    public String getClass_2() {
                        return class_2;
                    }

                    public String getClass_2_name() {
                        return class_2_name;
                    }

                    public String getClass_3() {
                        return class_3;
                    }

                    /**
                     * Returns Object; convert before text use.
                     */
                    public Object getClass_3_name() {
                        return class_3_name;
                    }

                    public void setBid(String bid) {
                        this.bid = bid;
                    }

                    public void setBrand_id(String brand_id) {
                        this.brand_id = brand_id;
                    }

                    public void setClass_1(String class_1) {
                        this.class_1 = class_1;
                    }

                    public void setClass_1_name(String class_1_name) {
                        this.class_1_name = class_1_name;
                    }

                    public void setClass_2(String class_2) {
                        this.class_2 = class_2;
                    }

                    public void setClass_2_name(String class_2_name) {
                        this.class_2_name = class_2_name;
                    }

                    public void setClass_3(String class_3) {
                        this.class_3 = class_3;
                    }

                    public void setClass_3_name(Object class_3_name) {
                        this.class_3_name = class_3_name;
                    }
                }
            }

            /**
             * Same attribute set as the other Object-id letter beans; its text fields need null
             * handling before use in switches or comparisons.
             */
            public static class PBean {
                private List<BindClassListBean> bind_class_list;
                private String brand_apply;
                private String brand_bieming;
                private String brand_class;
                private String brand_id;
                private String brand_initial;
                private String brand_name;
                private String brand_pic;
                private String brand_recommend;
                private String brand_sort;
                /**
                 * Object-typed id.
                 */
                private Object class_id;
                private String is_buyout;
                private String is_consignment;
                /**
                 * Text value, null by default.
                 */
                private String show_type;
                private String store_id;

                public List<BindClassListBean> getBind_class_list() {
                    return bind_class_list;
                }

                public String getBrand_apply() {
                    return brand_apply;
                }

                public String getBrand_bieming() {
                    return brand_bieming;
                }

                public String getBrand_class() {
                    return brand_class;
                }

                public String getBrand_id() {
                    return brand_id;
                }

                public String getBrand_initial() {
                    return brand_initial;
                }

                public String getBrand_name() {
                    return brand_name;
                }

                public String getBrand_pic() {
                    return brand_pic;
                }

                public String getBrand_recommend() {
                    return brand_recommend;
                }

                public String getBrand_sort() {
                    return brand_sort;
                }

                /**
                 * Returns Object without conversion.
                 */
                public Object getClass_id() {
                    return class_id;
                }

                public String getIs_buyout() {
                    return is_buyout;
                }

                public String getIs_consignment() {
                    return is_consignment;
                }

                /**
                 * Returns raw text; a switch on the result throws NullPointerException when the
                 * field is null, so check for null first.
                 */
                public String getShow_type() {
                    return show_type;
                }

                public String getStore_id() {
                    return store_id;
                }

                public void setBind_class_list(List<BindClassListBean> bind_class_list) {
                    this.bind_class_list = bind_class_list;
                }

                public void setBrand_apply(String brand_apply) {
                    this.brand_apply = brand_apply;
                }

                public void setBrand_bieming(String brand_bieming) {
                    this.brand_bieming = brand_bieming;
                }

                public void setBrand_class(String brand_class) {
                    this.brand_class = brand_class;
                }

                public void setBrand_id(String brand_id) {
                    this.brand_id = brand_id;
                }

                public void setBrand_initial(String brand_initial) {
                    this.brand_initial = brand_initial;
                }

                public void setBrand_name(String brand_name) {
                    this.brand_name = brand_name;
                }

                public void setBrand_pic(String brand_pic) {
                    this.brand_pic = brand_pic;
                }

                public void setBrand_recommend(String brand_recommend) {
                    this.brand_recommend = brand_recommend;
                }

                public void setBrand_sort(String brand_sort) {
                    this.brand_sort = brand_sort;
                }

                /**
                 * Stores any object reference.
                 */
                public void setClass_id(Object class_id) {
                    this.class_id = class_id;
                }

                public void setIs_buyout(String is_buyout) {
                    this.is_buyout = is_buyout;
                }

                public void setIs_consignment(String is_consignment) {
                    this.is_consignment = is_consignment;
                }

                public void setShow_type(String show_type) {
                    this.show_type = show_type;
                }

                public void setStore_id(String store_id) {
                    this.store_id = store_id;
                }

                /**
                 * PBean's nested binding type.
                 */
                public static class BindClassListBean {

                    private String bid;
                    private String brand_id;
                    private String class_1;
                    private String class_1_name;
                    private String class_2;
                    private String class_2_name;
                    private String class_3;
                    /**
                     * Object-typed level-three name.
                     */
                    private Object class_3_name;

                    public String getBid() {
                        return bid;
                    }

                    public String getBrand_id() {
                        return brand_id;
                    }

                    public String getClass_1() {
                        return class_1;
                    }

                    public String getClass_1_name() {
                        return class_1_name;
                    }

                    public String getClass_2() {
                        return class_2;
                    }

                    public String getClass_2_name() {
                        return class_2_name;
                    }

                    public String getClass_3() {
                        return class_3;
                    }

                    public Object getClass_3_name() {
                        return class_3_name;
                    }

                    public void setBid(String bid) {
                        this.bid = bid;
                    }

                    public void setBrand_id(String brand_id) {
                        this.brand_id = brand_id;
                    }

                    public void setClass_1(String class_1) {
                        this.class_1 = class_1;
                    }

                    public void setClass_1_name(String class_1_name) {
                        this.class_1_name = class_1_name;
                    }

                    public void setClass_2(String class_2) {
                        this.class_2 = class_2;
                    }

                    public void setClass_2_name(String class_2_name) {
                        this.class_2_name = class_2_name;
                    }

                    public void setClass_3(String class_3) {
                        this.class_3 = class_3;
                    }

                    /**
                     * Replaces the stored object without conversion.
                     */
                    public void setClass_3_name(Object class_3_name) {
                        this.class_3_name = class_3_name;
                    }
                }
            }

            /**
             * Same attribute set as the other Object-id letter beans; brand_class and class_id are
             * unrelated fields.
             */
            public static class RBean {
                private List<BindClassListBean> bind_class_list;
                private String brand_apply;
                private String brand_bieming;
                /**
                 * Text field not derived from class_id or the bindings.
                 */
                private String brand_class;
                private String brand_id;
                private String brand_initial;
                private String brand_name;
                private String brand_pic;
                private String brand_recommend;
                private String brand_sort;
                /**
                 * Object-typed id.
                 */
                private Object class_id;
                private String is_buyout;
                private String is_consignment;
                private String show_type;
                private String store_id;

                public List<BindClassListBean> getBind_class_list() {
                    return bind_class_list;
                }

                public String getBrand_apply() {
                    return brand_apply;
                }

                public String getBrand_bieming() {
                    return brand_bieming;
                }

                /**
                 * Returns the stored text only; no class lookup happens here.
                 */
                public String getBrand_class() {
                    return brand_class;
                }

                public String getBrand_id() {
                    return brand_id;
                }

                public String getBrand_initial() {
                    return brand_initial;
                }

                public String getBrand_name() {
                    return brand_name;
                }

                public String getBrand_pic() {
                    return brand_pic;
                }

                public String getBrand_recommend() {
                    return brand_recommend;
                }

                public String getBrand_sort() {
                    return brand_sort;
                }

                /**
                 * Returns Object; check its type before casting.
                 */
                public Object getClass_id() {
                    return class_id;
                }

                public String getIs_buyout() {
                    return is_buyout;
                }

                public String getIs_consignment() {
                    return is_consignment;
                }

                public String getShow_type() {
                    return show_type;
                }

                public String getStore_id() {
                    return store_id;
                }

                /**
                 * Stores the list reference without copying.
                 */
                public void setBind_class_list(List<BindClassListBean> bind_class_list) {
                    this.bind_class_list = bind_class_list;
                }

                public void setBrand_apply(String brand_apply) {
                    this.brand_apply = brand_apply;
                }

                public void setBrand_bieming(String brand_bieming) {
                    this.brand_bieming = brand_bieming;
                }

                public void setBrand_class(String brand_class) {
                    this.brand_class = brand_class;
                }

                public void setBrand_id(String brand_id) {
                    this.brand_id = brand_id;
                }

                public void setBrand_initial(String brand_initial) {
                    this.brand_initial = brand_initial;
                }

                public void setBrand_name(String brand_name) {
                    this.brand_name = brand_name;
                }

                public void setBrand_pic(String brand_pic) {
                    this.brand_pic = brand_pic;
                }

                public void setBrand_recommend(String brand_recommend) {
                    this.brand_recommend = brand_recommend;
                }

                public void setBrand_sort(String brand_sort) {
                    this.brand_sort = brand_sort;
                }

                /**
                 * Accepts any object.
                 */
                public void setClass_id(Object class_id) {
                    this.class_id = class_id;
                }

                public void setIs_buyout(String is_buyout) {
                    this.is_buyout = is_buyout;
                }

                public void setIs_consignment(String is_consignment) {
                    this.is_consignment = is_consignment;
                }

                public void setShow_type(String show_type) {
                    this.show_type = show_type;
                }

                public void setStore_id(String store_id) {
                    this.store_id = store_id;
                }

                /**
                 * RBean's nested binding type.
                 */
                public static class BindClassListBean {

                    private String bid;
                    private String brand_id;
                    private String class_1;
                    private String class_1_name;
                    private String class_2;
                    private String class_2_name;
                    private String class_3;
                    /**
                     * Object-typed level-three name.
                     */
                    private Object class_3_name;

                    public String getBid() {
                        return bid;
                    }

                    public String getBrand_id() {
                        return brand_id;
                    }

                    public String getClass_1() {
                        return class_1;
                    }

                    public String getClass_1_name() {
                        return class_1_name;
                    }

                    public String getClass_2() {
                        return class_2;
                    }

                    public String getClass_2_name() {
                        return class_2_name;
                    }

                    public String getClass_3() {
                        return class_3;
                    }

                    /**
                     * Returns Object unchanged.
                     */
                    public Object getClass_3_name() {
                        return class_3_name;
                    }

                    public void setBid(String bid) {
                        this.bid = bid;
                    }

                    public void setBrand_id(String brand_id) {
                        this.brand_id = brand_id;
                    }

                    public void setClass_1(String class_1) {
                        this.class_1 = class_1;
                    }

                    public void setClass_1_name(String class_1_name) {
                        this.class_1_name = class_1_name;
                    }

                    public void setClass_2(String class_2) {
                        this.class_2 = class_2;
                    }

                    public void setClass_2_name(String class_2_name) {
                        this.class_2_name = class_2_name;
                    }

                    public void setClass_3(String class_3) {
                        this.class_3 = class_3;
                    }

                    public void setClass_3_name(Object class_3_name) {
                        this.class_3_name = class_3_name;
                    }
                }
            }

            /**
             * Same attribute set as the other Object-id letter beans; ids are text, so compare
             * them with equals.
             */
            public static class SBean {
                private List<BindClassListBean> bind_class_list;
                private String brand_apply;
                private String brand_bieming;
                private String brand_class;
                /**
                 * String id; == compares references, not text.
                 */
                private String brand_id;
                private String brand_initial;
                private String brand_name;
                private String brand_pic;
                private String brand_recommend;
                private String brand_sort;
                /**
                 * Object-typed id, separate from brand_id.
                 */
                private Object class_id;
                private String is_buyout;
                private String is_consignment;
                private String show_type;
                private String store_id;

                public List<BindClassListBean> getBind_class_list() {
                    return bind_class_list;
                }

                public String getBrand_apply() {
                    return brand_apply;
                }

                public String getBrand_bieming() {
                    return brand_bieming;
                }

                public String getBrand_class() {
                    return brand_class;
                }

                /**
                 * Returns the stored String; null if never set.
                 */
                public String getBrand_id() {
                    return brand_id;
                }

                public String getBrand_initial() {
                    return brand_initial;
                }

                public String getBrand_name() {
                    return brand_name;
                }

                public String getBrand_pic() {
                    return brand_pic;
                }

                public String getBrand_recommend() {
                    return brand_recommend;
                }

                public String getBrand_sort() {
                    return brand_sort;
                }

                /**
                 * Returns Object as stored.
                 */
                public Object getClass_id() {
                    return class_id;
                }

                public String getIs_buyout() {
                    return is_buyout;
                }

                public String getIs_consignment() {
                    return is_consignment;
                }

                public String getShow_type() {
                    return show_type;
                }

                public String getStore_id() {
                    return store_id;
                }

                public void setBind_class_list(List<BindClassListBean> bind_class_list) {
                    this.bind_class_list = bind_class_list;
                }

                public void setBrand_apply(String brand_apply) {
                    this.brand_apply = brand_apply;
                }

                public void setBrand_bieming(String brand_bieming) {
                    this.brand_bieming = brand_bieming;
                }

                public void setBrand_class(String brand_class) {
                    this.brand_class = brand_class;
                }

                /**
                 * Stores the text unchanged; the bindings' own brand_id values are not updated to
                 * match.
                 */
                public void setBrand_id(String brand_id) {
                    this.brand_id = brand_id;
                }

                public void setBrand_initial(String brand_initial) {
                    this.brand_initial = brand_initial;
                }

                public void setBrand_name(String brand_name) {
                    this.brand_name = brand_name;
                }

                public void setBrand_pic(String brand_pic) {
                    this.brand_pic = brand_pic;
                }

                public void setBrand_recommend(String brand_recommend) {
                    this.brand_recommend = brand_recommend;
                }

                public void setBrand_sort(String brand_sort) {
                    this.brand_sort = brand_sort;
                }

                /**
                 * Any object is stored.
                 */
                public void setClass_id(Object class_id) {
                    this.class_id = class_id;
                }

                public void setIs_buyout(String is_buyout) {
                    this.is_buyout = is_buyout;
                }

                public void setIs_consignment(String is_consignment) {
                    this.is_consignment = is_consignment;
                }

                public void setShow_type(String show_type) {
                    this.show_type = show_type;
                }

                public void setStore_id(String store_id) {
                    this.store_id = store_id;
                }

                /**
                 * SBean's nested binding type.
                 */
                public static class BindClassListBean {

                    private String bid;
                    /**
                     * Set independently of SBean's brand_id.
                     */
                    private String brand_id;
                    private String class_1;
                    private String class_1_name;
                    private String class_2;
                    private String class_2_name;
                    private String class_3;
                    /**
                     * Object-typed level-three name.
                     */
                    private Object class_3_name;

                    public String getBid() {
                        return bid;
                    }

                    public String getBrand_id() {
                        return brand_id;
                    }

                    public String getClass_1() {
                        return class_1;
                    }

                    public String getClass_1_name() {
                        return class_1_name;
                    }

                    public String getClass_2() {
                        return class_2;
                    }

                    public String getClass_2_name() {
                        return class_2_name;
                    }

                    public String getClass_3() {
                        return class_3;
                    }

                    public Object getClass_3_name() {
                        return class_3_name;
                    }

                    public void setBid(String bid) {
                        this.bid = bid;
                    }

                    public void setBrand_id(String brand_id) {
                        this.brand_id = brand_id;
                    }

                    public void setClass_1(String class_1) {
                        this.class_1 = class_1;
                    }

                    public void setClass_1_name(String class_1_name) {
                        this.class_1_name = class_1_name;
                    }

                    public void setClass_2(String class_2) {
                        this.class_2 = class_2;
                    }

                    public void setClass_2_name(String class_2_name) {
                        this.class_2_name = class_2_name;
                    }

                    public void setClass_3(String class_3) {
                        this.class_3 = class_3;
                    }

                    public void setClass_3_name(Object class_3_name) {
                        this.class_3_name = class_3_name;
                    }
                }
            }

            /**
             * Same attribute set as the other Object-id letter beans; the bindings list is the
             * only collection field.
             */
            public static class TBean {
                /**
                 * Null until set; no empty default.
                 */
                private List<BindClassListBean> bind_class_list;
                private String brand_apply;
                private String brand_bieming;
                private String brand_class;
                private String brand_id;
                private String brand_initial;
                private String brand_name;
                private String brand_pic;
                private String brand_recommend;
                private String brand_sort;
                /**
                 * Object-typed id.
                 */
                private Object class_id;
                private String is_buyout;
                private String is_consignment;
                private String show_type;
                private String store_id;

                /**
                 * Returns the live list or null; guard before iterating.
                 */
                public List<BindClassListBean> getBind_class_list() {
                    return bind_class_list;
                }

                public String getBrand_apply() {
                    return brand_apply;
                }

                public String getBrand_bieming() {
                    return brand_bieming;
                }

                public String getBrand_class() {
                    return brand_class;
                }

                public String getBrand_id() {
                    return brand_id;
                }

                public String getBrand_initial() {
                    return brand_initial;
                }

                public String getBrand_name() {
                    return brand_name;
                }

                public String getBrand_pic() {
                    return brand_pic;
                }

                public String getBrand_recommend() {
                    return brand_recommend;
                }

                public String getBrand_sort() {
                    return brand_sort;
                }

                /**
                 * Returns Object without conversion.
                 */
                public Object getClass_id() {
                    return class_id;
                }

                public String getIs_buyout() {
                    return is_buyout;
                }

                public String getIs_consignment() {
                    return is_consignment;
                }

                public String getShow_type() {
                    return show_type;
                }

                public String getStore_id() {
                    return store_id;
                }

                /**
                 * Keeps the caller's reference; the list is shared.
                 */
                public void setBind_class_list(List<BindClassListBean> bind_class_list) {
                    this.bind_class_list = bind_class_list;
                }

                public void setBrand_apply(String brand_apply) {
                    this.brand_apply = brand_apply;
                }

                public void setBrand_bieming(String brand_bieming) {
                    this.brand_bieming = brand_bieming;
                }

                public void setBrand_class(String brand_class) {
                    this.brand_class = brand_class;
                }

                public void setBrand_id(String brand_id) {
                    this.brand_id = brand_id;
                }

                public void setBrand_initial(String brand_initial) {
                    this.brand_initial = brand_initial;
                }

                public void setBrand_name(String brand_name) {
                    this.brand_name = brand_name;
                }

                public void setBrand_pic(String brand_pic) {
                    this.brand_pic = brand_pic;
                }

                public void setBrand_recommend(String brand_recommend) {
                    this.brand_recommend = brand_recommend;
                }

                public void setBrand_sort(String brand_sort) {
                    this.brand_sort = brand_sort;
                }

                /**
                 * Stores any object.
                 */
                public void setClass_id(Object class_id) {
                    this.class_id = class_id;
                }

                public void setIs_buyout(String is_buyout) {
                    this.is_buyout = is_buyout;
                }

                public void setIs_consignment(String is_consignment) {
                    this.is_consignment = is_consignment;
                }

                public void setShow_type(String show_type) {
                    this.show_type = show_type;
                }

                public void setStore_id(String store_id) {
                    this.store_id = store_id;
                }

                /**
                 * TBean's nested binding type.
                 */
                public static class BindClassListBean {

                    private String bid;
                    private String brand_id;
                    private String class_1;
                    private String class_1_name;
                    private String class_2;
                    private String class_2_name;
                    private String class_3;
                    /**
                     * Object-typed level-three name.
                     */
                    private Object class_3_name;

                    public String getBid() {
                        return bid;
                    }

                    public String getBrand_id() {
                        return brand_id;
                    }

                    public String getClass_1() {
                        return class_1;
                    }

                    public String getClass_1_name() {
                        return class_1_name;
                    }

                    public String getClass_2() {
                        return class_2;
                    }

                    public String getClass_2_name() {
                        return class_2_name;
                    }

                    public String getClass_3() {
                        return class_3;
                    }

                    /**
                     * Returns Object; test with instanceof before casting.
                     */
                    public Object getClass_3_name() {
                        return class_3_name;
                    }

                    public void setBid(String bid) {
                        this.bid = bid;
                    }

                    public void setBrand_id(String brand_id) {
                        this.brand_id = brand_id;
                    }

                    public void setClass_1(String class_1) {
                        this.class_1 = class_1;
                    }

                    public void setClass_1_name(String class_1_name) {
                        this.class_1_name = class_1_name;
                    }

                    public void setClass_2(String class_2) {
                        this.class_2 = class_2;
                    }

                    public void setClass_2_name(String class_2_name) {
                        this.class_2_name = class_2_name;
                    }

                    public void setClass_3(String class_3) {
                        this.class_3 = class_3;
                    }

                    /**
                     * Replaces the value; null is accepted.
                     */
                    public void setClass_3_name(Object class_3_name) {
                        this.class_3_name = class_3_name;
                    }
                }
            }

            /**
             * Same attribute set as the other Object-id letter beans; store ids are text and parse
             * only on demand.
             */
            public static class VBean {
                private List<BindClassListBean> bind_class_list;
                private String brand_apply;
                private String brand_bieming;
                private String brand_class;
                private String brand_id;
                private String brand_initial;
                private String brand_name;
                private String brand_pic;
                private String brand_recommend;
                private String brand_sort;
                /**
                 * Object-typed id.
                 */
                private Object class_id;
                private String is_buyout;
                private String is_consignment;
                private String show_type;
                /**
                 * Text id; parse before any numeric use.
                 */
                private String store_id;

                public List<BindClassListBean> getBind_class_list() {
                    return bind_class_list;
                }

                public String getBrand_apply() {
                    return brand_apply;
                }

                public String getBrand_bieming() {
                    return brand_bieming;
                }

                public String getBrand_class() {
                    return brand_class;
                }

                public String getBrand_id() {
                    return brand_id;
                }

                public String getBrand_initial() {
                    return brand_initial;
                }

                public String getBrand_name() {
                    return brand_name;
                }

                public String getBrand_pic() {
                    return brand_pic;
                }

                public String getBrand_recommend() {
                    return brand_recommend;
                }

                public String getBrand_sort() {
                    return brand_sort;
                }

                /**
                 * Returns Object unchanged.
                 */
                public Object getClass_id() {
                    return class_id;
                }

                public String getIs_buyout() {
                    return is_buyout;
                }

                public String getIs_consignment() {
                    return is_consignment;
                }

                public String getShow_type() {
                    return show_type;
                }

                /**
                 * Returns raw text; parsing throws NumberFormatException on null or non-digit
                 * input.
                 */
                public String getStore_id() {
                    return store_id;
                }

                public void setBind_class_list(List<BindClassListBean> bind_class_list) {
                    this.bind_class_list = bind_class_list;
                }

                public void setBrand_apply(String brand_apply) {
                    this.brand_apply = brand_apply;
                }

                public void setBrand_bieming(String brand_bieming) {
                    this.brand_bieming = brand_bieming;
                }

                public void setBrand_class(String brand_class) {
                    this.brand_class = brand_class;
                }

                public void setBrand_id(String brand_id) {
                    this.brand_id = brand_id;
                }

                public void setBrand_initial(String brand_initial) {
                    this.brand_initial = brand_initial;
                }

                public void setBrand_name(String brand_name) {
                    this.brand_name = brand_name;
                }

                public void setBrand_pic(String brand_pic) {
                    this.brand_pic = brand_pic;
                }

                public void setBrand_recommend(String brand_recommend) {
                    this.brand_recommend = brand_recommend;
                }

                public void setBrand_sort(String brand_sort) {
                    this.brand_sort = brand_sort;
                }

                /**
                 * Accepts any object reference.
                 */
                public void setClass_id(Object class_id) {
                    this.class_id = class_id;
                }

                public void setIs_buyout(String is_buyout) {
                    this.is_buyout = is_buyout;
                }

                public void setIs_consignment(String is_consignment) {
                    this.is_consignment = is_consignment;
                }

                public void setShow_type(String show_type) {
                    this.show_type = show_type;
                }

                public void setStore_id(String store_id) {
                    this.store_id = store_id;
                }

                /**
                 * VBean's nested binding type.
                 */
                public static class BindClassListBean {

                    private String bid;
                    private String brand_id;
                    private String class_1;
                    private String class_1_name;
                    /**
                     * Level-two id, independent of class_2_name.
                     */
                    private String class_2;
                    private String class_2_name;
                    private String class_3;
                    /**
                     * Object-typed level-three name.
                     */
                    private Object class_3_name;

                    public String getBid() {
                        return bid;
                    }

                    public String getBrand_id() {
                        return brand_id;
                    }

                    public String getClass_1() {
                        return class_1;
                    }

                    public String getClass_1_name() {
                        return class_1_name;
                    }

                    public String getClass_2() {
                        return class_2;
                    }

                    public String getClass_2_name() {
                        return class_2_name;
                    }

                    public String getClass_3() {
                        return class_3;
                    }

                    public Object getClass_3_name() {
                        return class_3_name;
                    }

                    public void setBid(String bid) {
                        this.bid = bid;
                    }

                    public void setBrand_id(String brand_id) {
                        this.brand_id = brand_id;
                    }

                    public void setClass_1(String class_1) {
                        this.class_1 = class_1;
                    }

                    public void setClass_1_name(String class_1_name) {
                        this.class_1_name = class_1_name;
                    }

                    public void setClass_2(String class_2) {
                        this.class_2 = class_2;
                    }

                    public void setClass_2_name(String class_2_name) {
                        this.class_2_name = class_2_name;
                    }

                    public void setClass_3(String class_3) {
                        this.class_3 = class_3;
                    }

                    public void setClass_3_name(Object class_3_name) {
                        this.class_3_name = class_3_name;
                    }
                }
            }

            /**
             * Same attribute set as the other Object-id letter beans and the last nested type in
             * this file; like the rest, it holds data only.
             */
            public static class ZBean {
                private List<BindClassListBean> bind_class_list;
                private String brand_apply;
                private String brand_bieming;
                private String brand_class;
                private String brand_id;
                private String brand_initial;
                private String brand_name;
                private String brand_pic;
                private String brand_recommend;
                /**
                 * Text sort key with lexical ordering.
                 */
                private String brand_sort;
                /**
                 * Object-typed id.
                 */
                private Object class_id;
                private String is_buyout;
                private String is_consignment;
                private String show_type;
                private String store_id;

                public List<BindClassListBean> getBind_class_list() {
                    return bind_class_list;
                }

                public String getBrand_apply() {
                    return brand_apply;
                }

                public String getBrand_bieming() {
                    return brand_bieming;
                }

                public String getBrand_class() {
                    return brand_class;
                }

                public String getBrand_id() {
                    return brand_id;
                }

                public String getBrand_initial() {
                    return brand_initial;
                }

                public String getBrand_name() {
                    return brand_name;
                }

                public String getBrand_pic() {
                    return brand_pic;
                }

                public String getBrand_recommend() {
                    return brand_recommend;
                }

                public String getBrand_sort() {
                    return brand_sort;
                }

                /**
                 * Returns Object; convert before comparing with String ids.
                 */
                public Object getClass_id() {
                    return class_id;
                }

                public String getIs_buyout() {
                    return is_buyout;
                }

                public String getIs_consignment() {
                    return is_consignment;
                }

                public String getShow_type() {
                    return show_type;
                }

                public String getStore_id() {
                    return store_id;
                }

                /**
                 * Shares the passed list rather than copying it.
                 */
                public void setBind_class_list(List<BindClassListBean> bind_class_list) {
                    this.bind_class_list = bind_class_list;
                }

                public void setBrand_apply(String brand_apply) {
                    this.brand_apply = brand_apply;
                }

                public void setBrand_bieming(String brand_bieming) {
                    this.brand_bieming = brand_bieming;
                }

                public void setBrand_class(String brand_class) {
                    this.brand_class = brand_class;
                }

                public void setBrand_id(String brand_id) {
                    this.brand_id = brand_id;
                }

                public void setBrand_initial(String brand_initial) {
                    this.brand_initial = brand_initial;
                }

                public void setBrand_name(String brand_name) {
                    this.brand_name = brand_name;
                }

                public void setBrand_pic(String brand_pic) {
                    this.brand_pic = brand_pic;
                }

                public void setBrand_recommend(String brand_recommend) {
                    this.brand_recommend = brand_recommend;
                }

                public void setBrand_sort(String brand_sort) {
                    this.brand_sort = brand_sort;
                }

                /**
                 * Stores any object, null included.
                 */
                public void setClass_id(Object class_id) {
                    this.class_id = class_id;
                }

                public void setIs_buyout(String is_buyout) {
                    this.is_buyout = is_buyout;
                }

                public void setIs_consignment(String is_consignment) {
                    this.is_consignment = is_consignment;
                }

                public void setShow_type(String show_type) {
                    this.show_type = show_type;
                }

                public void setStore_id(String store_id) {
                    this.store_id = store_id;
                }

                /**
                 * ZBean's nested binding type, separate from the same-named classes in the other
                 * letter beans.
                 */
                public static class BindClassListBean {

                    private String bid;
                    private String brand_id;
                    private String class_1;
                    private String class_1_name;
                    private String class_2;
                    private String class_2_name;
                    private String class_3;
                    /**
                     * Object-typed level-three name.
                     */
                    private Object class_3_name;

                    public String getBid() {
                        return bid;
                    }

                    public String getBrand_id() {
                        return brand_id;
                    }

                    public String getClass_1() {
                        return class_1;
                    }

                    public String getClass_1_name() {
                        return class_1_name;
                    }

                    public String getClass_2() {
                        return class_2;
                    }

                    public String getClass_2_name() {
                        return class_2_name;
                    }

                    public String getClass_3() {
                        return class_3;
                    }

                    /**
                     * Returns Object, unlike the String getters for levels one and two.
                     */
                    public Object getClass_3_name() {
                        return class_3_name;
                    }

                    public void setBid(String bid) {
                        this.bid = bid;
                    }

                    public void setBrand_id(String brand_id) {
                        this.brand_id = brand_id;
                    }

                    public void setClass_1(String class_1) {
                        this.class_1 = class_1;
                    }

                    public void setClass_1_name(String class_1_name) {
                        this.class_1_name = class_1_name;
                    }

                    public void setClass_2(String class_2) {
                        this.class_2 = class_2;
                    }

                    public void setClass_2_name(String class_2_name) {
                        this.class_2_name = class_2_name;
                    }

                    public void setClass_3(String class_3) {
                        this.class_3 = class_3;
                    }

                    /**
                     * Overwrites the stored value without conversion.
                     */
                    public void setClass_3_name(Object class_3_name) {
                        this.class_3_name = class_3_name;
                    }
                }
            }
        }
    }
}
