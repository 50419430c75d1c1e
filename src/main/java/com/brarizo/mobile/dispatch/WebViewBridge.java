/*
 * Enables JavaScript on a WebView and wraps its chrome client so pages can report analytics events
 * through JavaScript prompts. The wrapper treats a prompt that carries a message as an event,
 * passing the message as the event name and the "params" object of the prompt's default value to
 * BfdAgent.onEvent, and forwards everything else to a delegate client. The outer context field
 * supplies the Context used for those events.
 */
package com.brarizo.mobile.dispatch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brarizo.mobile.BfdAgent;
import com.brarizo.mobile.util.CommonUtils;
import com.brarizo.mobile.util.Logger;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public final class WebViewBridge {

    private Context context = null;

    /**
     * With a null webView only the context is stored and no client is installed.
     */
    public WebViewBridge(Context context, WebView webView) {
        this.context = context;
        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView.setWebChromeClient(new DelegatingChromeClient(null));
        }
    }

    public WebViewBridge(Context context, WebView webView, WebChromeClient webChromeClient) {
        this.context = context;
        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView.setWebChromeClient(new DelegatingChromeClient(webChromeClient));
        }
    }

    /**
     * Only the callbacks overridden here reach the delegate; any other WebChromeClient callback
     * runs the base class default.
     */
    final class DelegatingChromeClient extends WebChromeClient {
        WebChromeClient delegate;

        /**
         * A null delegate is replaced by a plain WebChromeClient so forwarding never needs a null
         * check.
         */
        public DelegatingChromeClient(final WebChromeClient delegate) {
            if (delegate == null) this.delegate = new WebChromeClient();
            else this.delegate = delegate;
        }

        @Override
        public final void onCloseWindow(WebView window) {
            delegate.onCloseWindow(window);
        }

        @Override
        public final boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
            return delegate.onCreateWindow(view, dialog, userGesture, resultMsg);
        }

        @Override
        public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return delegate.onJsAlert(view, url, message, result);
        }

        @Override
        public final boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return delegate.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return delegate.onJsConfirm(view, url, message, result);
        }

        @Override
        public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // a non-empty prompt message is treated as an event name sent from the page
            if (!CommonUtils.isEmpty(message)) {
                try {
                    // For prompt("click", '{"params":{"id":"7"}}') this reports event "click" with
                    // {"id":"7"}; a default value that is not JSON or lacks params is logged and
                    // the event is dropped.
                    JSONObject object = (new JSONObject(defaultValue)).getJSONObject("params");
                    BfdAgent.onEvent(context, message, object);
                } catch (Exception e) {
                    Logger.logError("Unhandled exception %s", e.toString());
                }

                // The prompt is confirmed and reported as handled even after a failure, so the
                // delegate never sees named prompts and the page shows no dialog.
                result.confirm();
                return true;
            }
            // Prompts with a null or empty message go to the delegate unchanged.
            return delegate.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            delegate.onProgressChanged(view, newProgress);
        }

        @Override
        public final void onReceivedIcon(WebView view, Bitmap icon) {
            delegate.onReceivedIcon(view, icon);
        }

        @Override
        public final void onReceivedTitle(WebView view, String title) {
            delegate.onReceivedTitle(view, title);
        }

        @Override
        public final void onRequestFocus(WebView view) {
            delegate.onRequestFocus(view);
        }
    }
}
