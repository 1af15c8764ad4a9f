/*
 * Exports a speaker as a shareable file or shows a "preparing" toast, depending on the mode given
 * at construction. In mode 0 it posts a mode-1 copy of itself to the UI thread for the toast,
 * empties the external cache directory, zips the speaker into a file there and opens a share
 * chooser with a content URI for that file. Any failure in mode 0 is logged and, unless the
 * activity is finishing, reported on the UI thread through ErrorReporter.
 */
package org.fenvobex.selmevex.ui.main.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.log.AppUtils;
import app.log.FileUtils;
import app.speaker2.ErrorReporter;

import codec.StringDecoder;

import java.io.File;

import org.fenvobex.selmevex.R;
import org.fenvobex.selmevex.tts.speaker.Speaker;

public final class ShareSpeakerTask implements Runnable {
	public final int mode;
	public final Context context;
	public final Speaker speaker;

	public ShareSpeakerTask(final Context context, final Speaker speaker, final int mode) {
		this.mode = mode;
		this.context = context;
		this.speaker = speaker;
	}

	// mode 0 exports the speaker to the cache dir and opens the share chooser; any other mode shows a toast
	@Override
	public final void run() {
		final Context context = this.context;
		final Speaker speaker = this.speaker;
		switch (this.mode) {
			case 0: {
				// The cast sits before the try block, so in mode 0 a context that is not an
				// Activity throws ClassCastException out of run instead of reaching the error
				// reporter.
				final Activity activity = (Activity) context;
				try {
					// A finishing activity gets no toast, no file and no chooser.
					if (!activity.isFinishing()) {
						activity.runOnUiThread(new ShareSpeakerTask(context, speaker, 1));
						// Emptying the cache first keeps files from earlier shares from piling up
						// next to the new archive.
						FileUtils.clearDirectory(context.getExternalCacheDir());
						// The name joins speaker.group, a decoded string, speaker.code and another
						// decoded string; if getExternalCacheDir returns null, this throws and the
						// catch below handles it.
						final File share_file = new File(context.getExternalCacheDir().getAbsolutePath(),
								speaker.group + StringDecoder.decode(new byte[]{}, new byte[]{})
										+ speaker.code + StringDecoder.decode(new byte[]{}, new byte[]{}));
						AppUtils.zipSpeaker(speaker, share_file);
						final Intent intent = new Intent(StringDecoder.decode(new byte[]{},
								new byte[]{}));
						// getUriForFile throws IllegalArgumentException when the authority or path
						// does not match a declared FileProvider, which also lands in the catch.
						final Uri uri = FileProvider.getUriForFile(context, StringDecoder.decode(new byte[]{},
								new byte[]{}), share_file);
						intent.putExtra(StringDecoder.decode(new byte[]{},
								new byte[]{}), uri);
						intent.setType(StringDecoder.decode(new byte[]{},
								new byte[]{}));
						// setFlags replaces all flags, so it must come before addFlags or the read
						// grant would be lost; the grant lets the receiving app open the content
						// URI.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_title)));
					}
				} catch (final Exception e) {
					AppUtils.logException("", StringDecoder.decode(new byte[]{},
							new byte[]{}), e);
					if (!activity.isFinishing()) activity.runOnUiThread(new ErrorReporter(context, e, 1));
				}
                return;
			}

			default: {
				// The toast text is formatted with the speaker's name.
				Toast.makeText(context, context.getString(R.string.preparing_share_speaker, speaker.name), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
