/*
 * Handles a voice-data download from either the launching intent or a result. If the launch
 * intent's action equals a decoded string, that intent goes to a ProxyTask on the thread pool.
 * Otherwise it starts another activity for result with request code 1. A result with data is
 * passed to a ProxyTask guarded by a MutexLock; anything else finishes the activity.
 */
package org.fenvobex.selmevex.ui.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import app.log.AppUtils;
import app.log.ProxyTask;

import codec.StringDecoder;

import dispatch.DispatchHolder;

import sync.MutexLock;

public class DownloadVoiceData extends Activity {
	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && data != null) {
			AppUtils.getThreadPool().execute(new ProxyTask(this, data, new MutexLock(this, 15)));
		} else
			this.finish();
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this precedes
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		if (intent != null && StringDecoder.decode(new byte[]{},
				new byte[]{}).equals(intent.getAction()))
			AppUtils.getThreadPool().execute(new ProxyTask(this, intent, new DispatchHolder(this, 18)));
		else {
			final Intent intent2 = new Intent(StringDecoder.decode(new byte[]{},
					new byte[]{}));
			intent2.setType(StringDecoder.decode(new byte[]{},
					new byte[]{}));
			intent2.addCategory(StringDecoder.decode(new byte[]{},
					new byte[]{}));
			this.startActivityForResult(intent2, 1);
		}
	}
}
