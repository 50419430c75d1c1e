/*
 * Holds one page snapshot: a list of view records that callers fill, and an optional screenshot
 * that may stay null.
 */
package com.brarizo.mobile.model;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次快照：当前页面可点击视图的副本和屏幕截图（可能为空）。
 */
public class SnapshotData {

    public final List<ViewInfo> views = new ArrayList<ViewInfo>();

    public Bitmap screenshot;
}
