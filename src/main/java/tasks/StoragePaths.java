package tasks;

import android.app.Application;

import app.speech2.SpeechBootstrap;

import com.vivo.speechsdk.api.SpeechError;
import com.vivo.speechsdk.common.module.ModuleManager;

import core.SpeechContext;
import dispatch.DispatchHolder;

/** Speech SDK start-up run on the pool (kind 8): sets up the storage paths and context, then tells the callback. */
public final class StoragePaths implements Runnable {
    public final int kind;
    public final Object config;
    public final Object target;

    public StoragePaths(int kind, Object config, Object target) {
        this.kind = kind;
        this.config = config;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind != 8) {
            throw new IllegalArgumentException("kind " + kind);
        }
        DispatchHolder callback = SpeechBootstrap.callback;
        try {
            SpeechContext speechContext = SpeechBootstrap.createSessionConfig((Application) target, (DispatchHolder) config);
            ModuleManager manager = ModuleManager.getInstance();
            manager.setSpeechContext(speechContext);
            manager.register(ModuleManager.MODULE_SESSION);
            manager.register(ModuleManager.MODULE_PLAYER);
            manager.register(ModuleManager.MODULE_NET);
            manager.register(ModuleManager.MODULE_TTS_ONLINE);
            manager.register(ModuleManager.MODULE_TTS_MIXER);
        } catch (RuntimeException e) {
            SpeechBootstrap.state = 0;
            if (callback != null) {
                callback.logSpeechError(new SpeechError(20111));
            }
            return;
        }
        SpeechBootstrap.state = 2;
        if (callback != null) {
            callback.stopPolling();
        }
    }
}
