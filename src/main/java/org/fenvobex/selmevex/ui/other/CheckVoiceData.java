/*
 * Answers a voice-data check right away with no UI: it returns result code 1 with two string
 * lists, a copy of the favorites from AppSettings and a one-item list holding a decoded string,
 * then finishes.
 */
package org.fenvobex.selmevex.ui.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;

import codec.StringDecoder;

import settings.AppSettings;

public class CheckVoiceData extends Activity {
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = new Intent();
        intent.putStringArrayListExtra(StringDecoder.decode(new byte[]{},
                new byte[]{}), new ArrayList<>(AppSettings.instance.favorites));
        intent.putStringArrayListExtra(StringDecoder.decode(new byte[]{},
                new byte[]{}), new ArrayList<>(Collections.singletonList(StringDecoder.decode(new byte[]{},
                new byte[]{}))));
        this.setResult(1, intent);
		this.finish();
	}
}
