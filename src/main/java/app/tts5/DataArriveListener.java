package app.tts5;

/**
 * The engine that receives the iFlytek library's synthesized data; AudioData holds the one
 * registered with setDataArriveListener and passes each block to its current callback.
 */
public interface DataArriveListener {
}
