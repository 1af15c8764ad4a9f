// Stand-in for the offline voice engine's composer (the engine and its native library are in no file
// here; its members keep the engine's own short names). d(...) loads a voice from an open voice file and
// sets d; c(markup, session) starts composing the markup's text; each f() step renders one character as
// 24 kHz PCM 16-bit mono (a tone, silence for spaces and punctuation), paced by the markup's speed, and
// returns PENDING until the text is done; e()/a() hand out the rendered audio; g() stops; b() unloads.
package com.google.android.apps.speech.tts.googletts.local.greco3;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.google.android.apps.speech.tts.googletts.audio.AndroidDecoder;
import com.google.android.apps.speech.tts.googletts.proto.Config$ConfigMessage;
import com.google.android.apps.speech.tts.googletts.proto.Markup$ContentBlock;
import com.google.android.apps.speech.tts.googletts.proto.Markup$MarkupMessage;
import com.google.android.apps.speech.tts.googletts.proto.Markup$TextBlock;
import com.google.android.apps.speech.tts.googletts.proto.Session$SessionMessage;

import java.io.IOException;

import app.speech.standin.ToneVoice;
import synthesis.SynthesisStatus;

public class AndroidComposerImpl {
    private static final ToneVoice VOICE = new ToneVoice(24000);

    /** True while a voice is loaded. */
    public boolean d;

    private final AndroidDecoder decoder;
    private String text;
    private int index;
    private float speed = 1f;
    private byte[] pending;

    public AndroidComposerImpl(Context context, AndroidDecoder decoder) {
        this.decoder = decoder;
    }

    /** Loads the voice in the open file; false when it can't be read. */
    public boolean d(ParcelFileDescriptor voiceFile, String voiceDir, Config$ConfigMessage config) {
        try {
            d = voiceFile != null && voiceFile.getStatSize() != 0;
            if (voiceFile != null) voiceFile.close();
        } catch (IOException e) {
            d = false;
        }
        return d;
    }

    public boolean c(Markup$MarkupMessage markup, Session$SessionMessage session) {
        if (!d || markup == null || !markup.hasC()) return false;
        StringBuilder sb = new StringBuilder();
        for (Markup$ContentBlock block : markup.getC().getCList()) {
            for (Markup$TextBlock textBlock : block.getC().getCList()) {
                sb.append(textBlock.getE());
            }
        }
        float s = markup.getC().getD().getF().getC();
        speed = s > 0 ? s : 1f;
        text = sb.toString();
        index = 0;
        pending = null;
        return !text.isEmpty();
    }

    public SynthesisStatus f() {
        if (text == null) return SynthesisStatus.ERROR;
        if (index >= text.length()) {
            text = null;
            return SynthesisStatus.DONE;
        }
        String ch = String.valueOf(text.charAt(index++));
        byte[][] block = {new byte[0]};
        VOICE.synthesize(ch, 50f * Math.max(0.2f, speed), 50f, 1f, (pcm, length) -> {
            block[0] = pcm;
            return false;
        });
        pending = block[0];
        return SynthesisStatus.PENDING;
    }

    public boolean e() {
        return pending != null;
    }

    public byte[] a() {
        byte[] out = pending;
        pending = null;
        return out;
    }

    public void g() {
        text = null;
        pending = null;
    }

    public void b() {
        g();
        d = false;
    }
}
