/*
 * Small stand-in for the Hyphenate EaseUI library written for this project from the way the app
 * calls it; it is not the library's code. The chat service cannot be had here: this is a plain
 * stand-in that lets the code run (screens built in code on top of the in-memory chat stand-in).
 */
package com.hyphenate.easeui.model;

import java.util.HashSet;
import java.util.Set;

/** Remembers the group chats that hold a message mentioning the current user. */
public class EaseAtMessageHelper {

    private static final EaseAtMessageHelper INSTANCE = new EaseAtMessageHelper();

    private final Set<String> atMeGroups = new HashSet<>();

    private EaseAtMessageHelper() {
    }

    public static EaseAtMessageHelper get() {
        return INSTANCE;
    }

    /** Forgets the mention marker of groupId. */
    public synchronized void removeAtMeGroup(String groupId) {
        atMeGroups.remove(groupId);
    }
}
