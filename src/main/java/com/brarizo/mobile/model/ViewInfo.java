package com.brarizo.mobile.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个可点击视图的信息：位置、大小、在视图树中的路径及其 Hash 标识。
 */
public class ViewInfo {

    public View view;
    /** Position among the parent's children. */
    public int index;
    public int x;
    /** Measured from below the status bar. */
    public int y;
    public int width;
    public int height;
    public boolean shown;
    public float alpha;
    /** Simple class names from the root down to this view. */
    public final List<String> classNames = new ArrayList<String>();
    /** Child indexes along the same path (levels that record none are left out). */
    public final List<Integer> indexes = new ArrayList<Integer>();
    /** Hash of id, activity, class, path and content description: the key click targets use. */
    public String hashId;
}
