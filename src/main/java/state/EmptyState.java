package state;

/** The shared empty saved state: a state without a super state. */
public final class EmptyState extends ParcelableState {
}
