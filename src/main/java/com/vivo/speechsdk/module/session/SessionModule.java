/*
 * Hands out one SessionFactoryImpl, through which callers reach the ASR, TTS and VAD session
 * manager singletons; the LASR getter returns null. release runs the base release first and then
 * each singleton's release in turn: ASR, TTS, VAD.
 */
package com.vivo.speechsdk.module.session;

import core.Factory;

import com.vivo.speechsdk.common.module.AbsModule;
import com.vivo.speechsdk.common.module.ModuleAnno;
import com.vivo.speechsdk.module.api.session.ISessionFactory;
import com.vivo.speechsdk.module.api.session.ISessionManager;

@ModuleAnno(lazyLoad = false)
public class SessionModule extends AbsModule {
    private final ISessionFactory sessionFactory = new SessionFactoryImpl();

    @Override
    public <T extends Factory> T getFactory() {
        // Unchecked cast: the caller's type argument must be one that SessionFactoryImpl
        // satisfies.
        return (T) sessionFactory;
    }

    @Override
    public void release() {
        super.release();
        // The singletons are released but kept, so later getInstance calls return the same
        // objects; for ASR this only stops its debug recorder.
        ASRSessionManager.getInstance().release();
        TTSSessionManager.getInstance().release();
        VADSessionManager.getInstance().release();
    }

    public class SessionFactoryImpl implements ISessionFactory {

        @Override
        public ISessionManager getASRSessionManager() {
            return ASRSessionManager.getInstance();
        }

        @Override
        public ISessionManager getLASRSessionManager() {
            // No LASR manager is provided, so callers must handle null.
            return null;
        }

        @Override
        public ISessionManager getTTSSessionManager() {
            return TTSSessionManager.getInstance();
        }

        @Override
        public ISessionManager getVADSessionManager() {
            return VADSessionManager.getInstance();
        }
    }
}
