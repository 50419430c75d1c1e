/*
 * Small stand-in for the Hyphenate (Easemob) chat SDK written for this project from the way the
 * app calls it; it is not the library's code. The chat service cannot be had here: this is a
 * plain stand-in that lets the code run, keeping everything in memory.
 */
package com.hyphenate;

/** Result of an asynchronous chat call such as EMClient.login. */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
