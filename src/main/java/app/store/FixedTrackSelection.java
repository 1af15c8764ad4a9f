/*
 * Track selection that never adapts: it keeps the tracks handed to BaseTrackSelection and always
 * reports index 0 as selected, with an unknown reason and no data.
 */
package app.store;

import androidx.media3.common.C;
import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.source.chunk.MediaChunk;
import androidx.media3.exoplayer.source.chunk.MediaChunkIterator;
import androidx.media3.exoplayer.trackselection.BaseTrackSelection;

import java.util.List;

public final class FixedTrackSelection extends BaseTrackSelection {

  public FixedTrackSelection(TrackGroup group, int[] tracks){
      super(group, tracks);
  }

  // One track, always selected
  @Override
  public int getSelectedIndex() {
      return 0;
  }

  @Override
  public int getSelectionReason() {
      return C.SELECTION_REASON_UNKNOWN;
  }

  @Override
  public Object getSelectionData() {
      return null;
  }

  /**
   * Left empty because the choice never depends on buffering or playback position.
   */
  @Override
  public void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs,
          List<? extends MediaChunk> queue, MediaChunkIterator[] mediaChunkIterators) {
  }
}
