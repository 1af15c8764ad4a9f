/*
 * Base type holding the player and bandwidth meter that subclasses drop in release.
 */
package app.store;

import androidx.media3.exoplayer.upstream.BandwidthMeter;

import androidx.media3.common.Player;

public abstract class TrackSelector {
  public BandwidthMeter bandwidthMeter;
  public Player player;
  public abstract void release();
}
