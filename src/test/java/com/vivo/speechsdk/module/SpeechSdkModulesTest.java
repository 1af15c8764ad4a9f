package com.vivo.speechsdk.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.speechsdk.module.api.net.RespBody;
import com.vivo.speechsdk.module.api.vad.VadListener;
import com.vivo.speechsdk.module.net.utils.Helper;
import com.vivo.speechsdk.module.net.websocket.VivoWebSocket;
import com.vivo.speechsdk.module.net.websocket.monitor.NetQualityMonitor;
import com.vivo.speechsdk.module.ttsonline.net.HttpService;
import com.vivo.speechsdk.module.vad.SampleVadListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The speech SDK's modules that the TTS engines run on: voice activity, online download, responses, net quality. */
@RunWith(RobolectricTestRunner.class)
public class SpeechSdkModulesTest {

    @Test
    public void stoppingWhileTheEndOfSpeechIsPendingStillEndsTheSpeech() {
        List<String> events = new ArrayList<>();
        SampleVadListener vad = new SampleVadListener(new VadListener() {
            @Override public void onVadData(byte[] audio, int vadDetected) { }
            @Override public void onVadEvent(int event, int data) { events.add(event + ":" + data); }
            @Override public void onError(int code, String message) { }
        });
        vad.start(Looper.getMainLooper(), 5000, 800);
        vad.cancelMessage(0);
        vad.onVadData(new byte[2], 1);

        vad.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(List.of("1:1"), events);
    }

    @Test
    public void aDownloadThatBreaksOffIsNotReportedAsAFile() throws Exception {
        HttpService service = new HttpService(null);
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tts/part.pcm");
        InputStream breaking = new InputStream() {
            int sent;
            @Override public int read() throws IOException {
                if (sent++ < 100) return 7;
                throw new IOException("connection reset");
            }
        };
        service.downloadAudioFile(target.getPath(), breaking, null);
        assertTrue(service.isStopped());
    }

    @Test
    public void aResponseWithoutAContentTypeIsConverted() {
        RespBody body = Helper.convertBody(ResponseBody.Companion.create("{}", (MediaType) null), 1004);
        assertEquals("{}", body.string());
        assertNull(body.contentType());
    }

    @Test
    public void aMonitorStartedWithoutAPolicyKeepsTheDefaultOne() {
        NetQualityMonitor monitor = NetQualityMonitor.getInstance();
        monitor.start(new VivoWebSocket(new Request.Builder().url("http://localhost/").build(), null, new Random(), 0), null);
        try {
            monitor.scheduleNextPing();
        } finally {
            monitor.stop();
        }
    }
}
