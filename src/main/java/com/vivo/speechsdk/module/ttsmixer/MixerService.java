/*
 * Combines two TTS services obtained from ModuleManager and sends each request to one of them,
 * chosen by a mode value or by network signal strength. init moves a state field from idle (0)
 * through initializing (1) to ready (2) under a lock, initializes the first-chosen service, and
 * then falls back to or warms up the other. start needs the ready state; it picks activeService
 * again, initializes it with the saved init bundle if needed, and delegates. pause, resume, stop
 * and isSpeaking act on whichever service was chosen last, and destroy tears down only services
 * that finished init.
 */
package com.vivo.speechsdk.module.ttsmixer;

import android.os.Bundle;
import android.os.Looper;

import app.util.Logger2;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.module.api.net.INetFactory;
import com.vivo.speechsdk.module.api.net.INetworkState;
import com.vivo.speechsdk.module.api.tts.ITTSService;
import com.vivo.speechsdk.module.api.tts.TTSServiceListener;

import codec.StringDecoder;

public class MixerService implements ITTSService {
    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * State values for the state field: idle before init or after destroy, initializing while init
     * runs, ready once init succeeded. The field itself is written with the raw numbers 0, 1 and
     * 2.
     */
    private static final int stateIdle = 0;
    private static final int stateInitializing = 1;
    private static final int stateReady = 2;
    private Looper looper;

    private int state = 0;

    private final Object lock = new Object();

    /**
     * Set from the result of start and flipped by pause and resume. It gates pause, resume and
     * stop so each delegates only on a real transition.
     */
    private boolean playing = false;
    private INetworkState networkState;

    /**
     * True once service1.init returned 0. destroy skips a service whose flag is clear, and start
     * re-runs init for it.
     */
    private volatile boolean service1Ready = false;

    private ITTSService service1;

    private ITTSService service2;

    private ITTSService activeService;
    private Bundle bundle;

    private volatile boolean service2Ready = false;

    /**
     * Routing mode read in init and optionally replaced per start call. 1 forces service1, 2
     * forces service2, and any other value chooses by signal, so the default 5 takes the signal
     * branch.
     */
    private int mode = 5;

    public MixerService(Looper looper) {
        this.looper = looper;
    }

    @Override
    public void connect() {
        ITTSService services1 = this.service1;
        if (services1 != null) {
            services1.connect();
        }
    }

    @Override
    public void destroy() {
        // Only services that finished init are destroyed. A service whose init failed is left as
        // it is.
        if (this.service1Ready) {
            ITTSService services1 = this.service1;
            if (services1 != null) {
                services1.destroy();
            }
        }
        if (this.service2Ready) {
            ITTSService services2 = this.service2;
            if (services2 != null) {
                services2.destroy();
            }
        }
        // The flags are cleared and state returns to idle under the lock, so the next init runs
        // its full setup again.
        this.service1Ready = false;
        this.service2Ready = false;
        this.playing = false;
        synchronized (this.lock) {
            this.state = 0;
        }
    }

    @Override
    public String getSupportSpeakers() {
        ITTSService services1 = this.service1;
        if (services1 != null) {
            return services1.getSupportSpeakers();
        }
        return null;
    }

