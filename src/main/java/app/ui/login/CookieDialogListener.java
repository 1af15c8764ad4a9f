package app.ui.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import codec.StringDecoder;

import org.fenvobex.selmevex.ui.other.LoginActivity;

public final class CookieDialogListener implements View.OnLongClickListener {
    public final LoginActivity activity;

    public CookieDialogListener(LoginActivity activity){
        this.activity=activity;
    }
    @Override
    public boolean onLongClick(View v) {
        // 使用可选择的文本显示 Cookie 和捕获的参数.
        final LoginActivity activity=this.activity;
        AtomicReference<String> oRef = activity.pendingResult;
        if (oRef.get() != null && !activity.loading.get()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, 2131952281);
            String title = activity.getString(2131890560);
            builder.setTitle(title);

            StringBuilder sb = new StringBuilder();

            // 添加收集到的 Cookie.
            String domain = oRef.get();
            String cookie = activity.cookieManager.getCookie(domain);
            StringDecoder.decode(new byte[]{}, new byte[]{});
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(cookie)) {
                for (String param : cookie.split(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    int boundary = param.indexOf('=');
                    sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (boundary == -1) {
                        sb.append(param);
                    } else {
                        sb.append(param.substring(0, boundary));
                        sb.append("\n  ");
                        sb.append(param.substring(boundary + 1));
                    }
                    sb.append("\n\n");
                }
            }

            // 添加捕获的参数.
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Map<String, String> headers = activity.headers;
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                sb.append(entry.getKey());
                sb.append("\n  ");
                sb.append(entry.getValue());
                sb.append("\n\n");
            }

            builder.setMessage(sb.toString());
            builder.setPositiveButton(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    new DialogDismissListener(0)
            );
            AlertDialog dialog = builder.create();
            dialog.show();
            TextView messageText = dialog.findViewById(android.R.id.message);
            if (messageText != null) {
                messageText.setTextIsSelectable(true);
            }
            StringDecoder.decode(new byte[]{}, new byte[]{});

        } else {
            Toast.makeText(activity, activity.getString(2131886473), Toast.LENGTH_SHORT).show();
        }
        return true;
    }

}
