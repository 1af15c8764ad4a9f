/*
 * Contract for a chosen set of tracks within one TrackGroup, mapping positions to group indices
 * and formats and receiving playback and speed events.
 */
package app.store;

import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;

public interface TrackSelection {
    int getIndexInTrackGroup(int index);

    int getFormatIndexAt(int rank);

    Format getFormatAt(int index);

    Format getSelectedFormat();

    TrackGroup getTrackGroup();

    int getSelectedIndex();

    int length();

    void enable();

    void disable();

    void onPlaybackStarted();

    void onDiscontinuity();

    void setSelectionEnabled(boolean playWhenReady);

    void setPlaybackSpeed(float speed);
}
