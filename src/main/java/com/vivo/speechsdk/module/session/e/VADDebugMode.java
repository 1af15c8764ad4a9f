/*
 * Records input audio to a debug file when enabled, keeping one writer open across calls in the
 * recorder field. Each audio event appends its bytes, creating the writer on the first one with a
 * timestamped file name. An end event, or a direct stop() call, closes the writer and clears the
 * field, so the next audio event starts a new file. The Bundle decides between a WAV file, whose
 * header uses a sample rate, and a plain raw file.
 */
package com.vivo.speechsdk.module.session.e;


import audio.AudioParams;

import recorder.BaseWriter;
import recorder.RawWriter;
import audio.FileUtils;
import recorder.StorageUtils;
import recorder.WavWriter;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;

import codec.StringDecoder;



public class VADDebugMode {
    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    private boolean debugEnabled;
    private String outputDir;
    /**
     * Null whenever no file is open; the null check in onEvent makes file creation happen once per
     * recording.
     */
    private BaseWriter recorder;

    public VADDebugMode(String outputDir, boolean debugEnabled) {
        this.outputDir = outputDir;
        this.debugEnabled = debugEnabled;
    }

    public void onEvent(int what, int arg1, int arg2, Object obj, Bundle params) {
        // Event 1 carries the audio chunk as a byte array in obj; a null obj skips writing, and
        // the event 2 check below still runs.
        if (this.debugEnabled && what == 1 && obj != null) {
            byte[] audio = (byte[])obj;
            if (this.recorder == null) {
                String fileName = FileUtils.timestamp();
                StringBuilder builder;
                String dir;
                String path;
                if (params != null) {
                    // A missing key yields an empty string, which sends control to the raw branch.
                    String value = params.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                    // WAV output is chosen only when the value is non-empty and occurs as a
                    // substring of a fixed string; any other value gives a raw file, as null
                    // params do.
                    if (!TextUtils.isEmpty(value) && StringDecoder.decode(new byte[]{}, new byte[]{}).contains(value)) {
                        dir = StorageUtils.join(this.outputDir, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        StorageUtils.makeDirs(dir);
                        builder = new StringBuilder().append(dir).append(File.separator).append(fileName);
                        path = builder.append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString();
                        // The sample rate defaults to 16000 when the Bundle lacks the key, and the
                        // format is fixed at 1 for the header.
                        int sampleRate = params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 16000);
                        AudioParams audioParams = new AudioParams();
                        audioParams.format = 1;
                        audioParams.sampleRate = sampleRate;
                        this.recorder = new WavWriter(path, false, audioParams);
                    } else {
                        dir = StorageUtils.join(this.outputDir, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        StorageUtils.makeDirs(dir);
                        builder = new StringBuilder().append(dir).append(File.separator).append(fileName);
                        path = builder.append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString();
                        this.recorder = new RawWriter(path, false);
                    }
                } else {
                    // With null params the path and writer are built just as in the raw branch
                    // above.
                    dir = StorageUtils.join(this.outputDir, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    StorageUtils.makeDirs(dir);
                    builder = new StringBuilder().append(dir).append(File.separator).append(fileName);
                    path = builder.append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString();
                    this.recorder = new RawWriter(path, false);
                }
            }

            // The whole array is written on each call, so chunks accumulate in one file until it
            // is closed.
            this.recorder.writeBytes(audio, audio.length);
        }

        // Event 2 ends the recording only when debugging is on; it is checked apart from event 1.
        if (this.debugEnabled && what == 2) {
            this.stop();
        }

    }

    /**
     * Does nothing when no file is open, so a second call after closing has no effect.
     */
    public void stop() {
        if (this.recorder != null) {
            this.recorder.close(false);
            this.recorder = null;
        }

    }
}
