package app.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.fenvobex.selmevex.ui.other.LoginActivity;

import app.log.AppUtils;

import codec.StringDecoder;

/**
 * 登录页面按钮的点击处理.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final int action;
    public ActionClickListener(LoginActivity activity,int type) {
        action = type;
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        switch (action){
            default:{
                SearchView searchView = this.activity.searchView;
                if (searchView.isIconified()) {
                    this.activity.finish();
                } else {
                    searchView.setIconified(true);
                }
                break;
            }
            case 0:{
                // 返回收集到的 Cookie 并退出.
                final LoginActivity activity=this.activity;
                // 当前页面地址.
                String domain = (String) activity.pendingResult.get();
                if (domain == null || activity.loading.get()) {
                    Toast.makeText(activity, activity.getString(2131886473), Toast.LENGTH_SHORT).show();
                    break;
                }
                String cookie = activity.cookieManager.getCookie(domain);

                StringDecoder.decode(new byte[]{}, new byte[]{});

                // 解析意图中传入的映射规则.
                Intent intent = activity.getIntent();
                String extraKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                String override = intent.getStringExtra(extraKey);
                Map<String, String> ruleMap = new HashMap<>();
                Map<String, String> cookieMap = new HashMap<>();
                try {
                    JSONObject reshandle = new JSONObject(override);

                    for (Iterator<String> it = reshandle.keys(); it.hasNext(); ) {
                        String key = it.next();
                        if (key.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            ruleMap.put(key.substring(8), reshandle.getString(key));
                        } else if (key.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            cookieMap.put(key.substring(13), reshandle.getString(key));
                        } else if (key.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            ruleMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), reshandle.getString(key));
                        }
                    }
                } catch (JSONException ex) {
                    AppUtils.logException("LoginActivity", StringDecoder.decode(new byte[]{}, new byte[]{}), ex);
                }
                Pair<Map<String, String>, Map<String, String>> handleOverride = new Pair<>(ruleMap, cookieMap);
                // 准备覆盖之后的新 Cookie.
                Map<String, String> cookieRule = handleOverride.first;
                Map<String, String> cookiesToInject = new HashMap<>();
                Set<String> availableCookies = cookieRule.keySet();
                if (TextUtils.isEmpty(cookie)) {
                    AppUtils.logError("LoginActivity", StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    // 提取所需的 Cookie.
                    for (String param : cookie.split(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        int boundary = param.indexOf('=');
                        if (boundary == -1) {
                            if (availableCookies.contains(param)) {
                                cookiesToInject.put(cookieRule.get(param), "");
                            }
                            continue;
                        }
                        String name = param.substring(0, boundary);
                        if (availableCookies.contains(name)) {
                            cookiesToInject.put(cookieRule.get(name), param.substring(boundary + 1));
                        }
                    }
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    // 映射完整的 Cookie 字符串.
                    if (availableCookies.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        cookiesToInject.put(cookieRule.get(StringDecoder.decode(new byte[]{}, new byte[]{})), cookie);
                    }
                }
                ruleMap = handleOverride.second;
                cookieMap = new HashMap<>();
                for (String key : ruleMap.keySet()) {
                    // 把捕获的值映射到目标键.
                    cookieMap.put(ruleMap.get(key), (String) activity.headers.get(key));
                }
                cookiesToInject.putAll(cookieMap);
                // 将这些键值对作为 JSON 对象添加到意图.
                JSONObject cookiesJson = new JSONObject(cookiesToInject);
                Intent resultIntent = new Intent();
                String resultKey = StringDecoder.decode(new byte[]{}, new byte[]{});

                resultIntent.putExtra(resultKey, cookiesJson.toString());
                // 将结果标记为 OK 并返回.
                activity.setResult(Activity.RESULT_OK, resultIntent);
                StringDecoder.decode(new byte[]{}, new byte[]{});
                cookiesJson.toString();
                activity.finish();
                break;
            }
        }}


}
