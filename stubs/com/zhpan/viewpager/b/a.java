/*
 * Small stand-in for the zhpan viewpager (banner) library written for this project from the way the
 * app calls it; it is not the library's code. The names a / b are the shrunk names the app uses.
 */
package com.zhpan.viewpager.b;

/**
 * Holder creator: gives CircleViewPager a new page holder for each page it builds.
 */
public interface a<VH extends b> {

    VH a();
}
