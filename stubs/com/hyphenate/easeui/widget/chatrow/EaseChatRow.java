/*
 * Small stand-in for the Hyphenate EaseUI library written for this project from the way the app
 * calls it; it is not the library's code. The chat service cannot be had here: this is a plain
 * stand-in that lets the code run (screens built in code on top of the in-memory chat stand-in).
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;

/**
 * A message row. The subclass inflates its layout into this row (onInflateView), looks up its
 * views (onFindViewById), fills them (onSetUpView, onUpdateView) and handles a tap (onBubbleClick).
 */
public abstract class EaseChatRow extends LinearLayout {

    protected final LayoutInflater inflater;
    protected EMMessage message;
    protected int position;
    protected BaseAdapter adapter;
    private EaseChatFragment.EaseChatFragmentHelper helper;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        setOrientation(VERTICAL);
        this.inflater = LayoutInflater.from(context);
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        onInflateView();
        onFindViewById();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen's helper may take the tap; otherwise the row handles it.
                if (helper == null || !helper.onMessageBubbleClick(EaseChatRow.this.message)) {
                    onBubbleClick();
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (helper != null) {
                    helper.onMessageBubbleLongClick(EaseChatRow.this.message);
                }
                return true;
            }
        });
    }

    /**
     * Shows message at position. The message is final once stored in this stand-in, so the
     * status update follows right away.
     */
    public void setUpView(EMMessage message, int position, EaseChatFragment.EaseChatFragmentHelper helper) {
        this.message = message;
        this.position = position;
        this.helper = helper;
        onSetUpView();
        onUpdateView();
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onUpdateView();

    protected abstract void onSetUpView();

    protected abstract void onBubbleClick();
}