    @Override
    public int init(Bundle bundle) {
        synchronized (this.lock) {
            int currentState = this.state;
            // At entry, initializing returns 40002 and ready returns 0 without re-initializing.
            // Only idle goes on.
            if (currentState != 1) {
                if (currentState == 2) {
                    return 0;
                }
                this.state = 1;
                this.bundle = bundle;
                this.mode = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Both services are looked up again on every init that starts from idle.
                this.service1 = (ITTSService) ModuleManager.getInstance()
                        .getService(StringDecoder.decode(new byte[]{}, new byte[]{}), bundle, this.looper);
                this.service2 = (ITTSService) ModuleManager.getInstance()
                        .getService(StringDecoder.decode(new byte[]{}, new byte[]{}), bundle, this.looper);
                INetFactory factory = (INetFactory) ModuleManager.getInstance()
                        .getFactory(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (factory != null) {
                    this.networkState = factory.createNetworkState();
                }
                // A second key selects the init mode. 0, also the default when the key is absent,
                // picks by signal and tries to ready both services; any other value initializes
                // service1 only.
                int initMode = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String prefix = Logger2.TAG;
                int result;
                if (initMode == 0) {
                    // Start with service1 on a good signal, else with service2
                    INetworkState currentNetwork = this.networkState;
                    if (currentNetwork != null && currentNetwork.isSignalStrengthGood()) {
                        this.activeService = this.service1;
                    } else {
                        this.activeService = this.service2;
                    }
                    // Example: a weak signal picks service2, and its init result becomes the
                    // return value. service1 is then initialized too, but its outcome only sets
                    // service1Ready, so a service1 failure still returns 0.
                    result = this.activeService.init(bundle);
                    // When service1 was chosen and failed, result becomes service2's init result
                    // while activeService stays service1. start chooses again anyway.
                    if (this.activeService == this.service1) {
                        if (result != 0) {
                            // service1 failed, fall back to service2
                            result = this.service2.init(bundle);
                            if (result == 0) {
                                this.service2Ready = true;
                            }
                        } else {
                            this.service1Ready = true;
                        }
                    } else {
                        if (result == 0) {
                            this.service2Ready = true;
                        }
                        if (this.service1.init(bundle) == 0) {
                            this.service1Ready = true;
                        }
                    }
                } else {
                    this.activeService = this.service1;
                    result = this.activeService.init(bundle);
                    this.service1Ready = result == 0;
                }
                // The lock is already held here; Java monitors are reentrant, so this just enters
                // it again. State becomes ready only on result 0 and otherwise goes back to idle,
                // so a failed init can be retried.
                synchronized (this.lock) {
                    if (result == 0 && this.state == 1) {
                        this.state = 2;
                    } else if (this.state == 1) {
                        this.state = 0;
                    }
                }
                return result;
            }
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String prefix = Logger2.TAG;
        }
        return 40002;
    }

    @Override
    public boolean isSpeaking() {
        ITTSService services = this.activeService;
        if (services != null) {
            return services.isSpeaking();
        }
        return false;
    }

    @Override
    public void pause() {
        // pause and stop act only while playing, and playing becomes true only in resume or after
        // a start that returned 0 on activeService.
        if (this.playing) {
            this.playing = false;
            this.activeService.pause();
        }
    }

    @Override
    public void resume() {
        // resume delegates whenever playing is false and then marks playing true.
        if (!this.playing) {
            this.playing = true;
            this.activeService.resume();
        }
    }

    @Override
    public int start(Bundle bundle, TTSServiceListener serviceListener) {
        // Any state other than ready rejects with 40001 before the bundle is read. state is read
        // here without the lock.
        if (this.state != 2) {
            return 40001;
        }
        // A per-call mode key replaces the stored mode, and the new mode also applies to later
        // calls that omit the key.
        if (bundle.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            this.mode = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        int mode = this.mode;
        String prefix = Logger2.TAG;
        // 1 forces service1, 2 forces service2, anything else picks by signal strength
        if (mode == 1) {
            this.activeService = this.service1;
        } else if (mode == 2) {
            this.activeService = this.service2;
        } else {
            INetworkState networkState2 = this.networkState;
            if (networkState2 == null || !networkState2.isSignalStrengthGood()) {
                this.activeService = this.service2;
            } else {
                this.activeService = this.service1;
            }
        }
        // A service that is not yet ready is initialized here with the bundle saved by init.
        // Example: init mode non-zero readies only service1, so the first start with mode 2
        // initializes service2. If the bundle is null or init fails, start returns 40001.
        if (this.activeService == this.service1) {
            if (!this.service1Ready && this.bundle != null) {
                this.service1Ready = this.activeService.init(this.bundle) == 0;
            }
            if (!this.service1Ready) {
                return 40001;
            }
        } else {
            if (!this.service2Ready && this.bundle != null) {
                this.service2Ready = this.activeService.init(this.bundle) == 0;
            }
            if (!this.service2Ready) {
                return 40001;
            }
        }
        // playing reflects only this call's result, so after a failed start, pause and stop do
        // nothing.
        int result = this.activeService.start(bundle, serviceListener);
        this.playing = result == 0;
        return result;
    }

    @Override
    public void stop() {
        if (this.playing) {
            this.playing = false;
            this.activeService.stop();
        }
    }

    @Override
    public void uploadText(String str, long j) {
        // connect, getSupportSpeakers and uploadText always go to service1, whichever service is
        // active.
        ITTSService services = this.service1;
        if (services != null) {
            services.uploadText(str, j);
        }
    }
}
