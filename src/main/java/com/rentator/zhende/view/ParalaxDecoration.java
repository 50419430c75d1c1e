package com.rentator.zhende.view;

/**
 * 搜索品牌弹窗列表的分组头：同 {@link IndexDecoration}（组头、吸顶、下一组顶上来时推走当前组头），
 * 组名由 {@link #getHeaderName(int)} 给出。
 */
public abstract class ParalaxDecoration extends IndexDecoration {

    /**
     * The header (group) name of the item at this adapter position.
     */
    public abstract String getHeaderName(int pos);

    @Override
    public final String getIndexTitle(int position) {
        return getHeaderName(position);
    }

    /**
     * Colour of the header strip.
     */
    public void setHeaderContentColor(int color) {
        setBackgroundColor(color);
    }
}
