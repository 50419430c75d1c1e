/*
 * Posted task that starts a new session through the dispatcher's startSession, using the context
 * given at construction.
 */
package com.brarizo.mobile.dispatch;

import android.content.Context;

/**
 * 应用在后台超过会话超时后回到前台：开始新的会话（新的会话ID和 MSession 记录）。
 */
final class ResumeCheckTask implements Runnable {

    private final RequestDispatcher dispatcher;
    private final Context context;

    ResumeCheckTask(RequestDispatcher dispatcher, Context context) {
        this.dispatcher = dispatcher;
        this.context = context;
    }

    @Override
    public void run() {
        dispatcher.startSession(context);
    }
}
