/*
 * Forwards each callback it overrides to a delegate that can be replaced or cleared through
 * setDelegate, so the listener object given to a socket can stay the same while the real receiver
 * changes. Every forwarded callback and setDelegate hold the same lock, so a swap cannot happen in
 * the middle of a callback.
 */
package com.vivo.speechsdk.module.net.websocket;

import com.vivo.speechsdk.module.api.net.WebSocketListener;

public class SampleWebSocketListener implements WebSocketListener {

  /**
   * Because setDelegate waits for any running callback to finish, the old delegate receives no
   * further events once setDelegate returns.
   */
  private final Object lock = new Object();
  private WebSocketListener delegate;
  public void setDelegate(WebSocketListener delegate) {
    synchronized(lock) {
      this.delegate = delegate;
    }
  }

  @Override
  public void onClosed(int code, String reason) {
    synchronized(lock) {
      // Events that arrive while no delegate is set are dropped, not queued.
      if (delegate != null) {
        delegate.onClosed(code, reason);
      }
    }
  }

  @Override
  public void onClosing(int code, String reason) {
    synchronized(lock) {
      if (delegate != null) {
        delegate.onClosing(code, reason);
      }
    }
  }

  @Override
  public void onFailure(Throwable t, int errorCode, String errorMessage) {
    synchronized(lock) {
      if (delegate != null) {
        delegate.onFailure(t, errorCode, errorMessage);
      }
    }
  }

  @Override
  public void onMessage(String message) {
    synchronized(lock) {
      if (delegate != null) {
        delegate.onMessage(message);
      }
    }
  }

  @Override
  public void onOpen(int protocolVersion) {
    synchronized(lock) {
      if (delegate != null) {
        delegate.onOpen(protocolVersion);
      }
    }
  }

  /**
   * Invoked when a binary message is received from the server.
   *
   * @param bytes the message data received from the server.
   */
  @Override
  public void onMessage(byte[] bytes) {
    synchronized(lock) {
      if (delegate != null) {
        delegate.onMessage(bytes);
      }
    }
  }

  public WebSocketListener getDelegate() {
    return this.delegate;
  }
}
