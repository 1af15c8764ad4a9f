/*
 * Supplies values for Guava loading caches, with the kind chosen at construction; kind 0 returns
 * VoiceManager.pickRandomValue for the key. Any other kind turns a speaker id into a started
 * Synthesizer. It finds or builds the Speaker and picks a context. It then either loads a
 * configured engine row from the database for groups with one prefix, or maps the group through
 * SpeexBridge.code2id to a built-in synthesizer class. Unknown ids and missing engine rows fall
 * back to SynthesizerAdapter mode 0 instead of failing, and RemovalHandler's non-zero kind
 * releases these values on eviction.
 */
package app.language;

import codec.StringDecoder;
import app.tts.CloudTtsClient;
import app.tts.CloudTtsEngine;
import app.tts.CronetSpeechEngine;
import app.tts.CronetSpeechSynth;
import app.tts.CronetSynthesizer;
import app.tts.EdgeTtsEngine;
import app.tts.EncryptedTtsEngine;
import app.tts.GenericTtsEngine;
import app.tts.HttpSpeechTask;
import app.tts.RemoteSpeakerProvider;
import app.tts.RemoteSynthesizer;
import app.tts.SpeechRequestTask;
import app.tts.SpeechVoiceLoader;
import app.tts.SynthesisEngine;
import app.tts.TtsStreamClient;
import app.tts.VoiceFetcher;
import app.tts.session.OfflineTtsSession;
import app.tts.session.TtsSessionEngine;
import app.tts5.TtsEngine;
import app.tts6.AudioBuffer;
import app.device.IflytekTtsEngine;
import app.speech.Synthesizer;
import app.speech.SynthesizerAdapter;
import app.speech.SpeechCache;
import app.speech.util.SpeakerCache;
import app.speech.misc.MiscSpeechEngine;
import app.speech3.CerevoiceTtsEngine;
import app.speech4.TtsEngineSession;
import app.speech5.SpeechSynthesizerEngine;
import app.speech5.SpeechTtsEngine;
import app.synth.SpeakerSynthesizer;
import app.local.LocalSpeakerEngine;
import app.voice.VoiceEngine;
import app.audio.AudioSpeechEngine;
import app.log.AppUtils;
import org.fenvobex.selmevex.db.EngineDao_Impl;
import tts.BytedanceTtsEngine;
import tts.google.GoogleTtsEngine;
import tts.offline.OfflineSpeaker;

import android.content.Context;
import android.text.TextUtils;

import app.background.EngineRepository;

import com.google.common.cache.CacheLoader;

import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.db.AppDatabase;
import org.fenvobex.selmevex.tts.engine.Engine;
import org.fenvobex.selmevex.tts.jni.SpeexBridge;
import org.fenvobex.selmevex.tts.speaker.Speaker;


public final class SpeakerLoader extends CacheLoader {
    /**
     * Fixed per instance: 0 selects the random-value loader, and every other value selects the
     * synthesizer loader.
     */
    public final int kind;

    public SpeakerLoader(int i) {
        this.kind = i;
    }

