package app.store;

import app.task.BandwidthMeter;

import player.Player;

public abstract class TrackSelector {
  public BandwidthMeter bandwidthMeter;
  public Player player;
  public abstract void release();
}
