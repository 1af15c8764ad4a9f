/*
 * Audio sink that accepts start, data and end events and discards them all.
 */
package speech.resource;

public final class NullAudioSink extends AudioSink {
  @Override
  public final void onStart() {
  }

  @Override
  public final void onAudioData(byte[] data, int length) {
  }

  @Override
  public final void onEnd() {
  }
}
