package app.media.source;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.datasource.ByteArrayDataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.DefaultAudioSink;
import androidx.media3.exoplayer.audio.TeeAudioProcessor;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.PipedInputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

import app.audio.DataSink;
import app.speech.SynthesisCallback2;

/**
 * Decodes encoded audio (a pipe, bytes or a file) with ExoPlayer and hands the decoded PCM to the listener.
 * Each call returns once the audio has been decoded to its end, has failed or was stopped; the player runs
 * muted, since the PCM goes to the listener.
 */
public final class PrepareWaiter implements DataSink, TeeAudioProcessor.AudioBufferSink {
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public volatile SynthesisCallback2 listener;
    public volatile CountDownLatch latch;
    public volatile ExoPlayer player;
    public String path;

    public PrepareWaiter(Context context) {
        this.context = context;
    }

    @Override
    public void setInputStream(PipedInputStream pipedInputStream) throws IOException {
        play(new ProgressiveMediaSource.Factory(() -> new PipeDataSource(pipedInputStream))
                .createMediaSource(MediaItem.fromUri(Uri.EMPTY)));
    }

    @Override
    public void writeBytes(byte[] data) throws IOException {
        play(new ProgressiveMediaSource.Factory(() -> new ByteArrayDataSource(data))
                .createMediaSource(MediaItem.fromUri(Uri.EMPTY)));
    }

    @Override
    public void setListener(SynthesisCallback2 callback) {
        this.listener = callback;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void openFile(String fileName) throws IOException {
        File file = path == null ? new File(fileName) : new File(path, fileName);
        if (!file.exists()) {
            throw new IOException("No such file: " + file);
        }
        play(new ProgressiveMediaSource.Factory(new DefaultDataSource.Factory(context))
                .createMediaSource(MediaItem.fromUri(Uri.fromFile(file))));
    }

    public void play(MediaSource source) throws IOException {
        CountDownLatch done = new CountDownLatch(1);
        latch = done;
        handler.post(() -> start(source, done));
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            finish(done);
            throw new InterruptedIOException();
        }
    }

    public void start(MediaSource source, CountDownLatch done) {
        if (done.getCount() == 0) {
            return;
        }
        DefaultRenderersFactory renderers = new DefaultRenderersFactory(context) {
            @Override
            protected AudioSink buildAudioSink(Context ctx, boolean enableFloatOutput, boolean enableAudioTrackPlaybackParams) {
                return new DefaultAudioSink.Builder(ctx)
                        .setAudioProcessors(new AudioProcessor[]{new TeeAudioProcessor(PrepareWaiter.this)})
                        .build();
            }
        };
        ExoPlayer exoPlayer = new ExoPlayer.Builder(context, renderers).build();
        player = exoPlayer;
        exoPlayer.setVolume(0f);
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_ENDED) {
                    finish(done);
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                SynthesisCallback2 callback = listener;
                if (callback != null) {
                    callback.onSpeakFailed(error.toString());
                }
                finish(done);
            }
        });
        exoPlayer.setMediaSource(source);
        exoPlayer.prepare();
        exoPlayer.play();
    }

    /** Releases the player (on the main thread) and lets the waiting call return. */
    public void finish(CountDownLatch done) {
        handler.post(() -> {
            ExoPlayer exoPlayer = player;
            if (exoPlayer != null) {
                player = null;
                exoPlayer.release();
            }
        });
        if (done != null) {
            done.countDown();
        }
    }

    @Override
    public void flush(int sampleRateHz, int channelCount, int encoding) {
    }

    @Override
    public void handleBuffer(ByteBuffer buffer) {
        SynthesisCallback2 callback = listener;
        if (callback == null || !buffer.hasRemaining()) {
            return;
        }
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        callback.onAudioChunk(data.length, data);
    }

    @Override
    public void release() {
        finish(latch);
    }

    @Override
    public void stop() {
        finish(latch);
    }
}
