/*
 * Returns a task's player position through a callback.
 */
package com.autonavi.jni.tts;

/**
 * Player Position Callback
 */
public interface IPlayerPositionCallback {
    public void position(long taskId, int playerPosition);
}
