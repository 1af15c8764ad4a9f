// Stand-in for the vendor voice engine's SWIG module class (its native library can't be had here):
// the pointer conversions its callback wrapper uses, and the engine calls the app's synthesizer makes (engine, voice,
// channel, speak, audio buffer). Loading a voice needs its licence verified, which can't be done here, so every voice
// load is refused; speaking renders the text as 16-bit tones, one per character, with the SSML prosody rate and pitch.
package com.rensavio.cerevoice_eng;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.speech.standin.ToneVoice;

public class cerevoice_eng {
    private static final AtomicLong next = new AtomicLong();
    /** Engine pointer -> sample rate of its loaded voice (0 while none). */
    private static final Map<Long, Integer> engines = new ConcurrentHashMap<>();
    /** Engine pointer -> audio of its channel's last request (a channel's buffer is reused by its next request). */
    private static final Map<Long, short[]> abufs = new ConcurrentHashMap<>();
    private static final Pattern PROSODY = Pattern.compile("(rate|pitch)=\"([0-9.]+)%\"");

    public static SWIGTYPE_p_CPRCEN_engine CPRCEN_engine_new() {
        long ptr = next.incrementAndGet();
        engines.put(ptr, 0);
        return new SWIGTYPE_p_CPRCEN_engine(ptr, false);
    }

    /** 1 when the voice loaded; always 0 here: the licence can't be verified, so it is refused. */
    public static int CPRCEN_engine_load_voice(SWIGTYPE_p_CPRCEN_engine eng, String licensefile, String rootCertificate,
            String voicefile, CPRC_VOICE_LOAD_TYPE loadType) {
        return 0;
    }

    /** A channel handle, 0 when the engine has no voice. */
    public static int CPRCEN_engine_open_default_channel(SWIGTYPE_p_CPRCEN_engine eng) {
        Integer rate = engines.get(SWIGTYPE_p_CPRCEN_engine.getCPtr(eng));
        return rate == null || rate == 0 ? 0 : 1;
    }

    /** Synthesizes the text (plain or SSML) into the channel's audio buffer; null when the channel is not open. */
    public static SWIGTYPE_p_CPRC_abuf CPRCEN_engine_channel_speak(SWIGTYPE_p_CPRCEN_engine eng, int chan, String text,
            int textlen, int flush) {
        long enginePtr = SWIGTYPE_p_CPRCEN_engine.getCPtr(eng);
        Integer sampleRate = engines.get(enginePtr);
        if (sampleRate == null || sampleRate == 0 || chan == 0) {
            return null;
        }
        double rate = 100, pitch = 100;
        Matcher m = PROSODY.matcher(text);
        while (m.find()) {
            if (m.group(1).equals("rate")) rate = Double.parseDouble(m.group(2)); else pitch = Double.parseDouble(m.group(2));
        }
        String plain = text.substring(0, Math.min(textlen, text.length())).replaceAll("<[^>]*>", "")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
        // prosody 100% is the tone voice's normal rate and pitch; the pitch percentage scales the tone frequency.
        float toneRate = (float) (50 * Math.max(20, Math.min(300, rate)) / 100);
        float tonePitch = (float) (50 + 50 * Math.log(Math.max(20, Math.min(300, pitch)) / 100) / Math.log(2));
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        new ToneVoice(sampleRate).synthesize(plain, toneRate, tonePitch, 1f, (chunk, length) -> {
            pcm.write(chunk, 0, length);
            return true;
        });
        byte[] bytes = pcm.toByteArray();
        short[] wav = new short[bytes.length / 2];
        for (int i = 0; i < wav.length; i++) {
            wav[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
        }
        abufs.put(enginePtr, wav);
        return new SWIGTYPE_p_CPRC_abuf(enginePtr, false);
    }

    public static int CPRC_abuf_wav_sz(SWIGTYPE_p_CPRC_abuf abuf) {
        short[] wav = abufs.get(SWIGTYPE_p_CPRC_abuf.getCPtr(abuf));
        return wav == null ? 0 : wav.length;
    }

    public static short CPRC_abuf_wav(SWIGTYPE_p_CPRC_abuf abuf, int i) {
        return abufs.get(SWIGTYPE_p_CPRC_abuf.getCPtr(abuf))[i];
    }

    /** Frees the audio of the channel's last request. */
    public static int CPRCEN_engine_channel_reset(SWIGTYPE_p_CPRCEN_engine eng, int chan) {
        abufs.remove(SWIGTYPE_p_CPRCEN_engine.getCPtr(eng));
        return 1;
    }

    public static int CPRCEN_engine_channel_close(SWIGTYPE_p_CPRCEN_engine eng, int chan) {
        return 1;
    }

    public static void CPRCEN_engine_delete(SWIGTYPE_p_CPRCEN_engine eng) {
        abufs.remove(SWIGTYPE_p_CPRCEN_engine.getCPtr(eng));
        engines.remove(SWIGTYPE_p_CPRCEN_engine.getCPtr(eng));
    }

    public static long CPRCEN_engine_cptr(SWIGTYPE_p_CPRCEN_engine engine) {
        return SWIGTYPE_p_CPRCEN_engine.getCPtr(engine);
    }

    public static SWIGTYPE_p_CPRC_abuf CPRCEN_engine_cptr2abuf(long ptr) {
        return ptr == 0 ? null : new SWIGTYPE_p_CPRC_abuf(ptr, false);
    }
}
