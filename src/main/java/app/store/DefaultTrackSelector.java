/*
 * Holds track-selection state behind a shared lock and offers static helpers that rank candidate
 * tracks. selectTrackOverride groups compatible candidates across renderers of one type and
 * returns the best group as an override, while getFormatSupport scores how closely a format's
 * language matches a requested one. The constructor keeps the application context and the default
 * parameters, and logs when channel-count limits are wanted but no context was given. release and
 * notifySpatializationChanged consult the spatializer state, and release also clears the player
 * and bandwidth meter held by the base class.
 */
package app.store;

import app.selmevex.callback.TrackGroupArray;

import app.util4.AndroidUtil;
import app.util4.AppConstants;

import android.content.Context;
import android.media.Spatializer;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Ordering;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import media.AudioCapabilities;
import media.Format;
import media.TrackGroup;

import player.Player;

public final class DefaultTrackSelector extends app.store.TrackSelector {
    public static final Ordering trackOrdering = Ordering.from(new CandidateComparator(1));
    /**
     * Monitor shared by release, validateParameters and notifySpatializationChanged.
     */
    public final Object lock;
    /**
     * When set, release requires being called on this thread; null disables the check.
     */
    public Thread ownerThread;
    /**
     * Holds the spatializer (first), its handler (second) and state listener (third) as release
     * uses them, plus the available flag read by notifySpatializationChanged; both read it only on
     * API 32 and above.
     */
    public VoiceConfig spatializerState;
    public AudioCapabilities audioCapabilities;

    public final Context appContext;
    public final com.bytedance.ttnet.config.i builder;
    public final app.store.TrackSelectionParameters parameters;
    public Boolean spatializerSupported;

