/*
 * Small stand-in for the Hyphenate (Easemob) chat SDK written for this project from the way the
 * app calls it; it is not the library's code. The chat service cannot be had here: this is a
 * plain stand-in that lets the code run, keeping everything in memory.
 */
package com.hyphenate.chat;

/** Group chats; the stand-in has one-to-one chats only, so there are never groups to load. */
public class EMGroupManager {

    EMGroupManager() {
    }

    /** Loads the locally stored groups into memory: there are none in this stand-in. */
    public void loadAllGroups() {
    }
}
