/*
 * Decodes compressed audio that arrives as a URL, a piped stream or a byte array with MediaCodec,
 * and hands the PCM output to a SynthesisCallback2 listener in chunks. openFile builds a Cronet
 * engine and a single-thread executor once, fetches the URL, may replace sourceUrl with the
 * response message, and passes the response pipe to setInputStream. setInputStream either wraps
 * the pipe for MediaExtractor, or reads a 15-byte prefix to choose between forwarding raw chunks
 * and buffering the whole body into writeBytes. decodeTrack picks a track and reuses or recreates
 * the codec, and pumpCodec runs the input/output loop. setInputStream, writeBytes and openFile
 * clear the stopped flag that stop sets; release frees the codec, engine and executor.
 */
package app.audio;

import codec.StringDecoder;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okio.Buffer;
import okio.ByteString;

import org.chromium.net.impl.CronetUrlRequest;
import org.chromium.net.impl.CronetUrlRequestContext;
import org.chromium.net.impl.NativeCronetProvider;
import org.fenvobex.selmevex.AppContext;

import settings.AppSettings;
import org.chromium.net.CronetProvider;
import app.store.FileComparator;
import app.net.BaseNetRequest;
import app.net.CronetEngineBuilder;
import app.net.UrlRequestBuilder;
import http.ByteQueue;
import http.HttpResult;
import app.media.ByteArrayMediaSource;
import app.media.PipedMediaSource;
import app.speech.SynthesisCallback2;
import app.log.AppUtils;

public final class MediaDecoder implements DataSink {

    /**
     * Set by setPath and replaced by a non-empty response message in openFile; the pre-M branch of
     * writeBytes casts it to String and puts it inside the data URI.
     */
    public Object sourceUrl;
    /**
     * Built once in openFile and cast there to both BaseNetRequest and CronetUrlRequestContext;
     * release sets it back to null so the next openFile builds a new one.
     */
    public Object engine;
    /**
     * Single-thread pool created together with the engine and passed to each request; release
     * shuts it down and nulls it with the engine.
     */
    public Object executor;
    public Object listener;
    /**
     * Kept across decodes and released only when the track mime changes or in release.
     */
    public Object codec;
    /**
     * Polled by readAll, readChunks, pumpCodec and openFile; stop writes it without taking the
     * monitor, so it can be set while a synchronized loop is running.
     */
    public boolean stopped;
    /**
     * Mime the current codec was created for; decodeTrack compares against it to decide whether to
     * reuse the codec.
     */
    public Object decoderMime;

    /**
     * Called from decodeTrack for one specific mime before configure. It writes a string prefix,
     * two single bytes, a zero 16-bit little-endian field, the format's sample rate as a 32-bit
     * little-endian int, another zero short and a zero byte, so the header is the prefix plus 11
     * bytes. The header goes into one format key, and two 8-byte zero buffers go into two more
     * keys.
     */
    public static void writeCsdBuffers(MediaFormat format) {
        // try-with-resources closes the okio Buffer even if reading the sample rate throws.
        try (Buffer buffer = new Buffer()) {
            buffer.write(StringDecoder.decode(new byte[]{}, new byte[]{}).getBytes(StandardCharsets.UTF_8));
            buffer.writeByte(1);
            buffer.writeByte(1);
            buffer.writeShortLe(0);
            int sampleRate = format.getInteger(StringDecoder.decode(new byte[]{}, new byte[]{}));
            buffer.writeIntLe(sampleRate);
            buffer.writeShortLe(0);
            buffer.writeByte(0);
            // readByteString drains everything written so far into one immutable value.
            ByteString id = buffer.readByteString();
            ByteBuffer csd0 = ByteBuffer.wrap(id.toByteArray());
            format.setByteBuffer(StringDecoder.decode(new byte[]{}, new byte[]{}), csd0);
            ByteBuffer csd1 = ByteBuffer.wrap(new byte[]{0, 0, 0, 0, 0, 0, 0, 0});
            format.setByteBuffer(StringDecoder.decode(new byte[]{}, new byte[]{}), csd1);
            ByteBuffer csd2 = ByteBuffer.wrap(new byte[]{0, 0, 0, 0, 0, 0, 0, 0});
            format.setByteBuffer(StringDecoder.decode(new byte[]{}, new byte[]{}), csd2);
        }
    }

