/*
 * Shows a web page in a WebView, taking the URL from the launching intent. The page gets
 * pull-to-refresh, a title taken from the loaded page, and an action bar tinted with the current
 * community's accent colour. JavaScript is enabled, and page scripts can call back through an
 * object exposed as Honeycommb to hide navigation or the title, go fullscreen, share text or close
 * the screen. JavaScript-interface calls arrive off the main thread, so the callbacks that touch
 * views post their work to a main-looper handler. Each view is logged to Amplitude with its URL.
 */
package com.pelbetra.base.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ShareCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amplitude.api.Amplitude;
import com.pelbetra.base.R;
import com.pelbetra.base.presenters.BrowserPresenter;
import com.pelbetra.base.utils.JavaScriptInterceptor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings({"unused", "WeakerAccess"})
public class BrowserActivity extends BaseActivity<BrowserPresenter> implements SwipeRefreshLayout.OnRefreshListener, JavaScriptInterceptor.InterceptorCallback {
    protected static final String EXTRA_URL = "url";

    // Builds the launch intent. onCreate loads whatever string EXTRA_URL holds and logs it.
    public static class IntentBuilder {
        private Intent intent;

        public IntentBuilder(@NonNull Context context) {
            this.intent = new Intent(context, BrowserActivity.class);
        }

        public IntentBuilder setUrl(String url) {
            this.intent.putExtra(EXTRA_URL, url);
            return this;
        }

        public Intent build() {
            return this.intent;
        }
    }

    // Read by onBackPressed. When false, back presses do nothing: they neither step back in page
    // history nor leave the activity.
    public boolean canNavigate = true;
    private Handler handler;

    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.web_view)
    public WebView webView;

    // After each page load, the action bar title becomes the page title and the subtitle shows
    // only the scheme and host, dropping path and query.
    protected WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String url) {
            Uri uri = Uri.parse(url);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(webView.getTitle());
                actionBar.setSubtitle(String.format("%s://%s", uri.getScheme(), uri.getHost()));
            }
        }
    };
    // The refresh spinner stays on while progress is below 100 and stops at 100, so it tracks both
    // the first load and swipe reloads.
    protected WebChromeClient webChromeClient = new WebChromeClient() {
        public void onProgressChanged(WebView webView, int progress) {
            swipeRefresh.setRefreshing(progress < 100);
        }
    };

    @Override
    public BrowserPresenter onCreatePresenter() {
        return new BrowserPresenter(getApiService(), getPreferences(), getConfig(), getUploadManager());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_browser);
        ButterKnife.bind(this);

        redraw();

        swipeRefresh.setOnRefreshListener(this);
        // The spinner is switched on before the first load; the chrome client turns it off at full
        // progress.
        swipeRefresh.setRefreshing(true);

        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);

        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        // Exposes the interceptor to page scripts under the global name Honeycommb, and it reports
        // back through this activity's InterceptorCallback methods.
        webView.addJavascriptInterface(new JavaScriptInterceptor(this), "Honeycommb");
        webView.loadUrl(getIntentUrl());

        // This handler is used by the script callbacks to move UI changes onto the UI thread.
        handler = new Handler(Looper.getMainLooper());

        Map<String, String> opts = new HashMap<>();
        opts.put("url", getIntentUrl());
        Amplitude.getInstance().logEvent("browser_viewed", new JSONObject(opts));
    }

    // The home/up button closes the browser outright instead of stepping back in page history.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    // Back first walks the WebView history and leaves the activity only when there is no history
    // left.
    @Override
    public void onBackPressed() {
        if (canNavigate) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onRefresh() {
        webView.reload();
    }

    // Hiding navigation also disables pull-to-refresh, and both changes happen on the main thread.
    @Override
    public void setShowNavigation(final boolean flag) {
        handler.post(new Runnable() {
            public void run() {
                canNavigate = flag;
                swipeRefresh.setEnabled(flag);
            }
        });
    }

    @Override
    public void setShowTitle(final boolean flag) {
        handler.post(new Runnable() {
            public void run() {
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    if (flag) {
                        actionBar.show();
                    } else {
                        actionBar.hide();
                    }
                }
            }
        });
    }

    // Fullscreen simply inverts both flags, and each change is posted as its own runnable.
    @Override
    public void setFullscreen(boolean flag) {
        setShowNavigation(!flag);
        setShowTitle(!flag);
    }

    // Opens the system chooser with a plain-text share whose subject is the title.
    @Override
    public void share(String title, String body) {
        ShareCompat.IntentBuilder.from(this).setSubject(title).setText(body).setType("text/plain").startChooser();
    }

    @Override
    public void close() {
        handler.post(new Runnable() {
            public void run() {
                finish();
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void redraw() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.cwac_cam2_ic_close_white);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Requires a current community in preferences. The int returned by accentColor() is
            // used directly as the colour.
            actionBar.setBackgroundDrawable(new ColorDrawable(getCurrentCommunity().accentColor()));
        }
    }

    private String getIntentUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }
}
