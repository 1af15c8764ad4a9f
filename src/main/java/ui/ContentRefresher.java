package ui;

/** A part of a screen that redraws its content on request (the main screen's panel). */
public interface ContentRefresher {
    void refresh();
}
