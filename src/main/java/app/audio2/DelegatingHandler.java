package app.audio2;

import java.util.List;
import java.util.Objects;

import app.expandable.ExpandableGroup;
import app.expandable.position.ListPosition;
import app.speaker2.EngineAdapter;
import app.speech.SynthesisCallback2;
import org.fenvobex.selmevex.tts.engine.Engine;

/**
 * Small holder shared by several callers, told apart by kind:
 * kind 16 is the model of an expandable rule list (groups and which of them are expanded);
 * kind 14 holds the shared resource paths of the native speech engine (primary, secondary);
 * kind 0 is the shared instance made by Code; kind 23 wraps a synthesis callback (target) and hands it every event;
 * kind 21 compares the engine list an EngineAdapter (target) shows with a new one (payload) for SpeakerDiffObserver.
 */
public final class DelegatingHandler implements SynthesisCallback2 {

    public static DelegatingHandler instance;

    public final int kind;
    public Object target;
    public Object primary;
    public Object secondary;

    /**
     * kind 16: the ExpandableGroup list and a boolean[] with one expanded flag per group.
     */
    public Object groups;
    public Object expandedGroups;

    /**
     * kind 21: the new engine list.
     */
    public Object payload;

    public DelegatingHandler(int kind) {
        this.kind = kind;
    }

    public DelegatingHandler(int kind, boolean unused) {
        this.kind = kind;
    }

    public DelegatingHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public DelegatingHandler(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onSpeakStart() {
        ((SynthesisCallback2) target).onSpeakStart();
    }

    @Override
    public void onAudioChunk(int length, byte[] data) {
        ((SynthesisCallback2) target).onAudioChunk(length, data);
    }

    @Override
    public void onSpeakFailed(String message) {
        ((SynthesisCallback2) target).onSpeakFailed(message);
    }

    @Override
    public void resetState() {
        ((SynthesisCallback2) target).resetState();
    }

    /**
     * kind 21: size of the list the adapter shows now.
     */
    public int oldListSize() {
        return ((EngineAdapter) target).engines.size();
    }

    /**
     * kind 21: whether both positions hold the same engine (same code).
     */
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        return Objects.equals(oldEngine(oldPosition).code, newEngine(newPosition).code);
    }

    /**
     * kind 21: whether the engine at both positions has the same data.
     */
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        Engine a = oldEngine(oldPosition);
        Engine b = newEngine(newPosition);
        return Objects.equals(a.code, b.code) && Objects.equals(a.name, b.name) && Objects.equals(a.type, b.type)
                && Objects.equals(a.url, b.url) && Objects.equals(a.header, b.header) && Objects.equals(a.param, b.param)
                && Objects.equals(a.note, b.note) && a.count == b.count;
    }

    private Engine oldEngine(int position) {
        return (Engine) ((EngineAdapter) target).engines.get(position);
    }

    private Engine newEngine(int position) {
        return (Engine) ((List) payload).get(position);
    }

    /**
     * Rows a group takes in the flat list: its header, plus its items when expanded.
     */
    public int getFlatSize(int groupIndex) {
        ExpandableGroup group = (ExpandableGroup) ((List) groups).get(groupIndex);
        return ((boolean[]) expandedGroups)[groupIndex] ? group.getItemCount() + 1 : 1;
    }

    /**
     * The group (and, for an item row, the item index) shown at a flat list position.
     */
    public ListPosition getUnflattenedPosition(int flatPosition) {
        int remaining = flatPosition;
        int count = ((List) groups).size();
        for (int i = 0; i < count; i++) {
            int size = getFlatSize(i);
            if (remaining == 0) {
                return obtain(i, -1, 2);
            }
            if (remaining < size) {
                return obtain(i, remaining - 1, 1);
            }
            remaining -= size;
        }
        throw new RuntimeException("Unknown state");
    }

    /**
     * Flat position of the header row of the position's group.
     */
    public int getFlatPositionForGroup(ListPosition position) {
        int flat = 0;
        for (int i = 0; i < position.groupIndex; i++) {
            flat += getFlatSize(i);
        }
        return flat;
    }

    /**
     * Flat position of the header row of the given group.
     */
    public int getFlatPositionForChild(ExpandableGroup group) {
        int index = ((List) groups).indexOf(group);
        int flat = 0;
        for (int i = 0; i < index; i++) {
            flat += getFlatSize(i);
        }
        return flat;
    }

    private static ListPosition obtain(int groupIndex, int child, int type) {
        ListPosition position = ListPosition.obtain();
        position.groupIndex = groupIndex;
        position.child = child;
        position.type = type;
        return position;
    }
}
