/*
 * Callback receiving a single key and value pair as a result.
 */
package app.speech;

public interface ResultCallback {
   void onResult(String key, String value);
}
