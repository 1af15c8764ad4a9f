package playback;

/** State handed to app.ui.login.ListProvider's kind-2 constructor, which keeps none of it. */
public final class PlaybackSnapshot {
}
