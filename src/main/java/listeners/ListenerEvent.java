package listeners;

/** An event handed to each listener of a list (app.ui.login.ListProvider passes its list this way). */
public interface ListenerEvent {
    void invoke(Object listener);
}
