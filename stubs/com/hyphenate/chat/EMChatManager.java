/*
 * Small stand-in for the Hyphenate (Easemob) chat SDK written for this project from the way the
 * app calls it; it is not the library's code. The chat service cannot be had here: this is a
 * plain stand-in that lets the code run, keeping everything in memory.
 */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Messages and conversations of the logged-in user. The store is static and shared by the whole
 * process, keyed by user name, so the other member of a conversation sees a message once logged in.
 */
public class EMChatManager {

    /** owner user name -> (other member's user name -> conversation). */
    private static final Map<String, Map<String, EMConversation>> STORE = new HashMap<>();

    EMChatManager() {
    }

    /**
     * Stores the message in the sender's conversation with the recipient and a received, unread
     * copy in the recipient's conversation with the sender. Without a logged-in sender nothing is sent.
     */
    public void sendMessage(EMMessage message) {
        if (message == null || message.getTo() == null) {
            return;
        }
        if (message.getFrom() == null) {
            message.setFrom(EMClient.getInstance().getCurrentUser());
        }
        String from = message.getFrom();
        String to = message.getTo();
        if (from == null) {
            return;
        }
        synchronized (STORE) {
            conversationOf(from, to).appendMessage(message);
            if (!from.equals(to)) {
                conversationOf(to, from).appendMessage(message.copyForRecipient());
            }
        }
    }

    /** Loads the stored conversations into memory: they are always in memory here. */
    public void loadAllConversations() {
    }

    /** The logged-in user's conversation with username, or null when there is none. */
    public EMConversation getConversation(String username) {
        String owner = EMClient.getInstance().getCurrentUser();
        if (owner == null || username == null) {
            return null;
        }
        synchronized (STORE) {
            Map<String, EMConversation> conversations = STORE.get(owner);
            return conversations == null ? null : conversations.get(username);
        }
    }

    /** The logged-in user's conversations by the other member's user name (a copy). */
    public Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> result = new LinkedHashMap<>();
        String owner = EMClient.getInstance().getCurrentUser();
        if (owner == null) {
            return result;
        }
        synchronized (STORE) {
            Map<String, EMConversation> conversations = STORE.get(owner);
            if (conversations != null) {
                result.putAll(conversations);
            }
        }
        return result;
    }

    /** Removes the logged-in user's conversation with username; true if there was one. */
    public boolean deleteConversation(String username, boolean deleteMessages) {
        String owner = EMClient.getInstance().getCurrentUser();
        if (owner == null) {
            return false;
        }
        synchronized (STORE) {
            Map<String, EMConversation> conversations = STORE.get(owner);
            return conversations != null && conversations.remove(username) != null;
        }
    }

    /** Unread messages over all the logged-in user's conversations. */
    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    private static EMConversation conversationOf(String owner, String other) {
        Map<String, EMConversation> conversations = STORE.get(owner);
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            STORE.put(owner, conversations);
        }
        EMConversation conversation = conversations.get(other);
        if (conversation == null) {
            conversation = new EMConversation(other);
            conversations.put(other, conversation);
        }
        return conversation;
    }
}
