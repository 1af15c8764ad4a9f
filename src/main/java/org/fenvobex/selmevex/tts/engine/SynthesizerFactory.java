/*
 * Maps a speaker's group string to one of four synthesizer classes, creates a new instance on
 * every call and runs its init before returning it. The method is synchronized, so construction
 * and init happen one call at a time.
 */
package org.fenvobex.selmevex.tts.engine;

import android.content.Context;

import com.autonavi.engine.VcsSynthesizer;
import com.baidu.tts.bridge.engine.BdeSynthesizer;
import com.iflytek.msc.MscSynthesizer;
import com.evrovan.speech.tts.core.SogouSynthesizer;

public class SynthesizerFactory {

    private static final String TAG = "SynthesizerFactory";

    public static synchronized ITTSSynthesizer getSynthesizer(Context context, Speaker speaker) {
        ITTSSynthesizer synthesizer = null;
            // A null group is treated as "" and, like any unknown group, falls to default and
            // returns null. MixEngine turns that null into a request error.
            switch (speaker.group == null ? "" : speaker.group) {
                case "msctts":
                    synthesizer = new MscSynthesizer(context, speaker);
                    break;
                case "vcstts":
                    synthesizer = new VcsSynthesizer(context, speaker);
                    break;
                case "bdetts":
                    synthesizer = new BdeSynthesizer(context, speaker);
                    break;
                case "sougou":
                    synthesizer = new SogouSynthesizer(context, speaker);
                    break;
                default:
                    break;
            }
            // init runs here, so MixEngine never calls it on the synthesizers it receives.
            if (synthesizer != null) {
                synthesizer.init();
            }
        return synthesizer;
    }
}
