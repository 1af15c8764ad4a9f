package playback;

/** Listener type of app.ui.login.ListProvider kind 2; it receives nothing from it. */
public interface PlaybackTracker {
}