    @Override
    public final Object load(Object obj) {
        // Keys are cast to String, so any cache using this loader must be keyed by strings.
        String str = (String) obj;
        switch (this.kind) {
            case 0:
                return VoiceManager.pickRandomValue(str);
            default:
                Speaker speaker = SpeakerCache.get(str);
                // A speaker id missing from SpeakerCache gets a fresh Speaker built from a fixed
                // group string and the id itself.
                if (speaker == null) speaker = new Speaker(StringDecoder.decode(new byte[]{}, new byte[]{}), str);
                Synthesizer synthesizer;
                // Context choice, construction and start all happen under the SpeechCache class
                // lock. This loader therefore builds one synthesizer at a time, and other code
                // locking on SpeechCache waits meanwhile.
                synchronized (SpeechCache.class) {
                    // Prefers the context held by SpeechCache.serviceRef and falls back to the
                    // application context when that reference is empty.
                    Context c = (Context) SpeechCache.serviceRef.get();
                    if (c == null) c = AppContext.getContext();
                    // Groups with this prefix name a configured engine. Its row is looked up by
                    // the group code, and the database handle from EngineRepository is closed
                    // right after that single query.
                    if (speaker.group.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        String TAG = SpeechCache.TAG;
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        speaker.toString();
                        final String group = speaker.group;
                        AppDatabase appDatabase = EngineRepository.getDatabase();
                        Engine engine = ((EngineDao_Impl) appDatabase.engineDao()).findByCode(group);
                        appDatabase.close();
                        // A missing row is logged together with the group and becomes a mode-0
                        // SynthesizerAdapter instead of an exception.
                        if (engine == null) {
                            AppUtils.logError(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + speaker.group + StringDecoder.decode(new byte[]{}, new byte[]{}));
                            synthesizer = new SynthesizerAdapter(speaker, 0);
                        } else {
                            synthesizer = new HttpSpeechTask(c, engine, speaker);
                        }
                    } else {
                        // code2id maps the group string to an integer. Ids 1 to 36 each select a
                        // synthesizer class, and any other id falls to the default branch.
                        switch (SpeexBridge.code2id(speaker.group)) {
                            case 1:
                                synthesizer = new SpeechSynthesizerEngine(speaker);
                                break;
                            case 2:
                                synthesizer = new SpeechTtsEngine(c, speaker);
                                break;
                            case 3:
                                synthesizer = new OfflineSpeaker(c, speaker);
                                break;
                            case 4:
                                synthesizer = new CronetSpeechEngine(c, speaker);
                                break;
                            case 5:
                                synthesizer = new MiscSpeechEngine(speaker);
                                break;
                            case 6:
                                synthesizer = new TtsSessionEngine(c, speaker);
                                break;
                            case 7:
                                synthesizer = new CronetSpeechSynth(c, speaker);
                                break;
                            case 8:
                                // Id 8 splits on param: one specific param value selects
                                // app.tts.speech.SpeechSynthesizer2, and any other value selects
                                // TtsEngine.
                                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(speaker.param)) {
                                    synthesizer = new app.tts.speech.SpeechSynthesizer2(c, speaker);
                                    break;
                                } else {
                                    synthesizer = new TtsEngine(c, speaker);
                                    break;
                                }
                            case 9:
                                synthesizer = new com.xiaomi.ai.local.LocalTtsEngine(c, speaker);
                                break;
                            case 10:
                                synthesizer = new RemoteSynthesizer(c, speaker);
                                break;
                            case 11:
                                synthesizer = new OfflineTtsSession(c, speaker);
                                break;
                            case 12:
                                synthesizer = new IflytekTtsEngine(c, speaker);
                                break;
                            case 13:
                                synthesizer = new BytedanceTtsEngine(c, speaker);
                                break;
                            case 14:
                                synthesizer = new EncryptedTtsEngine(c, speaker);
                                break;
                            case 15:
                                synthesizer = new CloudTtsEngine(c, speaker);
                                break;
                            case 16:
                                synthesizer = new SpeechVoiceLoader(c, speaker);
                                break;
                            case 17:
                                synthesizer = new EdgeTtsEngine(speaker);
                                break;
                            case 18:
                                synthesizer = new RemoteSpeakerProvider(c, speaker);
                                break;
                            case 19:
                                synthesizer = new CronetSynthesizer(c, speaker);
                                break;
                            case 20:
                                synthesizer = new SpeakerSynthesizer(c, speaker);
                                break;
                            case 21:
                                synthesizer = new AudioBuffer(speaker);
                                break;
                            case 22:
                                synthesizer = new app.tts3.TtsSession(speaker);
                                break;
                            case 23:
                                synthesizer = new app.tts.speaker.TtsSession(speaker);
                                break;
                            case 24:
                                // Id 24 with a null or empty param uses LocalSpeakerEngine; a
                                // non-empty param uses SynthesizerAdapter mode 1.
                                if (TextUtils.isEmpty(speaker.param)) {
                                    synthesizer = new LocalSpeakerEngine(speaker);
                                    break;
                                } else {
                                    synthesizer = new SynthesizerAdapter(speaker, 1);
                                    break;
                                }
                            case 25:
                                synthesizer = new VoiceEngine(c, speaker);
                                break;
                            case 26:
                                synthesizer = new AudioSpeechEngine(c, speaker);
                                break;
                            case 27:
                                synthesizer = new SpeechRequestTask(c, speaker);
                                break;
                            case 28:
                                synthesizer = new CerevoiceTtsEngine(c, speaker);
                                break;
                            case 29:
                                // Id 29 uses app.tts.SpeechSynthesizer2, a different class from
                                // the one id 8 can pick.
                                synthesizer = new app.tts.SpeechSynthesizer2(c, speaker);
                                break;
                            case 30:
                                synthesizer = new CloudTtsClient(c, speaker);
                                break;
                            case 31:
                                synthesizer = new TtsEngineSession(speaker);
                                break;
                            case 32:
                                synthesizer = new GoogleTtsEngine(c, speaker);
                                break;
                            case 33:
                                synthesizer = new VoiceFetcher(c, speaker);
                                break;
                            case 34:
                                synthesizer = new TtsStreamClient(c, speaker);
                                break;
                            case 35:
                                synthesizer = new GenericTtsEngine(c, speaker);
                                break;
                            case 36:
                                synthesizer = new SynthesisEngine(c, speaker);
                                break;
                            default:
                                // Unknown ids get the same mode-0 adapter as a missing engine row.
                                synthesizer = new SynthesizerAdapter(speaker, 0);
                                break;
                        }
                    }
                    // start runs once, inside the lock, before the cache stores the value. If it
                    // throws, nothing is cached and Guava reports the load as failed.
                    synthesizer.start();
                }
                // From here the cache holds the started synthesizer, and RemovalHandler releases
                // it when the entry is removed.
                return synthesizer;
        }
    }
}
