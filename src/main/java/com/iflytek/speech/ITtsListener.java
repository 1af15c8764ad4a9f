/*
 * Callback contract for text-to-speech progress updates and engine messages.
 */
package com.iflytek.speech;

public interface ITtsListener {
    void onProgress(int progress, int position);

    void onTtsMsgProc(int i, int i2, String str);
}
