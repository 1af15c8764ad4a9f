/*
 * Runs one playback command on the TTSService's PlaybackController, chosen by the action number
 * given at construction. Action 0 restarts the idle timeout, 1 to 3 act on the controller's
 * session or playback, 4 tears the controller down and clears it, and any other value creates a
 * controller if needed and starts playback.
 */
package app.tts2;

import codec.StringDecoder;
import app.audio.PlaybackController;
import app.audio.TimeoutTask;

import java.util.concurrent.ExecutorService;


import org.fenvobex.selmevex.service.TTSService;

import u0.B_2;

import settings.AppSettings;

/**
 * Service task for the TTSService.
 * Delegates actions to the PlaybackController.
 */
public final class TtsServiceTask implements Runnable {
    public final int action;
    public final TTSService service;

    public TtsServiceTask(TTSService service, int action) {
        this.action = action;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                PlaybackController controller = service.controller;
                // Only this action and the default one check for a missing controller; actions 1
                // to 4 dereference it directly, so after action 4 a default action must run first.
                if (controller != null) {
                    TimeoutTask timeoutTask = (TimeoutTask) controller.timeoutTask;
                    // Zeroing idleTime restarts the count, and the task is submitted again only
                    // when it is not already running, so an active task just sees the reset.
                    timeoutTask.idleTime = 0;
                    if (!timeoutTask.running) {
                        ((ExecutorService) controller.executor).execute((TimeoutTask) controller.timeoutTask);
                    }
                }
                break;
            }
            case 1: {
                B_2 player = (B_2) service.controller.session;
                if (player.d()) {
                    player.A(false);
                }
                break;
            }
            case 2:
                if (AppSettings.instance.hasIgnoreList && service.playing) {
                    service.controller.playNow();
                } else {
                    service.controller.stopPlayback();
                }
                break;
            case 3: {
                B_2 player = (B_2) service.controller.session;
                player.C(AppSettings.instance.pitch);
                break;
            }
            case 4: {
                TTSService ttsService = service;
                PlaybackController playbackController = ttsService.controller;
                // Teardown order: stop playback and drop the pending task, release the session,
                // shut down the executor, then null the controller so the next default action
                // builds a new one.
                playbackController.stopPlayback();
                playbackController.pendingTask = null;
                ((B_2) playbackController.session).w();
                ((ExecutorService) playbackController.executor).shutdown();
                ttsService.controller = null;
                break;
            }
            default: {
                if (service.controller == null) {
                    service.controller = new PlaybackController(service, service.session);
                }
                PlaybackController controller = service.controller;
                ((TimeoutTask) controller.timeoutTask).idleTime = -500;
                // d() is checked once without the lock and again under controller.lock, so a task
                // that waited for the lock skips startPlayback if d() became true meanwhile.
                if (!((B_2) controller.session).d()) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    synchronized (controller.lock) {
                        if (!((B_2) controller.session).d()) {
                            controller.startPlayback();
                        }
                    }
                }
                break;
            }
        }
    }

}
