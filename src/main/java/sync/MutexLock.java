package sync;

import android.app.Activity;

import app.speech.PlaybackListener;

/**
 * kind 15: listener of an import started from DownloadVoiceData; the screen closes when the
 * import ends either way. kind 16: the lock object handed to an offline synthesis request.
 */
public final class MutexLock implements PlaybackListener {
	public final int kind;
	public final Object target;
	public volatile boolean locked;

	public MutexLock(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	public MutexLock(int kind, boolean locked) {
		this.kind = kind;
		this.target = null;
		this.locked = locked;
	}

	@Override
	public void onFinish() {
		((Activity) target).finish();
	}

	@Override
	public void onCancel() {
		((Activity) target).finish();
	}
}
