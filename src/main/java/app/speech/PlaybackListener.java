/*
 * Listener told when playback finishes or is cancelled.
 */
package app.speech;

public interface PlaybackListener {
   void onFinish();

   void onCancel();
}
