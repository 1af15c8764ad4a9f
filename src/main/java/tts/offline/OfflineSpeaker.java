/*
 * Drives a native offline speech engine behind the Synthesizer interface. The constructor only
 * builds a SpeakerConfig of paths, start() initializes the engine, and speak() converts speed and
 * pitch, checks state and hands off to synthesize(), which sends a JSON request and pulls audio
 * chunks until the engine reports the end, an error or a cancel. shutdown() frees the engine. The
 * volatile flags finished, speaking, cancelled and initialized are shared by these calls, and
 * start() must succeed before speak() can produce audio.
 */
package tts.offline;

import app.util.StringHelper;

import app.log.AppUtils;
import app.util.Logger2;
import app.speech.SynthesisCallback2;
import app.speech.Synthesizer;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.speech.proxy.NativeProxy;
import com.evrovan.speech.tts.util.LogUtil;

import java.util.ArrayList;

import codec.StringDecoder;

import org.json.JSONObject;
import org.fenvobex.selmevex.tts.speaker.Speaker;

import app.util.StringBuilderFactory;

public final class OfflineSpeaker implements Synthesizer {

	public static final String TAG;
	
	/**
	 * Set by shutdown() or a failed start() and never cleared, so start() and speak() refuse work
	 * afterwards.
	 */
	public volatile boolean finished = false;
	
	/**
	 * True while synthesize() runs, so speak() rejects overlapping requests and shutdown()
	 * postpones releasing the engine.
	 */
	public volatile boolean speaking = false;
	
	/**
	 * Created lazily in core_initialize() and set to null once released in shutdown().
	 */
	public NativeProxy nativeProxy;
	
	public final SpeakerConfig config;

	/**
	 * Written by cancel() without the lock so it can interrupt a synthesize() that holds it.
	 */
	public volatile boolean cancelled;
	
	/**
	 * True only after core_initialize() returned 0.
	 */
	public volatile boolean initialized = false;
	
	static {
		StringDecoder.decode(new byte[]{}, new byte[]{});
		TAG = OfflineSpeaker.class.getSimpleName();
		final String[] libs = new String[] {};
		for (int i = 0; i < 6; i++) {
			System.loadLibrary(libs[i]);
		}
		LogUtil.setEnable(false);
	}
	
	/**
	 * Only computes paths here, so no engine work happens until start(). The model path ends with
	 * speaker.code, giving each speaker its own model location.
	 */
	public OfflineSpeaker(Context context, Speaker speaker) {
		final String specialFilePath = context.getExternalFilesDir(StringDecoder.decode(new byte[]{},
				new byte[]{})).getAbsolutePath();
		final String apkPrebuiltPath = context.getApplicationInfo().nativeLibraryDir;
		final String softPath = StringHelper.appendDecoded(new byte[]{},
				new byte[]{}, StringBuilderFactory.newBuilder(apkPrebuiltPath));
		StringHelper.appendDecoded(new byte[]{},
				new byte[]{}, StringBuilderFactory.newBuilder(apkPrebuiltPath));
		config = new SpeakerConfig();
		config.dataPath = StringHelper.appendDecoded(new byte[]{}, new byte[]{},
				StringBuilderFactory.newBuilder(specialFilePath));
		config.frontendPath = StringHelper.appendDecoded(new byte[]{},
				new byte[]{}, StringBuilderFactory.newBuilder(specialFilePath));
		config.modelPath = StringHelper.appendDecoded(new byte[]{}, new byte[]{},
				StringBuilderFactory.newBuilder(specialFilePath)
						.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(speaker.code));
		config.language = StringDecoder.decode(new byte[]{},
				new byte[]{});
		StringDecoder.decode(new byte[]{},
				new byte[]{});
		config.libraryPath = softPath;
	}

	@Override
	public void release() {
		// After a shutdown this returns early, so repeated release() calls do nothing.
		if (finished)
			return;
		shutdown();
		StringDecoder.decode(new byte[]{},
				new byte[]{});
	}

	@Override
	public void start() {
		synchronized(this) {
			if (finished) {
				StringDecoder.decode(new byte[]{}, new byte[]{});
				return;
			}
			StringDecoder.decode(new byte[]{}, new byte[]{});
			try {
				// Any non-zero result or exception falls through and marks the speaker finished.
				if (core_initialize(config) == 0) {
					initialized = true;
					StringDecoder.decode(new byte[]{}, new byte[]{});
					return;
				}
			} catch (Exception ex) {
				AppUtils.logException(TAG,
						StringDecoder.decode(new byte[]{},
						new byte[]{}), ex);
			}
			finished = true;
			initialized = false;
			Logger2.log(TAG,
					StringDecoder.decode(new byte[]{}, new byte[]{}));
		}
	}

	@Override
	public void cancel() {
		cancelled = true;
	}

	@Override
	public void speak(float speed, float pitch, String text, SynthesisCallback2 callback) {
		// Caller speed is rescaled, for example 100 becomes about 2.0, 50 about 1.25 and 0 gives
		// 0.5.
		speed = (float) (speed / 66.7 + 0.5);
		// Caller pitch is divided by 50, so 50 maps to 1.0.
		pitch /= 50.0F;
		synchronized(this) {
			if (!initialized) {
				((SynthesisCallback2) callback).onSpeakFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
				return;
			}
			// This branch clears speaking before calling shutdown(), so the engine is actually
			// released.
			if (finished) {
				speaking = false;
				shutdown();
				((SynthesisCallback2) callback).onSpeakFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
				return;
			}
			if (speaking) {
				((SynthesisCallback2) callback).onSpeakFailed(StringDecoder.decode(new byte[]{},
						new byte[]{}));
				return;
			}
			// Empty text gets resetState() without onSpeakStart().
			if (TextUtils.isEmpty(text)) {
				((SynthesisCallback2) callback).resetState();
				return;
			}
			// Runs under this lock, which blocks other speak() and shutdown() calls until the
			// utterance ends; cancel() still works.
			synthesize(speed, pitch, text, callback);
		}
	}

