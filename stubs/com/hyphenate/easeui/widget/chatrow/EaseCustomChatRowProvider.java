/*
 * Small stand-in for the Hyphenate EaseUI library written for this project from the way the app
 * calls it; it is not the library's code. The chat service cannot be had here: this is a plain
 * stand-in that lets the code run (screens built in code on top of the in-memory chat stand-in).
 */
package com.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

/** Supplies the app's own message rows to the chat screen. */
public interface EaseCustomChatRowProvider {

    /** How many custom row types getCustomChatRowType returns besides 0 (numbered 1..count). */
    int getCustomChatRowTypeCount();

    /** The custom row type of message, or 0 for the default row. */
    int getCustomChatRowType(EMMessage message);

    /** The row for message, or null for the default row. */
    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
