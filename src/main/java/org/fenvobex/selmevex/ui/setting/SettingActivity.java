package org.fenvobex.selmevex.ui.setting;

import app.selmevex.callback.DeferredAction;
import codec.StringDecoder;
import app.ui.binding.FrameToolbarBinding;
import app.ui.login.DialogDismissListener;
import app.settings.PreferenceClickListener;
import app.settings.SettingChangeListener;
import app.settings.TextSaveListener;
import settings.AppSettings;
import app.store.StoreCallback;
import emoji.TextHelper;
import app.log.AppUtils;
import app.log.FileUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreference;

import java.util.HashMap;
import java.util.regex.Pattern;

public class SettingActivity extends base.Activity2 {
    public static final int NO_RESULT_CODE = 0;

    public static class SettingFragment extends w1.s_2 {
        public static final int INIT_MARKER;
        public final HashMap settingMap = new HashMap();

        static {
            INIT_MARKER = 0;
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
        }

        public static void showHtmlDialog(Context context, String assetName, String title) {
            String htmlContent = FileUtils.readAssetText(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{}).concat(assetName)
            ).replace(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{}), 
                AppUtils.getThemeColor(context)
            );
            WebView webView = new WebView(context);
            webView.getSettings().setAllowFileAccess(true);
            webView.setBackgroundColor(Color.parseColor(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            ));
            webView.loadDataWithBaseURL(
                null, 
                htmlContent, 
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{}), 
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{}), 
                null
            );
            B4.a_2 dialog = new B4.a_2(context, 2131952281);
            h.g_2 alert = (h.g_2) dialog.c;
            alert.d = title;
            alert.r = webView;
            alert.g = alert.a.getText(2131886365);
            alert.h = null;
            dialog.r();
        }

        @Override
        public final void S(String rootKey) {
            T(rootKey);
            AppSettings settings = AppSettings.instance;
            loadSettingsMap();

            SwitchPreference batteryOptToggle = (SwitchPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            );
            final boolean batteryUnrestricted = isBatteryUnrestricted();
            batteryOptToggle.v(batteryUnrestricted);
            if (!batteryUnrestricted) {
                batteryOptToggle.y(new BatteryOptimizationListener(this));
            } else {
                batteryOptToggle.B(true);
                batteryOptToggle.w();
            }

            ((SwitchPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(new SecondSwitchListener(this, settings));
            ((SwitchPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(new ThirdSwitchListener(settings));
            ((SwitchPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(new FourthSwitchListener(settings));
            ((SwitchPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(new FifthSwitchListener(settings));
            ((SwitchPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(new SixthSwitchListener(settings));
            ((SwitchPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(new SeventhSwitchListener(settings));
            ((SwitchPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(new EighthSwitchListener(settings));
            ((SwitchPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(new YFlagListener(settings));
            ((SwitchPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(new VFlagListener(settings));
            ((SwitchPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(new WFlagListener(settings));
            ((SwitchPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(new AFlagListener(settings));
            ((SwitchPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(new BFlagListener(settings));
            ((SwitchPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(new SpeechSettingsAlt(settings));
            ((SwitchPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(new FifteenthSwitchListener(settings));
            ((SwitchPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(new SixteenthSwitchListener(settings));
            ((SwitchPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(new SeventeenthSwitchListener(settings));
            ((SwitchPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(new EighteenthSwitchListener(settings));
            ((SwitchPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(new NineteenthSwitchListener(settings));
            ((SwitchPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(new TwentiethSwitchListener(settings));

            ((SwitchPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(
                new SettingChangeListener(settings, 5)
            );
            ((SwitchPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(
                new SettingChangeListener(settings, 8)
            );

            R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            ).f = new FirstClickListener(this);
            ((EditTextPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(new FirstTextChangeListener(settings));

            R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            ).f = new SecondClickListener(this);
            ((EditTextPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(new SecondTextChangeListener(this, settings));
            ((EditTextPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(new ThirdTextChangeListener(this, settings));
            ((EditTextPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(
                new TextSaveListener(this, settings, 1)
            );

            EditTextPreference aliasPref = (EditTextPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            );
            aliasPref.y(
                new StoreCallback(this, 5, settings, aliasPref)
            );

            ((EditTextPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(
                new TextSaveListener(this, settings, 0)
            );

            ((ListPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(new SettingChangeListener(settings, 0));
            ((ListPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(new SettingChangeListener(settings, 1));
            ((ListPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(new SettingChangeListener(settings, 2));
            ((ListPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(new SettingChangeListener(settings, 3));
            ((ListPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(new SettingChangeListener(settings, 4));

            ((SeekBarPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(new FirstSeekBarListener(settings));
            ((SeekBarPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(new SecondSeekBarListener(settings));
            ((SeekBarPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).y(
                new SettingChangeListener(settings, 6)
            );
            SeekBarPreference langPriority = (SeekBarPreference) R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            );
            if (langPriority.B() < 32) {
                langPriority.C(AppUtils.getLanguagePriority());
            }
            langPriority.y(
                new SettingChangeListener(settings, 7)
            );

            R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            ).f = new PreferenceClickListener(this, 0);
            R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            ).f = new PreferenceClickListener(this, 1);
            R(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            ).f = new PreferenceClickListener(this, 2);
        }

        public final boolean isBatteryUnrestricted() {
            Context context = L();
            String packageName = context.getPackageName();
            PowerManager powerManager = (PowerManager) context.getSystemService(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            );
            int sdk = Build.VERSION.SDK_INT;
            return (sdk < 23) || powerManager.isIgnoringBatteryOptimizations(packageName);
        }

        public final void loadSettingsMap() {
            String settingsText = FileUtils.readAssetText(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            );
            for (String line : settingsText.split("\n")) {
                String[] parts = line.split(
                    StringDecoder.decode(new byte[]{}, 
                        new byte[]{})
                );
                settingMap.put(
                    TextHelper.trimWhitespace(parts[0]), 
                    TextHelper.trimWhitespace(parts[1])
                );
            }
        }
    }

    public static boolean isValidRegex(Context context, String regex) {
        try {
            Pattern.compile(regex);
            return true;
        } catch (Exception e) {
            B4.a_2 dialog = new B4.a_2(context, 2131952281);
            h.g_2 alert = (h.g_2) dialog.c;
            alert.d = context.getString(2131886430);
            alert.f = e.getLocalizedMessage();
            dialog.p(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{}),
                new DialogDismissListener(2)
            );
            dialog.r();
            return false;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        
        Toast.makeText(this, getString(2131886429), 1).show();
        AppUtils.getThreadPool().execute(
            new DeferredAction(18, this, data)
        );
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameToolbarBinding binding = FrameToolbarBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        s(binding.toolbar);
        
        a.a_2 actionBar = l();
        if (actionBar != null) {
            actionBar.S(true);
            actionBar.X(2131886144);
        }
        
        if (savedInstanceState == null) {
            g0.u_2 fragmentHolder = (g0.u_2) s.b;
            g0.J_2 fragmentManager = fragmentHolder.d;
            g0.a_2 transaction = new g0.a_2(fragmentManager);
            transaction.j(2131296826, new SettingFragment(), null);
            transaction.e(false);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
