/*
 * Contract for detection pacing: the maximum number of attempts, message and detect intervals, and
 * three network-quality thresholds.
 */
package com.vivo.speechsdk.module.net.websocket.i;

public interface IDetectPolicy {
  // 探测最大次数
  int maxDetectCount();

  int messageInterval();

  // 探测间隔
  int detectInterval();

  // 网络质量阈值
  int netQualityLow();

  int netQualityMid();

  int netQualityHigh();
}
