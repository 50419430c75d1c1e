package com.rentator.zhende.vo;

import java.util.List;

/**
 * One sale attribute name (for example "尺码") with its values.
 */
public class SaleAttributeNameVo {

    /**
     * The attribute name shown above its values.
     */
    private String name;

    /**
     * Whether the row is expanded: true shows every value, false only the first three.
     */
    private boolean nameIsChecked;

    /**
     * The values of this attribute, in display order.
     */
    private List<SaleAttributeVo> saleVo;

    public String getName() {
        return name;
    }

    public boolean isNameIsChecked() {
        return nameIsChecked;
    }

    public List<SaleAttributeVo> getSaleVo() {
        return saleVo;
    }
}