	public synchronized void shutdown() {
		StringDecoder.decode(new byte[]{},
				new byte[]{});
		// Finished is set before the early returns, so a later shutdown() once speaking ends can
		// complete the release.
		finished = true;
		if (!this.initialized) {
			return;
		}
		if (this.speaking) {
			return;
		}
		if (!TextUtils.isEmpty(config.libraryPath) && nativeProxy != null) {
			nativeProxy.b(config.libraryPath);
			nativeProxy = null;
		}
		this.speaking = false;
		this.initialized = false;
		StringDecoder.decode(new byte[]{},
				new byte[]{});
	}
	
	public void synthesize(float speed, float pitch, String text, SynthesisCallback2 callback) {
		speaking = true;
		final SynthesisCallback2 handler = (SynthesisCallback2) callback;
		handler.onSpeakStart();
		// Holds the whole text as one slice, or nothing if the speaker is already finished.
		final ArrayList<String> slices = new ArrayList<>();
		if (!finished) {
			slices.add(text);
		}
		if (slices.isEmpty()) {
			StringDecoder.decode(new byte[]{},
					new byte[]{});
			StringDecoder.decode(new byte[]{}, new byte[]{});
			handler.resetState();
			speaking = false;
			return;
		}
		// status[0] is read after each pull: positive means a chunk, zero means the end, negative
		// means an error.
		final int[] status = { 0 };
		// Cleared so a cancel aimed at an earlier utterance does not stop this one.
		cancelled = false;
		final JSONObject root = new JSONObject();
		final JSONObject params = new JSONObject();
		try {
			root.put(StringDecoder.decode(new byte[]{},
					new byte[]{}), speed)
				.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pitch)
				.put(StringDecoder.decode(new byte[]{},
					new byte[]{}), false)
				.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
			params.put(StringDecoder.decode(new byte[]{},
					new byte[]{}), root);
			for (String slice : slices) {
				if (!speaking || finished || cancelled) {
					break;
				}
				params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), slice);
				// A non-zero write result ends the loop with speaking still true, so the caller
				// receives resetState().
				final int w = core_write(params.toString());
				if (w != 0) {
					break;
				}
				while (!finished && speaking) {
					final byte[] pcm = nativeProxy.c(status);
					if (cancelled) {
						// drain what the engine still holds
						while (true) {
							nativeProxy.c(status);
							if (!(status[0] > 0)) {
								break;
							}
						}
						break;
					}
					final int code = status[0];
					if (code > 0) {
						handler.onAudioChunk(pcm.length, pcm);
						continue;
					} else if (code == 0) {
						break;
					}
					// Clearing speaking here stops resetState() from being called after
					// onSpeakFailed().
					speaking = false;
					// The error text is decoded from the returned bytes using the platform's
					// default charset.
					final String errorMsg = pcm == null ? null : new String(pcm);
					handler.onSpeakFailed(errorMsg);
					break; // break while
				}
				if (!speaking) {
					break;
				}
			}
			if (speaking) {
				handler.resetState();
			}
			speaking = false;
		} catch (Exception ex) {
			AppUtils.logException(TAG,
					StringDecoder.decode(new byte[]{},
					new byte[]{}), ex);
			handler.onSpeakFailed(ex.getMessage());
			speaking = false;
			// A shutdown() that was postponed because speaking was set is completed here.
			if (finished) {
				shutdown();
			}
		}
	}

	// Returns 0 once the native engine is ready, -1 otherwise.
	private long core_initialize(SpeakerConfig config) throws Exception {
		long res = -1;
		if (nativeProxy == null)
			nativeProxy = new NativeProxy();
		final JSONObject extend = new JSONObject();
		extend.put(StringDecoder.decode(new byte[]{},
				new byte[]{}), LogUtil.isEnable());
		String extendStr = extend.toString()
				.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
		StringDecoder.decode(new byte[]{}, new byte[]{});
		StringDecoder.decode(new byte[]{},
				new byte[]{});
		String softPath = config.libraryPath;
		// res stays -1 unless this call returns non-zero and the second call then returns 0.
		if (nativeProxy.d(softPath, extendStr) != 0) {
			extend.put(StringDecoder.decode(new byte[]{},
					new byte[]{}), config.language);
			extend.put(StringDecoder.decode(new byte[]{},
					new byte[]{}), config.dataPath);
			extend.put(StringDecoder.decode(new byte[]{},
					new byte[]{}), config.modelPath);
			// With org.json, putting null removes that key from the options.
			extend.put(StringDecoder.decode(new byte[]{},
					new byte[]{}), null);
			if (!TextUtils.isEmpty(config.frontendPath))
				extend.put(StringDecoder.decode(new byte[]{},
						new byte[]{}), config.frontendPath);
			extend.put(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
			extendStr = extend.toString()
					.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
			StringDecoder.decode(new byte[]{}, new byte[]{});
			res = nativeProxy.a(extendStr);
		}
		// A shutdown during initialization makes start() fail.
		if (finished || res != 0)
			return -1;
		return 0;
	}

	private int core_write(String s) {
		// Writes are serialized on the proxy object.
		synchronized(nativeProxy) {
			return nativeProxy.native_write(nativeProxy.a, s);
		}
	}

}
