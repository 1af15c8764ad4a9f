package app.store;

import media.TrackGroup;

public final class FixedTrackSelection extends BaseTrackSelection {

  public FixedTrackSelection(TrackGroup group, int[] tracks){
      super(group, tracks);
  }
}
