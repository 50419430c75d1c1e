/*
 * Event carrying one list item's position from publisher to subscriber.
 */
package com.rentator.zhende.bean;

/**
 * description:记录条目的position
 */

public class EventPosition {
    public int position;

    public EventPosition(int position) {
        this.position = position;
    }
}
