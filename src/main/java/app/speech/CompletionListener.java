/*
 * Callback with one method, invoked when a task is done.
 */
package app.speech;

public interface CompletionListener {
   void done();
}
