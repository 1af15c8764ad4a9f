/*
 * Callback that receives one Speaker instance to handle.
 */
package app.speech;

import org.fenvobex.selmevex.tts.speaker.Speaker;

public interface SpeakerConsumer {
   void handle(Speaker speaker);
}
