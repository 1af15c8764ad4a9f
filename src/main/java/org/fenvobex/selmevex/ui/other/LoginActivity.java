/*
 * Loads a page in a WebView under a toolbar with a search view, using a URL, user agent and title
 * taken from intent extras; an empty URL finishes the activity at once. Setup wires the toolbar
 * buttons, a SearchController over a one-item list holding the URL, and fade listeners that change
 * the content layout when search opens or closes. The WebView gets JavaScript, DOM storage and
 * cookies, a JavaScript bridge and a LoginWebViewClient told whether the user agent lacks a
 * decoded marker. requestCookies runs a script whose result goes to CookieCallback.
 */
package org.fenvobex.selmevex.ui.other;

import app.ui.binding.ToolbarSearchBinding;

import app.selmevex.callback.MultiplexedCallback;

import search.SearchController;

import app.ui.login.CookieCallback;
import app.ui.login.CookieDialogListener;
import app.ui.login.ListProvider;
import app.ui.login.LoginWebViewClient;
import app.ui.login.ActionClickListener;
import app.ui.login.LoginJavascriptInterface;

import app.ui.engines.ItemLongClickListener;
import app.ui.engines.LayoutFadeCallback;
import app.ui.engines.LayoutFadeClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import base.Activity2;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import codec.StringDecoder;

import org.fenvobex.selmevex.R;

public class LoginActivity extends Activity2 {
    public static final int DEFAULT_FLAGS = 0;
    public static final int DEFAULT_MODE = 0;
    public final HashMap headers = new HashMap();
    /**
     * Set to true by requestCookies before the cookie script is evaluated.
     */
    public final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * CookieManager.getInstance returns the process-wide manager, so cookie settings here affect
     * every WebView in the app.
     */
    public final CookieManager cookieManager = CookieManager.getInstance();
    public final AtomicReference pendingResult = new AtomicReference((Object) null);
    public ToolbarSearchBinding binding;
    public SearchView searchView;
    public WebView webView;

    @Override
    public final void onBackPressed() {
        // An expanded search view is collapsed first; only a collapsed one lets Back leave the
        // activity.
        if (this.searchView.isIconified()) {
            super.onBackPressed();
        } else {
            this.searchView.setIconified(true);
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolbarSearchBinding binding = ToolbarSearchBinding.inflate(this.getLayoutInflater());
        this.binding = binding;
        this.setContentView(binding.root);
        this.setSupportActionBar(this.binding.toolbar);
        Intent intent = this.getIntent();
        String url = intent.getStringExtra(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        String userAgent = intent.getStringExtra(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        String title = intent.getStringExtra(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        // Checked before any WebView setup, so nothing is loaded without a URL.
        if (TextUtils.isEmpty(url)) {
            this.finish();
            return;
        }

        // A missing title extra is formatted into the string as "null".
        this.binding.titleView.setText(this.getString(R.string.title_send_google_tts_feedback, title));
        this.webView = (WebView) this.findViewById(R.id.wv_web_view);
        this.binding.secondButton.setOnClickListener(new ActionClickListener(this, 0));
        this.binding.secondButton.setOnLongClickListener(new CookieDialogListener(this));
        // The default fills in before the marker check below, so that check always sees a
        // non-empty user agent.
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        List urls = Collections.singletonList(url);
        SearchView searchView = this.searchView = this.binding.searchView;
        SearchController searchController = new SearchController(this, searchView, new ListProvider(urls, 0));
        ConstraintLayout contentLayout = this.binding.contentLayout;
        // The cloned set captures the layout's current constraints and is shared by both fade
        // listeners.
        ConstraintSet animator = new ConstraintSet();
        animator.clone(contentLayout);
        this.searchView.setOnSearchClickListener(new LayoutFadeClickListener(animator, contentLayout, searchController, 1));
        this.searchView.setOnCloseListener(new LayoutFadeCallback(animator, contentLayout, searchController, 1));
        // Starts the controller with a decoded query; results are handled by MultiplexedCallback
        // mode 12.
        searchController.setQuery(StringDecoder.decode(new byte[]{}, new byte[]{}), new MultiplexedCallback(this, 12));
        this.binding.firstButton.setOnClickListener(new ActionClickListener(this, 1));
        // Passed to LoginWebViewClient so the client can act on whether the marker is present.
        boolean userAgentLacksMarker = !userAgent.contains(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        CookieManager manager = this.cookieManager;
        // Cookies are accepted and flushed to persistent storage before the page loads, so cookies
        // set during login are kept.
        manager.setAcceptCookie(true);
        manager.flush();
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Blocks insecure resources from loading inside a secure page.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setUserAgentString(TextUtils.isEmpty(userAgent)
                ? StringDecoder.decode(new byte[]{}, new byte[]{})
                : userAgent);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        // Wide viewport, overview mode and initial scale 1 together show the page zoomed out to
        // the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        this.webView.setInitialScale(1);
        // The bridge only becomes visible to page scripts on the next load, so it must be added
        // before loadUrl.
        this.webView.addJavascriptInterface(new LoginJavascriptInterface(this),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.webView.setWebViewClient(new LoginWebViewClient(this, userAgentLacksMarker));
        this.webView.loadUrl(url);
        this.binding.firstButton.setOnLongClickListener(new ItemLongClickListener(1, this, url));
    }

    /**
     * Must run on the UI thread, as WebView.evaluateJavascript requires; the script's result
     * string and showResult go to CookieCallback.
     */
    public final void requestCookies(boolean showResult) {
        this.loading.set(true);
        // decoded value is not used
        StringDecoder.decode(new byte[]{}, new byte[]{});
        this.webView.evaluateJavascript(StringDecoder.decode(new byte[]{}, new byte[]{}),
                new CookieCallback(this, showResult));
    }
}
