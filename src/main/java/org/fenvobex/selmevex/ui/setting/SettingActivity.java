/*
 * Hosts the settings screen. The activity sets up a toolbar and places a SettingFragment. The
 * fragment inflates the settings XML, loads a key/value map from an asset and attaches a change or
 * click listener to each preference it looks up by key. Switch listeners copy new values into one
 * shared AppSettings object, and shared listener classes such as SettingChangeListener tell their
 * preferences apart by an integer index. Non-null activity results are handed to a DeferredAction
 * on a worker pool.
 */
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
import org.fenvobex.selmevex.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import androidx.fragment.app.FragmentTransaction;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.HashMap;
import java.util.regex.Pattern;

public class SettingActivity extends base.Activity2 {
    public static final int NO_RESULT_CODE = 0;

    public static class SettingFragment extends PreferenceFragmentCompat {
        /**
         * Assigned in the static block rather than at its declaration, so it is not a compile-time
         * constant. Reads from the listener classes are therefore not inlined, and they trigger
         * initialization of this class, which runs the block below.
         */
        public static final int INIT_MARKER;
        /**
         * Raw map from trimmed key to trimmed value, filled by loadSettingsMap. Each fragment
         * instance gets its own map.
         */
        public final HashMap settingMap = new HashMap();

        static {
            INIT_MARKER = 0;
            // The decoded result is discarded; the call runs once, when the class is initialized.
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
        }

