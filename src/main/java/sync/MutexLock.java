package sync;

import android.app.Activity;

import app.speech.PlaybackListener;
import app.tts.engine.SpeechEngine;
import com.vivo.speechsdk.api.SpeechError;

/**
 * kind 15: listener of an import started from DownloadVoiceData or the settings screen; the screen closes when the
 * import ends either way. kind 16: the lock object handed to an offline synthesis request. kind 9: init listener of
 * a speaker session's engine (app.tts.speaker.TtsSession); either result releases the session's readyLatch, and
 * speak() then finds the engine active or fails at once.
 */
public final class MutexLock implements PlaybackListener, SpeechEngine.InitListener {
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

	@Override
	public void onReady() {
		((app.tts.speaker.TtsSession) target).readyLatch.countDown();
	}

	@Override
	public void onError(SpeechError error) {
		((app.tts.speaker.TtsSession) target).readyLatch.countDown();
	}
}
