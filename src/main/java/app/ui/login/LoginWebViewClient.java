package app.ui.login;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import codec.StringDecoder;

import org.fenvobex.selmevex.ui.other.LoginActivity;

/*
* 登录页面的 WebViewClient，页面加载完成后可注入脚本.
*/
public final class LoginWebViewClient extends WebViewClient {
    public final boolean injectScript;

    public final LoginActivity activity;

    public LoginWebViewClient(LoginActivity activity,boolean injectScript) {
        super();
        this.activity=activity;
        this.injectScript = injectScript;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view,url);
        final LoginActivity activity=this.activity;
        activity.pendingResult.set(url);
        if (this.injectScript) {
            WebView webView = activity.webView;
            StringDecoder.decode(new byte[]{}, new byte[]{});
            webView.evaluateJavascript(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        }
        activity.requestCookies(true);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        final String url = request.getUrl().toString();
        view.loadUrl(url);
        return true;
    }
}
