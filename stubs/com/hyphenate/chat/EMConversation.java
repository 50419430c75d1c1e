/*
 * Small stand-in for the Hyphenate (Easemob) chat SDK written for this project from the way the
 * app calls it; it is not the library's code. The chat service cannot be had here: this is a
 * plain stand-in that lets the code run, keeping everything in memory.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/** One user's one-to-one conversation with another user, holding that user's copies of the messages. */
public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String conversationId;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    /** The other member's user name. */
    public String conversationId() {
        return conversationId;
    }

    /** Same as conversationId() (older name). */
    public String getUserName() {
        return conversationId;
    }

    /** Always a one-to-one chat in this stand-in. */
    public EMConversationType getType() {
        return EMConversationType.Chat;
    }

    public boolean isGroup() {
        return getType() != EMConversationType.Chat;
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.setUnread(false);
        }
    }

    /** The newest message, or null when there is none. */
    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** The messages, oldest first (a copy of the list). */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    synchronized void appendMessage(EMMessage message) {
        messages.add(message);
    }
}
