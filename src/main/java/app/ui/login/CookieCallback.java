package app.ui.login;

import tasks.TaskRunnable;

import android.os.Handler;
import android.webkit.ValueCallback;

import java.util.Map;

import codec.StringDecoder;

import org.fenvobex.selmevex.ui.other.LoginActivity;

/**
 * 接收注入脚本执行结果的回调.
 */
public final class CookieCallback implements ValueCallback<String> {
    public final LoginActivity activity;
    public final boolean retryOnEmpty;

    public CookieCallback(LoginActivity activity,boolean retryOnEmpty) {
        this.activity=activity;
        this.retryOnEmpty = retryOnEmpty;
    }

    @Override
    public void onReceiveValue(String value) {
        int i = LoginActivity.DEFAULT_FLAGS;
        LoginActivity activity=this.activity;

        StringDecoder.decode(new byte[]{}, new byte[]{});

        Map<String, String> capturedMap = activity.headers;
        if (capturedMap.isEmpty() && retryOnEmpty) {
            Handler handler = new Handler();
            // 一秒后重试.
            Runnable runnable = new TaskRunnable(
                 activity,11
            );
            handler.postDelayed(runnable, 1000);
        } else {
            activity.loading.set(false);
        }
    }
}
