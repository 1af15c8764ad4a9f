/*
 * Thin static wrappers that each make one platform call: a content-provider call, two audio
 * builder settings and a TLS socket option.
 */
package app.accessibility;

import android.content.ContentProviderClient;
import android.media.AudioAttributes;
import android.media.AudioTrack;
import android.net.ssl.SSLSockets;
import android.os.Bundle;
import android.os.RemoteException;

import javax.net.ssl.SSLSocket;

public abstract class PlatformHelper {
    /**
     * Sends the "register" argument with settings as extras and returns the provider's reply
     * bundle; a RemoteException from the call propagates.
     */
    public static Bundle registerAwareEvent(ContentProviderClient provider, Bundle settings) throws RemoteException {
        return provider.call("com.vivo.awarecontext.awareeventprovider", "", "register", settings);
    }

    public static void allowCapture(AudioAttributes.Builder builder) {
        // 1 is AudioAttributes.ALLOW_CAPTURE_BY_ALL, letting any app capture this audio.
        builder.setAllowedCapturePolicy(1);
    }

    public static void setOffloadedPlayback(AudioTrack.Builder builder, boolean enabled) {
        builder.setOffloadedPlayback(enabled);
    }

    public static void enableSessionTickets(SSLSocket socket) {
        SSLSockets.setUseSessionTickets(socket, true);
    }
}
