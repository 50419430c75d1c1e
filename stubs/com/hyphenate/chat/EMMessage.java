/*
 * Small stand-in for the Hyphenate (Easemob) chat SDK written for this project from the way the
 * app calls it; it is not the library's code. The chat service cannot be had here: this is a
 * plain stand-in that lets the code run, keeping everything in memory.
 */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

/**
 * A chat message: a text body plus extension attributes. The sender's copy is SEND; the copy put
 * into the recipient's conversation is RECEIVE and unread until read.
 */
public class EMMessage {

    public enum Type {
        TXT
    }

    public enum Direct {
        SEND, RECEIVE
    }

    private final Type type;
    private final Direct direct;
    private final EMTextMessageBody body;
    private final Map<String, Object> attributes = new HashMap<>();
    private String from;
    private final String to;
    private final long msgTime;
    private volatile boolean unread;

    private EMMessage(Type type, Direct direct, EMTextMessageBody body, String from, String to, long msgTime) {
        this.type = type;
        this.direct = direct;
        this.body = body;
        this.from = from;
        this.to = to;
        this.msgTime = msgTime;
    }

    /** A text message from the logged-in user to username, not sent yet. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(Type.TXT, Direct.SEND, new EMTextMessageBody(content),
                EMClient.getInstance().getCurrentUser(), username, System.currentTimeMillis());
    }

    public synchronized void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public synchronized void setAttribute(String name, boolean value) {
        attributes.put(name, value);
    }

    /** The string attribute name, or defaultValue when it is missing or not a string. */
    public synchronized String getStringAttribute(String name, String defaultValue) {
        Object value = attributes.get(name);
        return value instanceof String ? (String) value : defaultValue;
    }

    /** The boolean attribute name, or defaultValue when it is missing or not a boolean. */
    public synchronized boolean getBooleanAttribute(String name, boolean defaultValue) {
        Object value = attributes.get(name);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    void setFrom(String from) {
        this.from = from;
    }

    /** The recipient's copy: same content and attributes, received and unread. */
    synchronized EMMessage copyForRecipient() {
        EMMessage copy = new EMMessage(type, Direct.RECEIVE, body, from, to, msgTime);
        copy.attributes.putAll(attributes);
        copy.unread = true;
        return copy;
    }
}