    @Override
    public synchronized void setInputStream(PipedInputStream pipedInput) throws IOException {
        stopped = false;
        // MediaDataSource-based extraction needs API 23, so older devices always take the sniffing
        // branch even with the setting on.
        if (AppSettings.instance.useMediaExtractor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MediaExtractor extractor = new MediaExtractor();
            String clz = StringDecoder.decode(new byte[]{}, new byte[]{});
            PipedMediaSource ds = new PipedMediaSource(pipedInput);
            clz = StringDecoder.decode(new byte[]{}, new byte[]{});
            extractor.setDataSource(ds);
            clz = StringDecoder.decode(new byte[]{}, new byte[]{});
            decodeTrack(extractor);
        } else {
            byte[] prefix = new byte[15];
            // A return of -1 means the pipe closed before any byte arrived, which is reported as
            // an IOException.
            int read = pipedInput.read(prefix);
            if (read == -1) {
                throw new IOException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            String startFlg = new String(prefix);
            // When the prefix ends with the marker, 29 more bytes are skipped, so 15 + 29 = 44
            // bytes are dropped in total before the rest is forwarded unchanged through
            // readChunks.
            if (startFlg.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                // skip the rest of the header and forward the raw data
                pipedInput.skip(29);
                readChunks(pipedInput);
            } else {
                // Otherwise the prefix and the rest of the stream are buffered in memory and
                // decoded as one array; if a stop cuts buffering short, readAll returns an empty
                // array and writeBytes rejects it.
                byte[] bytes = readAll(pipedInput, prefix);
                writeBytes(bytes);
            }
        }
    }

    @Override
    public synchronized void writeBytes(byte[] bytes) throws IOException {
        stopped = false;
        // Empty input, including the empty array readAll returns after a stop, is turned into an
        // IOException here.
        if (bytes == null || bytes.length == 0) {
            throw new IOException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        MediaExtractor extractor = new MediaExtractor();
        // On API 23 and later the array is served directly through a MediaDataSource; older
        // devices have to go through a data URI instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ByteArrayMediaSource ds = new ByteArrayMediaSource(bytes);
            extractor.setDataSource(ds);
        } else {
            // Base64 grows the payload by a third, so 3 bytes become 4 characters and a 3 MB body
            // becomes a 4 MB string.
            String encodedData = new ByteString(bytes).base64();

            String dataUri = StringDecoder.decode(new byte[]{}, new byte[]{}) + (String) sourceUrl + StringDecoder.decode(new byte[]{}, new byte[]{}) + encodedData;
            extractor.setDataSource(dataUri);
        }
        decodeTrack(extractor);
    }

    @Override
    public void setListener(SynthesisCallback2 listener) {
        this.listener = listener;
    }

    @Override
    public void setPath(String path) {
        this.sourceUrl = path;
    }

    @Override
    public void openFile(String path) throws IOException {
        stopped = false;
        // The engine and executor are built together only on the first call after construction or
        // release.
        if (engine == null) {
            Context context = AppContext.getContext();
            LinkedHashSet<CronetProvider> providers = new LinkedHashSet<>();
            // getIdentifier returns 0 when the app defines no such string resource, which skips
            // the custom provider.
            int cronetProviderClassNameStringResourceId = context.getResources()
                .getIdentifier("CronetProviderClassName", "string", context.getPackageName());
            if (cronetProviderClassNameStringResourceId != 0) {
                String cronetProviderClassName = context.getResources().getString(cronetProviderClassNameStringResourceId);
                // The custom name is ignored when it is one of the four built-in providers,
                // because those are registered below anyway.
                if (cronetProviderClassName == null
                        || cronetProviderClassName.equals("com.google.android.gms.net.PlayServicesCronetProvider")
                        || cronetProviderClassName.equals("com.google.android.gms.net.GmsCoreCronetProvider")
                        || cronetProviderClassName.equals("org.chromium.net.impl.JavaCronetProvider")
                        || cronetProviderClassName.equals("org.chromium.net.impl.NativeCronetProvider")) {
                    // built-in provider names are registered below
                } else if (!CronetProvider.addProvider(context, cronetProviderClassName, providers, true)) {
                    Log.e("", "Unable to instantiate Cronet implementation class " + cronetProviderClassName + " that is listed as in the app string resource file under CronetProviderClassName key");
                }
            }
            // LinkedHashSet keeps this insertion order and drops a provider that is already
            // present, so each class appears once.
            CronetProvider.addProvider(context, "com.google.android.gms.net.PlayServicesCronetProvider", providers, false);
            CronetProvider.addProvider(context, "com.google.android.gms.net.GmsCoreCronetProvider", providers, false);
            CronetProvider.addProvider(context, "org.chromium.net.impl.NativeCronetProvider", providers, false);
            CronetProvider.addProvider(context, "org.chromium.net.impl.JavaCronetProvider", providers, false);

            List<CronetProvider> providerList = Collections.unmodifiableList(new ArrayList<>(providers));
            ArrayList<CronetProvider> providers1 = new ArrayList<>(providerList);
            // An empty set throws at this first check.
            if (providers1.isEmpty()) throw new RuntimeException("Unable to find any Cronet provider. Have you included all necessary jars?");
            if (providers1.isEmpty()) throw new RuntimeException("All available Cronet providers are disabled. A provider should be enabled before it can be used.");
            // the first provider after sorting creates the engine
            Collections.sort(providers1, new FileComparator(9));
            // The engine is built from a single provider; the ones after it in sorted order are
            // not used.
            CronetProvider provider = providers1.get(0);
            if (Log.isLoggable("CronetEngine.Builder", 3)) {
                String.format("Using '%s' provider for creating CronetEngine.Builder.", provider);
            }

            // The chosen provider must be a NativeCronetProvider, or this cast throws
            // ClassCastException.
            NativeCronetProvider nativeProvider = (NativeCronetProvider) provider;

            CronetEngineBuilder builder = new CronetEngineBuilder(nativeProvider.context);
            builder.enableHttp2();
            builder.enableQuic();
            builder.enableBrotli();

            builder.enableNetworkQuality();
            builder.disableCache();
            // Any exception from this reflective lookup is swallowed, so it never stops the engine
            // from being built.
            try {
                ClassLoader classLoader = builder.getClass().getClassLoader();
                Method method = classLoader.loadClass("org.chromium.net.impl.ImplVersion").getMethod("getApiLevel");
                Integer n= ((Integer) method.invoke(null));
                n.getClass();
            } catch (Exception e) {}
            engine = builder.build();

            executor = Executors.newFixedThreadPool(1);
        }
        // Handed to the request builder; the HttpResult the request produces is read back with
        // take() below.
        ByteQueue responseStream = new ByteQueue();
        BaseNetRequest cronet = (BaseNetRequest) engine;
        CronetUrlRequestContext requestContext = (CronetUrlRequestContext) cronet;
        UrlRequestBuilder requestBuilder = new UrlRequestBuilder(path, responseStream, (ExecutorService) executor, requestContext);
        requestBuilder.method = StringDecoder.decode(new byte[]{}, new byte[]{});
        CronetUrlRequest request = requestBuilder.build();
        // Checking stopped before start means a stop that arrives while the request is being built
        // keeps it from starting.
        if (stopped) return;
        request.start();
        // try-with-resources closes the HttpResult after the body has been decoded or an error has
        // been thrown.
        try (HttpResult response = responseStream.take()) {
            // A stop or a cancelled response ends the call quietly, without an exception.
            if (stopped || response.isCancelled()) return;
            if (!response.isSuccessful()) throw new IOException(StringDecoder.decode(new byte[]{}, new byte[]{}) + response.code + StringDecoder.decode(new byte[]{}, new byte[]{}) + response.message() + StringDecoder.decode(new byte[]{}, new byte[]{}) + path);
            // The response message is treated as a location: one containing the marker aborts with
            // the body text, and any other non-empty value replaces sourceUrl.
            String location = response.message;
            if (!TextUtils.isEmpty(location)) {
                if (location.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    throw new IOException(StringDecoder.decode(new byte[]{}, new byte[]{})
                        + location + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + new String(response.getBytes(), StandardCharsets.UTF_8));
                } else {
                    String data = StringDecoder.decode(new byte[]{}, new byte[]{});
                    sourceUrl = location;
                }
            }
            if (stopped) return;
            // The response pipe is closed after setInputStream returns, once the whole body has
            // been decoded or forwarded.
            try (PipedInputStream pis = response.input) {
                setInputStream(pis);
            }
        }
    }

    /**
     * Scans the tracks in order and takes the first one whose mime is non-empty and starts with
     * the wanted prefix; the extractor is released only on the path that actually decodes.
     */
    public synchronized void decodeTrack(MediaExtractor extractor) throws IOException {
        int trackID = -1;
        String mime = null;
        MediaFormat format = null;
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            format = extractor.getTrackFormat(i);
            mime = format.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(mime) && mime.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                trackID = i;
                int channel = format.getInteger(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String clz = StringDecoder.decode(new byte[]{}, new byte[]{});
                clz = StringDecoder.decode(new byte[]{}, new byte[]{});
                clz = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            }
        }
        // With no matching track the call logs and returns without decoding anything or raising an
        // error.
        if (trackID == -1) {
            AppUtils.logError("", StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(mime)) {
            writeCsdBuffers(format);
        }
        String clz = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Selecting the track makes readSampleData return samples from this track only.
        extractor.selectTrack(trackID);
        // the decoder is only recreated when the track type changes
        if (!mime.equals((String) decoderMime)) {
            if (codec != null) {
                ((MediaCodec) codec).release();
            }
            codec = MediaCodec.createDecoderByType(mime);
            decoderMime = mime;
        }
        ((MediaCodec) codec).reset();
        ((MediaCodec) codec).configure(format, null, null, 0);
        pumpCodec(extractor, (MediaCodec) codec);
        extractor.release();
    }

    /**
     * Feeds one sample per outer pass and then drains whatever output is ready. Each dequeue waits
     * up to 10000 µs, which is 10 ms.
     */
    public void pumpCodec(MediaExtractor extractor, MediaCodec currentCodec) {
        currentCodec.start();
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        boolean doSniff = true;
        boolean inputEnded = false;
        while (!stopped) {
            int indexInput = currentCodec.dequeueInputBuffer(10000);
            // If no input buffer frees up within 10 ms the whole decode ends, including any output
            // not yet drained.
            if (indexInput < 0) break;
            bufferInfo.presentationTimeUs = extractor.getSampleTime();
            ByteBuffer inputBuffer = currentCodec.getInputBuffer(indexInput);
            if (inputBuffer == null) continue;
            inputBuffer.clear();
            // readSampleData returns -1 once the selected track has no samples left, which sends
            // the end-of-stream path below.
            int size = extractor.readSampleData(inputBuffer, 0);
            if (size > 0) {
                bufferInfo.size = size;
                // Samples are queued with presentation time 0 and no flags.
                currentCodec.queueInputBuffer(indexInput, 0, size, 0, 0);
                extractor.advance();
            } else {
                // the end of the samples lets the codec hand out the audio that it still holds
                currentCodec.queueInputBuffer(indexInput, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                inputEnded = true;
            }
            int outputIndex = currentCodec.dequeueOutputBuffer(bufferInfo, 10000);
            // the first format change is skipped once
            if (doSniff && outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                outputIndex = currentCodec.dequeueOutputBuffer(bufferInfo, 10000);
                doSniff = false;
            }
            // Before end of stream, the first negative index, such as a 10 ms timeout, leaves this
            // loop to feed the next sample. After end of stream it keeps polling until the end
            // flag arrives or stop is called.
            while ((outputIndex >= 0 || inputEnded) && !stopped) {
                if (outputIndex < 0) {
                    outputIndex = currentCodec.dequeueOutputBuffer(bufferInfo, 10000);
                    continue;
                }
                if (bufferInfo.size == 0 && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // the end marker itself holds no audio
                    currentCodec.releaseOutputBuffer(outputIndex, false);
                    break;
                }
                ByteBuffer outputBuffer = currentCodec.getOutputBuffer(outputIndex);
                // A fresh array per buffer means the listener can keep the chunk after the
                // callback returns.
                byte[] audioChunk = new byte[bufferInfo.size];
                if (outputBuffer != null) {
                    outputBuffer.get(audioChunk);
                    outputBuffer.clear();
                }
                SynthesisCallback2 delegate = (SynthesisCallback2) listener;
                ((SynthesisCallback2) delegate).onAudioChunk(bufferInfo.size, audioChunk);
                // Returning the buffer to the codec without rendering frees it for further output.
                currentCodec.releaseOutputBuffer(outputIndex, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
                outputIndex = currentCodec.dequeueOutputBuffer(bufferInfo, 10000);
            }
            // After the end of stream has been drained the outer loop stops even if stop was never
            // called.
            if (inputEnded) {
                break;
            }
        }

        // reset returns the codec to the uninitialized state so decodeTrack can configure it again
        // for the next input.
        currentCodec.reset();
    }

    /**
     * Copies all 15 prefix bytes first, then reads in 1024-byte steps until end of stream or a
     * stop.
     */
    public synchronized byte[] readAll(PipedInputStream input, byte[] prefix) throws IOException {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(prefix, 0, prefix.length);
        int read;
        while (!stopped && (read = input.read(buffer)) != -1) {
            baos.write(buffer, 0, read);
        }
        baos.close();
        // After a stop, partial data is discarded and an empty array is returned.
        if (stopped) return new byte[0];
        return baos.toByteArray();
    }

    /**
     * The same 4800-byte array is passed to every callback and then refilled, so a listener that
     * keeps the data must copy it before returning.
     */
    public synchronized void readChunks(PipedInputStream input) throws IOException {
        final int CHUNK_SIZE = 4800;
        byte[] chunk = new byte[CHUNK_SIZE];
        int read;
        // fill a whole chunk before passing it on; a trailing partial chunk is dropped
        while (true) {
            int bytesRead = 0;
            while ((read = input.read(chunk, bytesRead, CHUNK_SIZE - bytesRead)) != -1 && !stopped) {
                // Once the chunk is full, the next read asks for 0 bytes, returns 0, and this
                // check ends the fill.
                if (bytesRead >= CHUNK_SIZE) break;
                bytesRead += read;
            }
            if (read == -1 || stopped) break;
            SynthesisCallback2 cb = (SynthesisCallback2) listener;
            ((SynthesisCallback2) cb).onAudioChunk(CHUNK_SIZE, chunk);
        }
    }

    @Override
    public void release() {
        // Clearing decoderMime along with the codec forces the next decodeTrack to create a fresh
        // decoder.
        if (codec != null) ((MediaCodec) codec).release();
        codec = null;
        decoderMime = null;
        BaseNetRequest cronet = (BaseNetRequest) engine;
        // The executor is only shut down when an engine exists, since openFile creates both
        // together.
        if (cronet != null) {
            cronet.shutdown();
            ((ExecutorService) executor).shutdown();
            engine = null;
            executor = null;
        }
    }

    @Override
    public void stop() {
        // Only sets the flag; running loops exit at their next check, and the codec and engine
        // stay allocated until release.
        stopped = true;
    }

}
