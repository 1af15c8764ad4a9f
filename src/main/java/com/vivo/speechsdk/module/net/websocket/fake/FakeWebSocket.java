/*
 * Simulates a websocket session without any network. connect() schedules an open after a random
 * delay on a private HandlerThread. On open, the class notifies both listeners, schedules ticks
 * every 500 ms, and starts DrainTask on the shared pool. send() queues bytes and counts them in
 * queuedBytes. DrainTask takes each item, sleeps 70 ms, and moves its length from queuedBytes into
 * pendingCredit. A tick emits a generated text chunk only when credit reaches 1600 bytes or
 * draining has finished. An end marker from the client, cancel() or close() stops the drain and
 * sets finished, after which the next tick reports onClosed instead of rescheduling.
 */
package com.vivo.speechsdk.module.net.websocket.fake;

import codec.StringDecoder;
import app.executor.DefaultThreadPool;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.util.Logger2;

import com.vivo.speechsdk.module.api.net.IWebSocket;
import com.vivo.speechsdk.module.api.net.Req;
import com.vivo.speechsdk.module.api.net.WebSocketEventListener;
import com.vivo.speechsdk.module.api.net.WebSocketListener;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;


public class FakeWebSocket implements IWebSocket, Handler.Callback {
  // 子线程名
  private static final String threadName = StringDecoder.decode(new byte[]{}, new byte[]{});

  /**
   * Handler message codes; msgOpen is also reused as arg1 to mark the first tick.
   */
  private static final int msgOpen = 100;
  private static final int msgClose = 101;
  private static final int msgTick = 102;
  public static final int maxBufferSize = 200;
  /**
   * minBufferSize * 16 = 1600 bytes of drained data buy one text chunk.
   */
  public static final int minBufferSize = 100;

  private static final byte[] endMarker =
      StringDecoder.decode(new byte[]{}, new byte[]{})
          .getBytes();

  private HandlerThread workerThread;
  private Handler handler;

  private Runnable drainTask;
  private WebSocketListener listener;
  private WebSocketEventListener eventListener = WebSocketEventListener.EMPTY;
  /**
   * Bytes accepted by send but not yet drained; reported through querySize and queueSize().
   */
  private volatile int queuedBytes;
  /**
   * Bytes drained but not yet turned into a chunk by a tick; it is guarded by the instance lock.
   */
  private volatile int pendingCredit;

  private Random random;
  private int sessionId;
  private LinkedBlockingQueue<byte[]> outputQueue;

  /**
   * Written by the pool thread and read on the handler thread, hence volatile.
   */
  private volatile boolean finished = false;

  /**
   * Each instance owns its own HandlerThread, so handleMessage always runs on that looper, apart
   * from the caller's thread.
   */
  public FakeWebSocket(int sessionId) {
    this.drainTask = new DrainTask();
    this.sessionId = sessionId;
    this.workerThread = new HandlerThread(threadName);
    this.workerThread.start();
    this.handler = new Handler(workerThread.getLooper(), this);
    this.random = new Random();
    this.outputQueue = new LinkedBlockingQueue<>();
  }

  @Override
  public void setEventListener(WebSocketEventListener eventListener) {
  }

  @Override
  public void connect(Req req, WebSocketListener listener) {
    // The open callback fires after a delay of 0 to 1999 ms.
    int openDelay = random.nextInt(2000);
    this.listener = listener;
    handler.sendEmptyMessageDelayed(msgOpen, openDelay);
  }

  @Override
  public boolean send(byte[] data) {
    return enqueue(data);
  }

  private synchronized boolean enqueue(byte[] data) {
    // A payload equal to the decoded end string is replaced by endMarker and is not added to
    // queuedBytes.
    if (Arrays.equals(data, StringDecoder.decode(new byte[]{}, new byte[]{}).getBytes())) {
      // end marker
      outputQueue.offer(endMarker);
      return true;
    }
    // Synchronized with DrainTask's update so the two counters move consistently.
    queuedBytes += data.length;
    eventListener.querySize(queuedBytes);
    outputQueue.offer(data);
    return true;
  }

