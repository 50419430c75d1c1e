package com.rentator.zhende.view;

/**
 * 品牌弹窗列表的分组头：同 {@link IndexDecoration}（组头、吸顶、推顶），组名由 {@link #getGroupName(int)} 给出，
 * 设置方法用"group"的叫法。
 */
public abstract class IndexItemDecoration extends IndexDecoration {

    /**
     * The group name of the item at this adapter position.
     */
    public abstract String getGroupName(int position);

    @Override
    public final String getIndexTitle(int position) {
        return getGroupName(position);
    }

    /**
     * Distance from the list's left edge to the group name, in pixels.
     */
    public void setTextPadding(int textPadding) {
        setTextPaddingLeft(textPadding);
    }

    /**
     * Colour of the group header strip.
     */
    public void setGroupBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * Height of the group header strip, in pixels.
     */
    public void setGroupHeight(int groupHeight) {
        setHeaderHeight(groupHeight);
    }
}
