/*
 * Runs synthesis through an HttpService that writes audio to a file. init merges the caller's
 * bundle with the default parameters, looks up a network factory, and creates or re-initializes
 * the HttpService. start checks that the service is initialized, merges the saved init bundle into
 * the request, settles an output file path and hands params and listener to the HttpService. stop
 * and destroy both destroy the HttpService, while pause, resume, connect and uploadText do nothing
 * here.
 */
package com.vivo.speechsdk.module.ttsonline;

import android.os.Bundle;
import android.text.TextUtils;

import app.util.Logger2;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.module.api.net.INetFactory;
import com.vivo.speechsdk.module.api.tts.ITTSService;
import com.vivo.speechsdk.module.api.tts.TTSServiceListener;
import com.vivo.speechsdk.module.ttsonline.net.HttpService;

import bundles.BundleMerger;

import java.io.File;

import core.SpeechContext;

import codec.StringDecoder;

public class TTSHttpServiceImpl implements ITTSService {
    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    private HttpService httpService;

    private TTSServiceListener listener;

    private SpeechContext config;
    private INetFactory netFactory;
    private Bundle bundle;

    private Bundle defaultParams;

    @Override
    public void connect() {
    }

    @Override
    public String getSupportSpeakers() {
        return null;
    }

    @Override
    public boolean isSpeaking() {
        return false;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void uploadText(String str, long j) {
    }

    public TTSHttpServiceImpl(Bundle defaultParams, SpeechContext config) {
        this.config = config;
        this.defaultParams = defaultParams;
    }

    private String getFileSuffix(int i) {
        // Maps the audio format code to a file suffix. Codes 0 to 3 each get their own suffix and
        // any other code gets a fifth, so start's default format 3 takes the fourth.
        return i != 0 ? i != 1 ? i != 2 ? i != 3 ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void destroy() {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String prefix = Logger2.TAG;
        destroyService();
    }

    @Override
    public int init(Bundle params) {
        this.bundle = params;
        BundleMerger.merge(params, this.defaultParams);
        this.netFactory = (INetFactory) ModuleManager.getInstance().getFactory(StringDecoder.decode(new byte[]{}, new byte[]{}));
        initService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // init reports 0 unless initService throws. A setup problem shows up only later, when
        // start finds the service not initialized.
        return 0;
    }

    @Override
    public void stop() {
        // stop tears the HttpService down, and nothing here runs its init again. A later start
        // goes ahead only if isInit still reports true.
        destroyService();
    }

    private void destroyService() {
        HttpService service = this.httpService;
        if (service != null) {
            service.destroy();
        }
    }

    @Override
    public int start(Bundle params, TTSServiceListener serviceListener) {
        HttpService service = this.httpService;
        // Returns 40001 when init never created the HttpService or the service reports that it is
        // not initialized.
        if (service == null || !service.isInit()) {
            return 40001;
        }
        this.listener = serviceListener;
        BundleMerger.merge(params, this.bundle);
        String path = params.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        int audioFormat = params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 3);
        // Without a caller path, the output goes under the context's path, inside two generated
        // directory levels, in a file named with the current time in milliseconds plus the
        // format's suffix.
        if (TextUtils.isEmpty(path)) {
            StringBuilder sb = new StringBuilder(this.config.path);
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(File.separator);
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String separator = File.separator;
            sb.append(separator);
            sb.append(System.currentTimeMillis());
            sb.append(getFileSuffix(audioFormat));
            String outputPath = sb.toString();
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String prefix = Logger2.TAG;
            HttpService current = this.httpService;
            if (current == null) {
                return 0;
            }
            // The generated path is stored in params under a key, so the HttpService receives it
            // with the other parameters. This branch creates no directories or files.
            params.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), outputPath);
            this.httpService.start(params, this.listener);
            return 0;
        }
        // A caller-supplied path gets its file prepared before synthesis starts
        try {
            // A path ending in a separator is treated as a directory and kept as it is. Any other
            // path gets the format suffix unless it already ends with it. Example: with format 3,
            // a path without that suffix gets it appended, while "out/" stays "out/".
            if (!(path.charAt(path.length() - 1) == File.separatorChar || path.endsWith(getFileSuffix(audioFormat)))) {
                path = path + getFileSuffix(audioFormat);
            }
            File file = new File(path);
            // For a file path, any missing parent directories and an empty file are created first.
            // getParentFile is null for a bare file name, which throws and lands in the catch.
            if (!file.isDirectory()) {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
            }
            params.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), path);
            this.httpService.start(params, this.listener);
            return 0;
        } catch (Exception ignored) {
        }
        // Any exception while preparing the file or starting the service returns 40108, with the
        // listener already stored.
        return 40108;
    }

    private void initService(String tag) {
        // The HttpService is built once, with the network factory from the first init. Later inits
        // only call init on it again.
        if (this.httpService == null) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String prefix = Logger2.TAG;
            this.httpService = new HttpService(this.netFactory);
        }
        this.httpService.init();
    }
}
