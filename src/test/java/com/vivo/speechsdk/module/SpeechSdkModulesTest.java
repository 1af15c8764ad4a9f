package com.vivo.speechsdk.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.Looper;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.module.api.asr.HotWordStrategy;
import com.vivo.speechsdk.module.api.asr.UpdateHotwordListener;
import com.vivo.speechsdk.module.api.net.Req;
import com.vivo.speechsdk.module.api.net.RespBody;
import com.vivo.speechsdk.module.api.record.RecordListener;
import com.vivo.speechsdk.module.api.tts.AudioInfo;
import com.vivo.speechsdk.module.api.tts.TTSServiceListener;
import com.vivo.speechsdk.module.api.tts.TtsResult;
import com.vivo.speechsdk.module.api.vad.VadListener;
import com.vivo.speechsdk.module.asrmixer.AsrMixer;
import com.vivo.speechsdk.module.net.utils.Helper;
import com.vivo.speechsdk.module.net.utils.LogInterceptor;
import com.vivo.speechsdk.module.net.websocket.VivoWebSocket;
import com.vivo.speechsdk.module.net.websocket.monitor.NetQualityMonitor;
import com.vivo.speechsdk.module.player.PcmBuffer;
import com.vivo.speechsdk.module.record.AudioRecord;
import com.vivo.speechsdk.module.record.FileRecord;
import com.vivo.speechsdk.module.ttsonline.TTSHttpServiceImpl;
import com.vivo.speechsdk.module.ttsonline.VivoParser;
import com.vivo.speechsdk.module.ttsonline.net.HttpService;
import com.vivo.speechsdk.module.vad.SampleVadListener;
import com.vivo.speechsdk.module.ym.TTSServiceImpl;

