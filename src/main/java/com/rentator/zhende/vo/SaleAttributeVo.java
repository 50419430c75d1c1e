package com.rentator.zhende.vo;

/**
 * One value of a sale attribute (for example one size or one colour), with whether it is the
 * selected one.
 */
public class SaleAttributeVo {

    /**
     * The text shown for this value.
     */
    private String value;

    /**
     * Whether this value is selected. Starts false.
     */
    private boolean checked;

    public String getValue() {
        return value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
