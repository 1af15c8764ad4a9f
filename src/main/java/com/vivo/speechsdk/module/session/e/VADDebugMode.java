package com.vivo.speechsdk.module.session.e;

import util.StringHelper;

import media.AudioParams;

import audio.AudioSink;
import audio.BytesSink;
import audio.FileUtils;
import audio.ResampleSink;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;

import codec.StringDecoder;

import speech.resource.FloatArrays;

import text.StringBuilderFactory;

public class VADDebugMode {
    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    private boolean debugEnabled;
    private String outputDir;
    private AudioSink recorder;

    public VADDebugMode(String outputDir, boolean debugEnabled) {
        this.outputDir = outputDir;
        this.debugEnabled = debugEnabled;
    }

    public void onEvent(int what, int arg1, int arg2, Object obj, Bundle params) {
        if (this.debugEnabled && what == 1 && obj != null) {
            byte[] audio = (byte[])obj;
            if (this.recorder == null) {
                String fileName = FileUtils.timestamp();
                StringBuilder builder;
                String dir;
                String path;
                if (params != null) {
                    String value = params.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                    if (!TextUtils.isEmpty(value) && StringDecoder.decode(new byte[]{}, new byte[]{}).contains(value)) {
                        dir = FloatArrays.resolvePath(this.outputDir, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        FileUtils.ensureDir(dir);
                        builder = StringBuilderFactory.of(dir).append(File.separator).append(fileName);
                        path = StringHelper.buildPath(new byte[]{}, new byte[]{}, builder);
                        int sampleRate = params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 16000);
                        AudioParams audioParams = new AudioParams();
                        audioParams.format = 1;
                        audioParams.sampleRate = sampleRate;
                        this.recorder = new ResampleSink(path, false, audioParams);
                    } else {
                        dir = FloatArrays.resolvePath(this.outputDir, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        FileUtils.ensureDir(dir);
                        builder = StringBuilderFactory.of(dir).append(File.separator).append(fileName);
                        path = StringHelper.buildPath(new byte[]{}, new byte[]{}, builder);
                        this.recorder = new BytesSink(path, false);
                    }
                } else {
                    dir = FloatArrays.resolvePath(this.outputDir, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    FileUtils.ensureDir(dir);
                    builder = StringBuilderFactory.of(dir).append(File.separator).append(fileName);
                    path = StringHelper.buildPath(new byte[]{}, new byte[]{}, builder);
                    this.recorder = new BytesSink(path, false);
                }
            }

            this.recorder.write(audio, audio.length);
        }

        if (this.debugEnabled && what == 2) {
            this.stop();
        }

    }

    public void stop() {
        if (this.recorder != null) {
            this.recorder.close(false);
            this.recorder = null;
        }

    }
}
