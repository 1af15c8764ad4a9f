/*
 * Long-press handler shared by three screens, chosen by kind: an engine row's speak button, the
 * login web page and the role rules screen. The owner and data fields are typed Object and cast
 * per kind, so a listener built with the wrong pair fails at the cast.
 */
package app.ui.engines;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.ArrayList;

import org.fenvobex.selmevex.tts.engine.Engine;
import org.fenvobex.selmevex.tts.role.RoleRule;
import org.fenvobex.selmevex.ui.other.LoginActivity;
import org.fenvobex.selmevex.ui.role.RoleActivity;

import app.background.EngineRepository;
import app.background.SpeakerSaveTask;
import app.log.AppUtils;
import app.role.RoleSaveTask;
import app.text.StringDecoder;
import app.tts.ui.ExpandableRuleAdapter;

public final class ItemLongClickListener implements View.OnLongClickListener {

    public final int kind;
    public final Object owner;
    public final Object data;

    public ItemLongClickListener(int kind, Object owner, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final boolean onLongClick(View view) {
        boolean handled = false;
        Object data = this.data;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                EngineListAdapter adapter = (EngineListAdapter) owner;
                ArrayList items = adapter.items;
                EngineViewHolder holder = (EngineViewHolder) data;
                // The position is read at press time so it matches the current list.
                int pos = holder.getAdapterPosition();
                Engine engine = (Engine) items.get(pos);
                String code = engine.code;
                boolean builtIn = EngineRepository.isBuiltInEngine(code);
                // Only built-in engine codes start a SpeakerSaveTask; for others false is
                // returned, so the long press is not consumed.
                if (builtIn) {
                    AppUtils.getThreadPool().execute(new SpeakerSaveTask(code, 1));
                    handled = true;
                }
                return handled;
            case 1:
                LoginActivity activity = (LoginActivity) owner;
                String url = (String) data;
                WebView webView = activity.webView;
                CookieManager cookieManager = activity.cookieManager;
                // Cookies, the WebView cache including disk files, history, form data, SSL choices
                // and web storage are all cleared before the page is loaded again, so the reload
                // starts without stored state.
                cookieManager.removeAllCookies(null);
                // flush writes the cookie removal to storage right away.
                cookieManager.flush();
                webView.clearCache(true);
                webView.clearHistory();
                webView.clearFormData();
                webView.clearSslPreferences();
                WebStorage storage = WebStorage.getInstance();
                storage.deleteAllData();
                activity.webView.loadUrl(url);
                Toast.makeText(activity, activity.getString(2131886475), Toast.LENGTH_SHORT).show();
                return true;
            default:
                int roleMode = RoleActivity.DEFAULT_MODE;
                RoleActivity activity2 = (RoleActivity) owner;
                activity2.getClass();
                // A new rule with an empty second argument is shown in the dialog; RoleSaveTask
                // mode 1 receives the adapter and the same rule object.
                RoleRule rule = new RoleRule(activity2.getString(2131886414), "");
                ExpandableRuleAdapter adapter2 = (ExpandableRuleAdapter) data;
                RoleSaveTask task = new RoleSaveTask(adapter2, rule, 1);
                StringDecoder.showRuleDialog(activity2, rule, task);
                return true;
        }
    }
}
