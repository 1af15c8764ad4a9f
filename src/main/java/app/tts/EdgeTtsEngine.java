package app.tts;

import codec.StringDecoder;
import app.log.AppUtils;
import app.log.HttpPoolHolder;
import app.media.source.PrepareWaiter;
import app.speech.SynthesisCallback2;
import app.speech.Synthesizer;
import emoji.SentenceSplitter;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import org.fenvobex.selmevex.AppContext;
import org.fenvobex.selmevex.tts.speaker.Speaker;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Cloud speakers read over a websocket (StreamListener of mode 1): each sentence is sent as one request, the
 * audio frames the service answers with are piped into a PrepareWaiter, which plays them and hands the decoded
 * PCM to the request's callback. The endpoint, headers and request texts are hidden strings.
 */
public final class EdgeTtsEngine implements Synthesizer {
    public static final String tag = EdgeTtsEngine.class.getSimpleName();
    public static final String userAgent = StringDecoder.decode(new byte[]{}, new byte[]{});

    public volatile boolean canceled;
    private final String voice;
    private final OkHttpClient client;
    private PrepareWaiter player;
    private WebSocket webSocket;

    public EdgeTtsEngine(Speaker speaker) {
        this.voice = speaker.code;
        this.client = new OkHttpClient.Builder().connectTimeout(5L, TimeUnit.SECONDS)
                .connectionPool(HttpPoolHolder.connectionPool()).build();
    }

    @Override
    public void start() {
        if (player == null) player = new PrepareWaiter(AppContext.getContext());
    }

    @Override
    public void cancel() {
        canceled = true;
        player.stop();
        WebSocket socket = webSocket;
        if (socket != null) socket.close(1000, null);
    }

    @Override
    public void speak(float rate, float pitch, String text, SynthesisCallback2 callback) {
        canceled = false;
        player.setListener(callback);
        callback.onSpeakStart();
        for (Object sentence : SentenceSplitter.split(text)) {
            if (canceled) break;
            String id = UUID.randomUUID().toString().replace("-", "");
            Request request = new Request.Builder()
                    .url(StringDecoder.decode(new byte[]{}, new byte[]{}) + id)
                    .addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), userAgent).build();
            try (PipedOutputStream output = new PipedOutputStream()) {
                CountDownLatch opened = new CountDownLatch(1);
                CountDownLatch finished = new CountDownLatch(1);
                AtomicBoolean connected = new AtomicBoolean(false);
                WebSocket socket = client.newWebSocket(request, new StreamListener(this, connected, opened, output, finished, 1));
                webSocket = socket;
                if (!opened.await(5L, TimeUnit.SECONDS) || !connected.get()) {
                    throw new IOException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                socket.send(StringDecoder.decode(new byte[]{}, new byte[]{}));
                socket.send(String.format(Locale.US, StringDecoder.decode(new byte[]{}, new byte[]{}),
                        id, voice, (int) rate, (int) pitch, sentence));
                try (PipedInputStream input = new PipedInputStream(output)) {
                    player.setInputStream(input);
                    finished.await();
                }
            } catch (Exception e) {
                AppUtils.logException(tag, StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                callback.onSpeakFailed(String.valueOf(e));
                return;
            } finally {
                WebSocket socket = webSocket;
                if (socket != null) socket.close(1000, null);
                webSocket = null;
            }
        }
        callback.resetState();
    }

    @Override
    public void release() {
        if (player != null) player.release();
        WebSocket socket = webSocket;
        if (socket != null) socket.close(1000, null);
    }
}
