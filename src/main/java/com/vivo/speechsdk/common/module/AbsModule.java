/*
 * Base IModule whose init stores the SpeechContext and returns 0 for success, whose release does
 * nothing and whose getVersion returns null; subclasses still supply getFactory.
 */
package com.vivo.speechsdk.common.module;

import core.SpeechContext;

public abstract class AbsModule implements IModule {

    protected SpeechContext mSpeechContext;

    @Override
    public int init(SpeechContext speechContext) {
        this.mSpeechContext = speechContext;
        return 0;
    }

    @Override
    public void release() {

    }

    @Override
    public String getVersion() {
        return null;
    }
}