import core.SpeechContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sink.PcmChunk;
import sink.QueueSink;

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

    @Test
    public void hotwordsThatCannotBeParsedAreReportedWithoutAnException() {
        ModuleManager.getInstance().setSpeechContext(new SpeechContext());
        List<Integer> errors = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putString("", "{}");
        String words = new HotWordStrategy().getHotWords(bundle, "", true, new UpdateHotwordListener() {
            @Override public void onSuccess() { }
            @Override public void onError(int code, String message) { errors.add(code); }
        });
        assertEquals("", words);
        assertEquals(List.of(30301), errors);
    }

    @Test
    public void aRequestRebuiltFromAnotherKeepsItsCacheRetryAndPing() {
        Req request = new Req.Builder().url("http://localhost/").cacheEnable(true).retryEnable(true).pingInterval(500).build();
        Req rebuilt = new Req.Builder(request).build();
        assertTrue(rebuilt.isCacheEnable());
        assertTrue(rebuilt.isRetryEnable());
        assertEquals(500, rebuilt.pingInterval());
    }

    @Test
    public void audioWrittenToThePlayersBufferReachesItsSink() throws IOException {
        QueueSink sink = new QueueSink() {
            @Override protected void write(byte[] data, int length) { }
            @Override protected void finish() { }
        };
        new PcmBuffer(16000, 16, 1, sink).write(new byte[]{1, 2, 3, 4}, 4, true);
        PcmChunk chunk = sink.queue.poll();
        assertArrayEquals(new byte[]{1, 2, 3, 4}, chunk.data);
        assertTrue(chunk.last);
    }

    @Test
    public void aRecorderOnTheDefaultSourceIsCreated() {
        SpeechContext context = new SpeechContext();
        context.context = RuntimeEnvironment.getApplication();
        ModuleManager.getInstance().setSpeechContext(context);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("", Manifest.permission.RECORD_AUDIO);
        AudioRecord recorder = new AudioRecord(0, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 0);
        try {
            assertEquals(0, recorder.init());
        } finally {
            recorder.release();
        }
    }

    @Test
    public void theListenerLearnsThatAFileRecordingEndedAndTheRecorderStartsAgain() throws InterruptedException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "record.pcm");
        CountDownLatch stopped = new CountDownLatch(1);
        CountDownLatch stoppedAgain = new CountDownLatch(2);
        FileRecord record = new FileRecord(file.getPath(), FileRecord.FORMAT_PCM, 16000, 1, 16);
        RecordListener listener = new RecordListener() {
            @Override public void onRecordStart() { }
            @Override public void onRecord(byte[] data, int size) { }
            @Override public void onRecordStop() { stopped.countDown(); stoppedAgain.countDown(); }
            @Override public void onError(int code, String message) { }
        };
        record.init();
        record.start(listener);
        assertTrue(stopped.await(5, TimeUnit.SECONDS));
        record.start(listener);
        assertTrue(stoppedAgain.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void aSynthesisResultWithoutProgressKeepsItsVersion() {
        TtsResult result = new VivoParser().prase("{\"\": {\"\": \"\"}}", false);
        assertEquals("{\"\":\"\"}", result.getVer());
    }

    @Test
    public void synthesisIntoTheCallersFileStarts() throws InterruptedException {
        TTSHttpServiceImpl service = new TTSHttpServiceImpl(new Bundle(), new SpeechContext());
        service.init(new Bundle());
        Bundle params = new Bundle();
        params.putString("", new File(RuntimeEnvironment.getApplication().getCacheDir(), "tts/out.pcm").getPath());
        CountDownLatch ended = new CountDownLatch(1);
        int code = service.start(params, new TTSServiceListener() {
            @Override public void onAudioInfo(AudioInfo audioInfo) { }
            @Override public void onError(int code, String message) { }
            @Override public void onEvent(int event, Bundle bundle) { if (event == 10012) ended.countDown(); }
        });
        assertEquals(0, code);
        assertTrue(ended.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void aFreshSynthesisServiceStartsAndStopsOnlyWhenDestroyed() {
        TTSServiceImpl service = new TTSServiceImpl(RuntimeEnvironment.getApplication(), Looper.getMainLooper(), false);
        TTSServiceListener listener = new TTSServiceListener() {
            @Override public void onAudioInfo(AudioInfo audioInfo) { }
            @Override public void onError(int code, String message) { }
            @Override public void onEvent(int event, Bundle bundle) { }
        };
        assertEquals(0, service.start(new Bundle(), listener));
        service.destroy();
        assertEquals(40001, service.start(new Bundle(), listener));
    }

    @Test
    public void aCopiedTextBodyKeepsItsText() {
        RespBody body = new RespBody.Builder().string("{}").contentType("application/json").build();
        assertEquals("{}", new RespBody.Builder(body).build().string());
    }

    @Test
    public void aMixerWithoutAnEncoderIsNotLeftInitialized() {
        AsrMixer mixer = new AsrMixer(Looper.getMainLooper());
        assertEquals(11000, mixer.init(new Bundle(), null));
        assertFalse(mixer.isInit());
    }

    @Test
    public void aRefusedConnectionReachesTheCallerAsAnIOException() throws IOException {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new LogInterceptor()).build();
        Request request = new Request.Builder().url("http://localhost:" + port + "/").build();
        assertThrows(IOException.class, () -> client.newCall(request).execute());
    }

    @Test
    public void theListenerLearnsThatARecordingStopped() throws InterruptedException {
        SpeechContext context = new SpeechContext();
        context.context = RuntimeEnvironment.getApplication();
        ModuleManager.getInstance().setSpeechContext(context);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("", Manifest.permission.RECORD_AUDIO);
        AudioRecord recorder = new AudioRecord(0, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 0, false, true);
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch stopped = new CountDownLatch(1);
        try {
            recorder.init();
            recorder.start(new RecordListener() {
                @Override public void onRecordStart() { started.countDown(); }
                @Override public void onRecord(byte[] data, int size) { }
                @Override public void onRecordStop() { stopped.countDown(); }
                @Override public void onError(int code, String message) { }
            });
            assertTrue(started.await(5, TimeUnit.SECONDS));
            recorder.stop();
            assertTrue(stopped.await(5, TimeUnit.SECONDS));
        } finally {
            recorder.release();
        }
    }
}
