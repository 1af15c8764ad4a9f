package org.fenvobex.selmevex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioFormat;
import android.os.Looper;

import app.tts2.WavSynthesisCallback;

import http.HttpServerBase;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The background jobs: the silent-start broadcast and the forward service's server. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    @Test
    public void startBroadcastStartsTheForwardService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent broadcast = new Intent("com.example.selmevex.START_SERVICE").setPackage(app.getPackageName());

        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ForwardService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void forwardServiceServerAnswersOnLoopback() throws IOException {
        org.robolectric.android.controller.ServiceController<ForwardService> service =
                Robolectric.buildService(ForwardService.class).create();
        ServerSocket server = service.get().controller.serverSocket;
        assertTrue(server.getInetAddress().isLoopbackAddress());
        try (Socket socket = new Socket(server.getInetAddress(), server.getLocalPort())) {
            OutputStream out = socket.getOutputStream();
            out.write("GET /unknown HTTP/1.1\r\nHost: localhost\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            InputStream in = socket.getInputStream();
            byte[] head = new byte[12];
            int n = 0;
            while (n < head.length) {
                int r = in.read(head, n, head.length - n);
                if (r < 0) break;
                n += r;
            }
            assertEquals("HTTP/1.1 404", new String(head, 0, n, StandardCharsets.US_ASCII));
        } finally {
            // onDestroy reaches the app's native library (SpeechCache), which can't be had here: close the server only
            HttpServerBase.safeClose(server);
        }
    }

    @Test
    public void theForwardServersSynthesisStartsItsAudioWithAWaveHeader() {
        WavSynthesisCallback callback = new WavSynthesisCallback();
        callback.start(16000, AudioFormat.ENCODING_PCM_16BIT, 1);
        byte[] header = callback.buffer.toByteArray();
        assertEquals(44, header.length);
        assertEquals("RIFF", new String(header, 0, 4, StandardCharsets.US_ASCII));
        assertEquals("WAVEfmt ", new String(header, 8, 8, StandardCharsets.US_ASCII));
        assertEquals("data", new String(header, 36, 4, StandardCharsets.US_ASCII));
        // one channel at 16000 Hz: 32000 bytes a second, two bytes a frame
        assertEquals(Arrays.toString(new byte[]{(byte) 0x80, 0x3e, 0, 0, 0x00, 0x7d, 0, 0, 2, 0, 16, 0}),
                Arrays.toString(Arrays.copyOfRange(header, 24, 36)));
    }
}
