/*
 * Holds one final isHome string, set once by the constructor and read through getIsHome.
 */
package com.rentator.zhende.bean;

public class EventTagSelection {

    public String getIsHome() {
        return isHome;
    }

    private final String isHome;

    public EventTagSelection(String isHome) {
        this.isHome = isHome;
    }

}
