/*
 * Sends the visual-tracking connection's kept, failed messages again through the shared Uploader.
 */
package com.brarizo.mobile.tracker;

/**
 * 重发可视化埋点连接中发送失败而保留下来的报文。
 */
final class Flusher {

    static void flush() {
        Uploader.getInstance().resendPending();
    }
}
