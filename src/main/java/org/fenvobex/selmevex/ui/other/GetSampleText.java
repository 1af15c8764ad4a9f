/*
 * Returns a sample sentence for a requested locale and finishes without showing anything.
 * Language, country and variant extras are read, and any missing one becomes an empty string. When
 * a language is given and differs from the app locale's language, the text comes from
 * AppUtils.getLocalizedString for that locale; otherwise one of the five built-in samples is
 * picked. The text goes back in a result intent with code 0.
 */
package org.fenvobex.selmevex.ui.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.log.AppUtils;

import codec.StringDecoder;

import java.security.SecureRandom;
import java.util.Locale;

import org.fenvobex.selmevex.R;

public class GetSampleText extends Activity {
    public static final int[] SAMPLE_TEXT_IDS = new int[]{R.string.sampletext1, R.string.sampletext2, R.string.sampletext3, R.string.sampletext4, R.string.sampletext5};

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent data = getIntent();
        // getExtras returns null when the intent carries no extras, and these lines then throw.
        final String language = data.getExtras().getString(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        final String country = data.getExtras().getString(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        final String variant = data.getExtras().getString(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        final Intent clientData = new Intent();
        final String Language = (language != null) ? language : "";
        final String Country = (country != null) ? country : "";
        final String Variant = (variant != null) ? variant : "";
        String text;
        // Example: language "en" while the app locale is English takes the else branch; an empty
        // language does too.
        if (!TextUtils.isEmpty(Language) && !AppUtils.getAppLocale().getLanguage().equals(Language)) {
            final Locale localeMatchingISO3Codes = new Locale(Language, Country, Variant);
            text = AppUtils.getLocalizedString(this, localeMatchingISO3Codes);
        } else {
            // nextInt(5) yields 0 to 4, one index per entry of SAMPLE_TEXT_IDS, so adding an id
            // needs this bound raised too.
            text = getString(SAMPLE_TEXT_IDS[new SecureRandom().nextInt(5)]);
        }
        clientData.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), text);
        this.setResult(0, clientData);
        this.finish();
    }
}
