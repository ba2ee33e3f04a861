/*
 * Bridges calls from page JavaScript in a WebView to native code. Each @JavascriptInterface method
 * forwards its arguments unchanged to the InterceptorCallback given at construction. WebView runs
 * these methods on a background thread, so callback implementations that change views need to
 * switch to the main thread.
 */
package com.pelbetra.base.utils;

import android.webkit.JavascriptInterface;

/*
 * Used to intercept javascript calls in a WebView.
 */
public class JavaScriptInterceptor {

    /**
     * The callback is never null-checked, so a null callback makes every bridged call throw.
     */
    protected InterceptorCallback callback;

    public JavaScriptInterceptor(InterceptorCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void setShowNavigation(boolean show) {
        callback.setShowNavigation(show);
    }

    @JavascriptInterface
    public void setShowTitle(boolean show) {
        callback.setShowTitle(show);
    }

    @JavascriptInterface
    public void setFullscreen(boolean fullscreen) {
        callback.setFullscreen(fullscreen);
    }

    @JavascriptInterface
    public void share(String title, String body) {
        callback.share(title, body);
    }

    @JavascriptInterface
    public void close() {
        callback.close();
    }

    public interface InterceptorCallback {
        void setShowNavigation(boolean show);
        void setShowTitle(boolean show);
        void setFullscreen(boolean fullscreen);
        void share(String title, String body);
        void close();
    }
}
