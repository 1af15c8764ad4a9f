/*
 * Runs when the owner's TextToSpeech engine finishes initializing: it records readiness and, on
 * success, brings the stored Speaker in line with the configured voice. When a voice style is set,
 * the matching engine voice is found; if its locale or the style differs from the speaker's, the
 * speaker is updated and saved asynchronously. With no style, the speaker is reset to fixed
 * defaults and the system locale. The owner's init latch is released and then cleared on every
 * path.
 */
package app.tts;

import codec.StringDecoder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.text.TextUtils;

import java.util.Set;

import org.fenvobex.selmevex.tts.speaker.Speaker;

import app.log.AppUtils;
import app.speech.util.SpeakerHelper;
import app.util.StringHelper;

public final class VoiceInitListener implements TextToSpeech.OnInitListener {
  public final SynthesisEngine owner;

  public VoiceInitListener(SynthesisEngine owner) {
    this.owner = owner;
  }

  @Override
  public void onInit(int status) {
    SynthesisEngine synthesizer = owner;
    String voiceStyle = synthesizer.voiceStyle;
    String voiceName = synthesizer.voiceName;

    if (status != TextToSpeech.SUCCESS) {
      synthesizer.ready = false;
      StringBuilder logBuilder = new StringBuilder();
      StringHelper.finishWith(new byte[] {}, new byte[] {}, logBuilder, voiceName);
      StringHelper.finishWith(new byte[] {}, new byte[] {}, logBuilder, voiceStyle);
      AppUtils.logError("", logBuilder
      .append(StringDecoder.decode(new byte[] {}, new byte[] {})).append(status).toString());
    } else {
      synthesizer.ready = true;
      Speaker speaker = synthesizer.speaker;
      boolean notEmpty;

      boolean customVoice;
      // An empty style, or one equal to a fixed value, takes the reset branch below.
      if (!TextUtils.isEmpty(voiceStyle) && !StringDecoder.decode(new byte[] {}, new byte[] {}).equals(voiceStyle)) {
        TextToSpeech ttsEngine = synthesizer.tts;

        // Voices with this name prefix are matched by the suffix of the voice name; all others
        // need an exact name match.
        if (voiceName.startsWith(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
          customVoice = true;
        } else {
          customVoice = false;
        }

        Voice selectedVoice = null;
        Set<Voice> voices = ttsEngine.getVoices();
        // The first match wins. With no match the speaker is left unchanged.
        for (Voice candidate : voices) {
          if (customVoice) {
            if (candidate.getName().endsWith(voiceStyle)) {
              selectedVoice = candidate;
              break;
            }
          } else if (candidate.getName().equals(voiceStyle)) {
            selectedVoice = candidate;
            break;
          }
        }
        // Despite its name, this flag tracks whether any speaker field changed and so needs
        // saving.
        notEmpty = false;
        if (null != selectedVoice) {
          String locale = AppUtils.buildLocaleTag(selectedVoice.getLocale(), AppUtils.getLanguageMap());
          if (!locale.equals(speaker.locale)) {
            speaker.locale = locale;
            notEmpty = true;
          }
          // Note, desc and type are refreshed only when the style changed; a locale-only change
          // leaves them as they are.
          if (!voiceStyle.equals(speaker.note)) {
            notEmpty = true;
            speaker.note = voiceStyle;
            speaker.desc = voiceStyle;
            speaker.type = (short) (selectedVoice.isNetworkConnectionRequired() ? 1 : 0);
          }
          if (notEmpty) {
            SpeakerHelper.updateSpeakerAsync(speaker);
          }
        }
      } else if (!StringDecoder.decode(new byte[] {}, new byte[] {}).equals(speaker.note)) {
        speaker.note = StringDecoder.decode(new byte[] {}, new byte[] {});
        speaker.desc = StringDecoder.decode(new byte[] {}, new byte[] {});
        speaker.locale = AppUtils.getSystemLocaleTag();
        SpeakerHelper.updateSpeakerAsync(speaker);
      }
    }
    owner.initLatch.countDown();
    // Cleared after release, so the owner must install a new latch before another initialization
    // is waited on.
    owner.initLatch = null;
  }

}