    public DefaultTrackSelector(Context context) {
        this.lock = new Object();
        com.bytedance.ttnet.config.i factory = new com.bytedance.ttnet.config.i();
        TrackSelectionParameters defaults = TrackSelectionParameters.DEFAULT;
        Context applicationContext;
        // A null context is accepted; the application context is stored rather than the one passed
        // in.
        if (context != null) {
            applicationContext = context.getApplicationContext();
        } else {
            applicationContext = null;
        }

        this.appContext = applicationContext;
        this.builder = factory;
        TrackSelectionParameters params;
        if (defaults instanceof TrackSelectionParameters) {
            params = defaults;
        } else {
            defaults.getClass();
            ParametersBuilder parametersBuilder = new ParametersBuilder(defaults);
            parametersBuilder.copyFrom(defaults);
            params = new TrackSelectionParameters(parametersBuilder);
        }

        this.parameters = params;
        this.audioCapabilities = AudioCapabilities.DEFAULT;
        boolean missingContext;
        // Channel-count limits need a context: without one only a log line is written and
        // construction still succeeds.
        if (params.constrainAudioChannelCount && context == null) {
            missingContext = true;
        } else {
            missingContext = false;
        }

        if(missingContext){
            AndroidUtil.logInfo("Audio channel count constraints cannot be applied without reference to Context. Build the track selector instance with one of the non-deprecated constructors that take a Context argument.");
        }
        
    }
    /**
     * Builds candidates for every track group of each renderer whose type equals trackType. A
     * level-1 candidate forms a group alone, a level-2 candidate gathers later level-2 candidates
     * it is compatible with, and level 0 is skipped. Returns null if no group forms, otherwise an
     * override for the best group under builderComparator, paired with its first candidate's
     * priority.
     */
    public static Pair selectTrackOverride(
            int trackType,
            MappedTrackInfo mappedTrackInfo,
            int[][][] formatSupport,
            TrackCandidateFactory candidateFactory,
            Comparator builderComparator) {
        List possibleDefinitionGroups = new ArrayList<>();
        for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.rendererCount; rendererIndex++) {
            if (trackType == ((int[]) mappedTrackInfo.rendererTypes)[rendererIndex]) {
                TrackGroupArray groups = ((TrackGroupArray[]) mappedTrackInfo.trackGroupArrays)[rendererIndex];
                for (int groupIndex = 0; groupIndex < groups.length; groupIndex++) {
                    TrackGroup trackGroup = groups.get(groupIndex);
                    List trackCandidates =
                            candidateFactory.createCandidates(rendererIndex, trackGroup, formatSupport[rendererIndex][groupIndex]);
                    int trackCount = trackGroup.length;
                    // Tracks already pulled into an earlier group cannot open their own. With
                    // level-2 tracks A, B and C, A compatible with C and B with neither, the
                    // groups are [A, C] and [B].
                    boolean[] used = new boolean[trackCount];
                    for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {
                        // Candidates are read by track position, so createCandidates must return
                        // one per track in the group.
                        TrackCandidate trackCandidate = (TrackCandidate) trackCandidates.get(trackIndex);
                        int trackScore = trackCandidate.getSupportLevel();
                        if (used[trackIndex] || trackScore == 0) {
                            continue;
                        }
                        List selectedCandidates;
                        if (trackScore == 1) {
                            selectedCandidates = ImmutableList.of(trackCandidate);
                        } else {
                            selectedCandidates = new ArrayList<>();
                            selectedCandidates.add(trackCandidate);
                            for (int i = trackIndex + 1; i < trackCount; i++) {
                                TrackCandidate otherCandidate = (TrackCandidate) trackCandidates.get(i);
                                if (otherCandidate.getSupportLevel() == 2
                                        && trackCandidate.isCompatibleWith(otherCandidate)) {
                                    selectedCandidates.add(otherCandidate);
                                    used[i] = true;
                                }
                            }
                        }
                        possibleDefinitionGroups.add(selectedCandidates);
                    }
                }
            }
        }
        if (possibleDefinitionGroups.isEmpty()) {
            return null;
        }
        List bestCandidateGroup = (List) Collections.max(possibleDefinitionGroups, builderComparator);
        int[] trackIndices = new int[bestCandidateGroup.size()];
        for (int i = 0; i < trackIndices.length; i++) {
            trackIndices[i] = ((TrackCandidate) bestCandidateGroup.get(i)).trackIndex;
        }
        // The first element is always the candidate that opened the group, so its group and
        // priority describe the override.
        TrackCandidate definitionCandidate = (TrackCandidate) bestCandidateGroup.get(0);
        return Pair.create(new TrackSelectionOverride(definitionCandidate.group, trackIndices), definitionCandidate.priority);
    }

    /**
     * Counts the flags two masks share, but returns Integer.MAX_VALUE for an exact non-zero match
     * so it outranks any partial overlap: 0b0110 with 0b0011 gives 1, 0b0110 with itself gives
     * MAX_VALUE, and 0 with 0 gives 0.
     */
    public static int countSharedBits(int first, int second) {
        int shared = first & second;
        int result;
        if (first != 0 && first == second) {
            result = Integer.MAX_VALUE;
        } else {
            result = Integer.bitCount(shared);
        }

        return result;
    }
    /**
     * Scores are 4 for an exact match, 3 when one tag is a string prefix of the other, 2 when the
     * parts before the first hyphen match, 1 for an untagged format on a default candidate, else
     * 0. For example, en-US against en gives 3, and en-US against en-GB gives 2.
     */
    public static int getFormatSupport(
            Format format, String language, boolean isDefaultLanguageCandidate) {
        if (!TextUtils.isEmpty(language) && language.equals(format.language)) {
            // Exact language match.
            return 4;
        }
        language = normalizeLanguage(language);
        String formatLanguage = normalizeLanguage(format.language);
        // A missing requested language with a tagged format scores 0, whatever
        // isDefaultLanguageCandidate says.
        if (formatLanguage == null || language == null) {
            return isDefaultLanguageCandidate && formatLanguage == null
                    ? 1
                    : 0;
        }
        if (formatLanguage.startsWith(language) || language.startsWith(formatLanguage)) {
            return 3;
        }
        String tag = AppConstants.TAG;
        formatLanguage = formatLanguage.split("-", 2)[0];
        language = language.split("-", 2)[0];
        return formatLanguage.equals(language)
                ? 2
                : 0;
    }
    // Utility methods.

    public static String normalizeLanguage(String language) {
        // Maps null and empty strings to null, so callers test a single case.
        return TextUtils.isEmpty(language) || TextUtils.equals(language, "")
                ? null
                : language;
    }


    /**
     * Checks the caller's thread if an owner is set, detaches the spatializer listener and clears
     * the handler's queued work on API 32+, then drops the inherited player and bandwidth meter.
     */
    @Override
    public final void release() {
        synchronized (this.lock) {
            Thread owner = this.ownerThread;
            if (owner != null) {
                AndroidUtil.checkStateWithMessage(owner == Thread.currentThread(), "DefaultTrackSelector is accessed on the wrong thread.");
            }
        }

        if (Build.VERSION.SDK_INT >= 32) {
            VoiceConfig state = this.spatializerState;
            if (state != null) {
                // Detach the spatializer listener and drop its pending callbacks.
                Spatializer spatializer = (Spatializer) state.first;
                if (spatializer != null) {
                    SpatializerCallback callback = (SpatializerCallback) state.third;
                    if (callback != null) {
                        Handler handler = (Handler) state.second;
                        if (handler != null) {
                            spatializer.removeOnSpatializerStateChangedListener(callback);
                            handler.removeCallbacksAndMessages(null);
                        }
                    }
                }
                this.spatializerState = null;
            }
        }
        // With the player cleared, notifySpatializationChanged has nothing to message.
        player = null;
        bandwidthMeter = null;
    }

    /**
     * Only confirms under the lock that parameters is non-null; getClass throws
     * NullPointerException otherwise.
     */
    public final void validateParameters() {
        synchronized(this.lock){
            this.parameters.getClass();
            return;
        }
    }
    /**
     * Decides under the lock whether channel-count limits are on and an available spatializer
     * exists on API 32+, then, outside the lock, sends message 10 to the attached player's queue.
     */
    public final void notifySpatializationChanged() {
        boolean shouldNotify;
        synchronized(this.lock){
            VoiceConfig state;
            if (this.parameters.constrainAudioChannelCount && Build.VERSION.SDK_INT >= 32
                    && (state = this.spatializerState) != null && state.available) {
                shouldNotify = true;
            } else {
                shouldNotify = false;
            }
        }
        if(shouldNotify){
            Player currentPlayer = this.player;
            if (currentPlayer != null) {
                currentPlayer.messageQueue.sendMessage(10);
            }
        }
    }
}
