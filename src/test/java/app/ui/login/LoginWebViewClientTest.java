package app.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sign-in page's client (the screen stops at a hidden name before it sets it): a followed link loads once. */
@RunWith(RobolectricTestRunner.class)
public class LoginWebViewClientTest {
    @Test
    public void aFollowedLinkIsLoadedOnlyByTheClient() {
        WebView page = new WebView(RuntimeEnvironment.getApplication());
        Uri link = Uri.parse("https://localhost/next");
        WebResourceRequest request = new WebResourceRequest() {
            @Override public Uri getUrl() { return link; }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        boolean handled = new LoginWebViewClient(null, false).shouldOverrideUrlLoading(page, request);
        assertEquals(link.toString(), shadowOf(page).getLastLoadedUrl());
        assertTrue("the client loads the link itself, so the page must not load it a second time", handled);
    }
}