        /**
         * Reads an HTML asset, injects the current theme colour and shows the page in a WebView
         * inside a dialog. assetName is appended to a decoded path prefix, so it is resolved
         * relative to that prefix.
         */
        public static void showHtmlDialog(Context context, String assetName, String title) {
            // String.replace substitutes every literal occurrence of the decoded placeholder, not
            // a regex match and not only the first one.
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
            // Color.parseColor throws IllegalArgumentException if the decoded text is not a colour
            // format it accepts.
            webView.setBackgroundColor(Color.parseColor(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            ));
            // The base URL and the history URL are both null. The two decoded strings fill the
            // MIME type and encoding arguments.
            webView.loadDataWithBaseURL(
                null, 
                htmlContent, 
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{}), 
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{}), 
                null
            );
            MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context, 2131952281);
            dialog.setTitle(title);
            dialog.setView(webView);
            dialog.setPositiveButton(2131886365, null);
            dialog.show();
        }

        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Must run before any findPreference call, because until the XML is inflated every
            // lookup returns null and the calls below throw NullPointerException. Each key must
            // name a preference of the cast type, or a ClassCastException follows.
            setPreferencesFromResource(R.xml.settings, rootKey);
            // The same AppSettings object is handed to every listener below, so all of them change
            // fields on that one object.
            AppSettings settings = AppSettings.instance;
            loadSettingsMap();

            SwitchPreference batteryOptToggle = (SwitchPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            );
            // Example: on an SDK below 23 this is true, so the switch shows checked and is
            // disabled. On 23 or later the result depends on whether the package is exempt from
            // battery optimisation.
            final boolean batteryUnrestricted = isBatteryUnrestricted();
            batteryOptToggle.setChecked(batteryUnrestricted);
            if (!batteryUnrestricted) {
                // Only when the app is not exempt does the switch stay active, with
                // BatteryOptimizationListener reacting to changes.
                batteryOptToggle.setOnPreferenceChangeListener(new BatteryOptimizationListener(this));
            } else {
                // Once exempt, the switch is greyed out and cannot be changed. The switches that
                // follow each get a dedicated listener holding the shared settings, and two of
                // them use SettingChangeListener with indices 5 and 8.
                batteryOptToggle.setShouldDisableView(true);
                batteryOptToggle.setEnabled(false);
            }

            ((SwitchPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(new SecondSwitchListener(this, settings));
            ((SwitchPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(new ThirdSwitchListener(settings));
            ((SwitchPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(new FourthSwitchListener(settings));
            ((SwitchPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(new FifthSwitchListener(settings));
            ((SwitchPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(new SixthSwitchListener(settings));
            ((SwitchPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(new SeventhSwitchListener(settings));
            ((SwitchPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(new EighthSwitchListener(settings));
            ((SwitchPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(new YFlagListener(settings));
            ((SwitchPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(new VFlagListener(settings));
            ((SwitchPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(new WFlagListener(settings));
            ((SwitchPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(new AFlagListener(settings));
            ((SwitchPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(new BFlagListener(settings));
            ((SwitchPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(new SpeechSettingsAlt(settings));
            ((SwitchPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(new FifteenthSwitchListener(settings));
            ((SwitchPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(new SixteenthSwitchListener(settings));
            ((SwitchPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(new SeventeenthSwitchListener(settings));
            ((SwitchPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(new EighteenthSwitchListener(settings));
            ((SwitchPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(new NineteenthSwitchListener(settings));
            ((SwitchPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(new TwentiethSwitchListener(settings));

            ((SwitchPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(
                new SettingChangeListener(settings, 5)
            );
            ((SwitchPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(
                new SettingChangeListener(settings, 8)
            );

            findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            ).setOnPreferenceClickListener(new FirstClickListener(this));
            ((EditTextPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(new FirstTextChangeListener(settings));

            findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            ).setOnPreferenceClickListener(new SecondClickListener(this));
            ((EditTextPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(new SecondTextChangeListener(this, settings));
            ((EditTextPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(new ThirdTextChangeListener(this, settings));
            ((EditTextPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(
                new TextSaveListener(this, settings, 1)
            );

            // Kept in a local because StoreCallback receives the preference itself as well as the
            // settings.
            EditTextPreference aliasPref = (EditTextPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            );
            aliasPref.setOnPreferenceChangeListener(
                new StoreCallback(this, 5, settings, aliasPref)
            );

            ((EditTextPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(
                new TextSaveListener(this, settings, 0)
            );

            ((ListPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(new SettingChangeListener(settings, 0));
            ((ListPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(new SettingChangeListener(settings, 1));
            ((ListPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(new SettingChangeListener(settings, 2));
            ((ListPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(new SettingChangeListener(settings, 3));
            ((ListPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(new SettingChangeListener(settings, 4));

            ((SeekBarPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(new FirstSeekBarListener(settings));
            ((SeekBarPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(new SecondSeekBarListener(settings));
            ((SeekBarPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            )).setOnPreferenceChangeListener(
                new SettingChangeListener(settings, 6)
            );
            // Across this method SettingChangeListener receives each index from 0 to 8 exactly
            // once: 5 and 8 on switches, 0 to 4 on list preferences, and 6 and 7 on seek bars.
            SeekBarPreference langPriority = (SeekBarPreference) findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            );
            // Stored values below 32 are replaced by AppUtils.getLanguagePriority(), so 31 is
            // overwritten and 32 is kept. A programmatic setValue does not call the change
            // listener, and that listener is attached afterwards anyway.
            if (langPriority.getValue() < 32) {
                langPriority.setValue(AppUtils.getLanguagePriority());
            }
            langPriority.setOnPreferenceChangeListener(
                new SettingChangeListener(settings, 7)
            );

            // The three click listeners are one class told apart by the indices 0, 1 and 2. Each
            // also receives this fragment.
            findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            ).setOnPreferenceClickListener(new PreferenceClickListener(this, 0));
            findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            ).setOnPreferenceClickListener(new PreferenceClickListener(this, 1));
            findPreference(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            ).setOnPreferenceClickListener(new PreferenceClickListener(this, 2));
        }

        /**
         * True when the package is exempt from battery optimisation, or when the device runs below
         * API 23, where that system setting does not exist.
         */
        public final boolean isBatteryUnrestricted() {
            Context context = requireContext();
            String packageName = context.getPackageName();
            // The decoded string is the system service name. The cast fails with
            // ClassCastException if it names a service other than the power manager.
            PowerManager powerManager = (PowerManager) context.getSystemService(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            );
            int sdk = Build.VERSION.SDK_INT;
            // The order matters: isIgnoringBatteryOptimizations was added in API 23, and the
            // short-circuit keeps it from being called on older devices.
            return (sdk < 23) || powerManager.isIgnoringBatteryOptimizations(packageName);
        }

        /**
         * Parses an asset holding one key/value pair per line into settingMap. If a key is
         * repeated, the value from its last line wins.
         */
        public final void loadSettingsMap() {
            String settingsText = FileUtils.readAssetText(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{})
            );
            // An empty line in the middle leaves parts with a single element, so parts[1] throws
            // ArrayIndexOutOfBoundsException. A trailing newline is harmless, because split drops
            // trailing empty strings.
            for (String line : settingsText.split("\n")) {
                // String.split treats the decoded separator as a regular expression. If a line
                // holds the separator twice, parts[1] keeps only the text between the first and
                // second occurrence.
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

    /**
     * Returns true when regex compiles; otherwise it shows the compiler's localized message in a
     * dialog and returns false. Example: "[a-z]+" passes, while "a(b" fails with an unclosed-group
     * message.
     */
    public static boolean isValidRegex(Context context, String regex) {
        try {
            Pattern.compile(regex);
            return true;
        } catch (Exception e) {
            MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context, 2131952281);
            dialog.setTitle(context.getString(2131886430));
            dialog.setMessage(e.getLocalizedMessage());
            dialog.setPositiveButton(
                StringDecoder.decode(new byte[]{}, 
                    new byte[]{}),
                new DialogDismissListener(2)
            );
            dialog.show();
            return false;
        }
    }

    /**
     * Any non-null result starts the work, whatever requestCode and resultCode are. The toast
     * appears at once, while DeferredAction with tag 18 runs on AppUtils' pool, off the UI thread.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as when the launched screen returns without data, ends here with no
        // toast.
        if (data == null) return;
        
        Toast.makeText(this, getString(2131886429), Toast.LENGTH_LONG).show();
        AppUtils.getThreadPool().execute(
            new DeferredAction(18, this, data)
        );
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameToolbarBinding binding = FrameToolbarBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        setSupportActionBar(binding.toolbar);
        
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(2131886144);
        }
        
        // Runs only on first creation. After recreation the FragmentManager restores the existing
        // fragment, and replacing it again would throw that restored instance and its state away.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(2131296826, new SettingFragment(), null);
            transaction.commit();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes this activity rather than navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
