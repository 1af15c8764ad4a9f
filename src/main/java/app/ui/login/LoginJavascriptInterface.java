package app.ui.login;

import android.webkit.JavascriptInterface;

import org.fenvobex.selmevex.ui.other.LoginActivity;

/**
 * Object that the login page's injected script calls to hand over each value it captured (name and value); the
 * values go to the login screen's map, which its cookie dialog shows and its done button returns.
 */
public final class LoginJavascriptInterface {
    public final LoginActivity activity;

    public LoginJavascriptInterface(LoginActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void capture(String name, String value) {
        activity.headers.put(name, value);
    }
}
