/*
 * Shows a help text in a WebView, preferring an asset whose name carries the current language and
 * falling back to a default asset. onCreate does all the work in one pass: it picks a language
 * tag, searches an asset directory for the matching name, reads the chosen asset, fills in three
 * placeholders and loads the result. The binding field lives from onCreate until onDestroy clears
 * it, and the toolbar's up arrow closes the screen.
 */
package org.fenvobex.selmevex.ui.other;

import codec.StringDecoder;
import app.ui.binding.WebToolbarBinding;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebView;

import base.Activity2;

import app.log.AppUtils;
import app.log.FileUtils;

import java.io.IOException;


import org.fenvobex.selmevex.AppContext;

import settings.AppSettings;

public class TipsActivity extends Activity2 {
    public WebToolbarBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = WebToolbarBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        setSupportActionBar(binding.toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(2131886147);
        }

        // Default asset name, kept when no localized asset matches or when listing the directory
        // fails.
        String fileName = StringDecoder.decode(new byte[] {}, new byte[] {});
        String versionCode = AppSettings.instance.lastVersionCheck;

        if (TextUtils.isEmpty(versionCode)) {
            // API 24 and later expose a locale list whose first entry is the primary language;
            // older releases only have the single deprecated locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                versionCode = getResources().getConfiguration().getLocales().get(0).getLanguage();
            }
            else {
                versionCode = getResources().getConfiguration().locale.getLanguage();
            }
        }
        else {
            // Only the text before the first separator match is kept; a value with no separator
            // stays whole, because split then returns it as its only element.
            versionCode = versionCode.split(StringDecoder.decode(new byte[] {}, new byte[] {}))[0];
        }

        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(new byte[] {}, new byte[] {})).append(versionCode);
        String localizedName = builder.append(StringDecoder.decode(new byte[] {}, new byte[] {})).toString();
        String directory = StringDecoder.decode(new byte[] {}, new byte[] {});
        String[] names = FileUtils.EMPTY_STRINGS;
        AssetManager assets = AppContext.getInstance().getAssets();

        // 若存在对应语言的文件则使用之
        try {
            // assets.list may return null or an empty array; either way the loop is skipped and
            // the default name stays.
            String[] files = assets.list(directory);

            if (files != null && files.length != 0) {
                for (String file : files) {
                    if (file.equals(localizedName)) {
                        fileName = localizedName;
                        break;
                    }
                }
            }
        }
        catch (IOException e) {
            AppUtils.logException("", StringDecoder.decode(new byte[] {}, new byte[] {}), e);
        }

        String filePath = StringDecoder.decode(new byte[] {}, new byte[] {}) + fileName;
        String content = FileUtils.readAssetText(filePath);

        WebView webView = binding.webView;
        String templateValue = StringDecoder.decode(new byte[] {}, new byte[] {});
        String color = StringDecoder.decode(new byte[] {}, new byte[] {});
        String secureSetting = Settings.Secure.getString(getContentResolver(),
                StringDecoder.decode(new byte[] {}, new byte[] {}));

        // Each of the three placeholder strings is replaced by the value at the same index: the
        // theme color, a fixed template value and a string read from secure system settings.
        content = TextUtils.replace(content, new String[] {StringDecoder.decode(new byte[] {}, new byte[] {}),
                StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {})}, new String[] {AppUtils.getThemeColor(this), templateValue, secureSetting}).toString();

        webView.getSettings().setAllowFileAccess(true);
        webView.setBackgroundColor(Color.parseColor(color));
        webView.loadDataWithBaseURL(null, content,
                StringDecoder.decode(new byte[] {}, new byte[] {}),
                StringDecoder.decode(new byte[] {}, new byte[] {}), null);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity rather than navigating to a parent; other items get
        // the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