  @Override
  public boolean send(String text) {
    try {
      // The charset name is decoded at call time. If encoding fails, nothing is queued but true is
      // still returned.
      return enqueue(text.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return true;
  }


  @Override
  public void start() {
  }

  @Override
  public void cancel() {
    StringDecoder.decode(new byte[]{}, new byte[]{});
    String tag = Logger2.TAG;
    // Pending data is discarded and endMarker is queued so DrainTask stops and sets finished.
    // Bytes dropped here remain counted in queuedBytes.
    outputQueue.clear();
    outputQueue.offer(endMarker);
  }

  @Override
  public boolean close(int code, String reason) {
    StringDecoder.decode(new byte[]{}, new byte[]{});
    String tag = Logger2.TAG;
    outputQueue.clear();
    outputQueue.offer(endMarker);
    return false;
  }

  @Override
  public int state() {
    return 0;
  }

  @Override
  public long queueSize() {
    return queuedBytes;
  }

  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case msgOpen:
        listener.onOpen(0);
        eventListener.onOpen(false);
        Message m = Message.obtain();
        m.what = msgTick;
        // Marks this as the first tick, which sends the greeting instead of a generated chunk.
        m.arg1 = msgOpen;
        handler.sendMessageDelayed(m, 500);
        DefaultThreadPool.getInstance().execute(drainTask);
        break;
      case msgTick:
        if (msg.arg1 == msgOpen) {
          // reset() runs twice, once per listener; both calls clear the generator and return the
          // same greeting.
          eventListener.onMessage(FakeTextGenerator.reset());
          listener.onMessage(FakeTextGenerator.reset());
        } else {
          synchronized (this) {
            // Example: with 1700 bytes of credit, one chunk is emitted and 100 remain. Once
            // finished, every tick emits a chunk regardless, and the credit may go below zero.
            if (pendingCredit >= minBufferSize * 16 || finished) {
              pendingCredit -= minBufferSize * 16;
              // The cursor advances 0 to 2 characters. The text reports finished only when nothing
              // is queued and the drain has ended.
              String text =
                  FakeTextGenerator.nextChunk(random.nextInt(3), (queuedBytes == 0 && finished));
              StringDecoder.decode(new byte[]{}, new byte[]{});
              String tag = Logger2.TAG;
              eventListener.onMessage(text);
              listener.onMessage(text);
            }
          }
        }
        // On the finished tick, the chunk above is still delivered before onClosed, and no further
        // tick is scheduled.
        if (!finished) {
          handler.sendEmptyMessageDelayed(msgTick, 500);
        } else {
          eventListener.onClosed(0, "");
          listener.onClosed(0, "");
        }
        break;
      // Reports closure to both listeners without touching the queue or counters.
      case msgClose:
        eventListener.onClosed(0, "");
        listener.onClosed(0, "");
        break;
    }
    return false;
  }

  /**
   * Runs on a pool thread, blocking on the queue until endMarker arrives.
   */
  public class DrainTask implements Runnable {
    @Override
    public void run() {
      try {
        while (true) {
          try {
            byte[] data = outputQueue.take();
            if (data == null) {
              break;
            }
            if (!Arrays.equals(data, endMarker)) {
              checkSession();
              try {
                // The 70 ms sleep per item paces draining; an interrupt is only printed and the
                // loop continues.
                Thread.sleep(70);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
              // Locks the outer instance, the same monitor used by enqueue and the tick's credit
              // check.
              synchronized (FakeWebSocket.this) {
                queuedBytes -= data.length;
                pendingCredit += data.length;
              }
            } else {
              StringDecoder.decode(new byte[]{}, new byte[]{});
              StringDecoder.decode(new byte[]{}, new byte[]{});
              String tag = Logger2.TAG;
              break;
            }
          } catch (Exception e) {
            // keep draining after a failed take
          }
        }
      } finally {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String tag = Logger2.TAG;
        // Set in finally so ticks switch to closing however the loop exits.
        finished = true;
      }

    }
  }

  private void checkSession() {
    int currentSession = sessionId;
  }

  /**
   * A null argument falls back to EMPTY, so callbacks never need null checks.
   */
  public void setListener(WebSocketEventListener listener) {
    if (listener == null) {
      this.eventListener = WebSocketEventListener.EMPTY;
    } else {
      this.eventListener = listener;
    }
  }
}
