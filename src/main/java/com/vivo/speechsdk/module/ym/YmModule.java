/*
 * Implements a speech module whose init makes sure a bundled asset file exists under a model
 * directory. It first tries the SDK path from the SpeechContext; if the file is not there and
 * cannot be copied, it tries the app's external files directory. The factory then builds ASR and
 * TTS services bound to the context's Android Context and thread looper, and a fresh ResultParser
 * per request. init must therefore run before any factory call.
 */
package com.vivo.speechsdk.module.ym;

import codec.StringDecoder;

import core.Factory;
import core.SpeechContext;

import android.content.Context;
import android.os.Bundle;

import app.util.Logger2;

import com.vivo.speechsdk.common.module.IModule;
import com.vivo.speechsdk.common.module.ModuleAnno;
import com.vivo.speechsdk.module.api.IParser;
import com.vivo.speechsdk.module.api.asr.IASRService;
import com.vivo.speechsdk.module.api.tts.ITTSService;
import com.vivo.speechsdk.module.api.ym.YmFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;



@ModuleAnno
public class YmModule implements IModule {

    private static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String modelDirName = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String externalDirName = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Set by init and read by every factory method; it is null until init runs.
     */
    private SpeechContext config;
    private YmFactory factory = new YmFactoryImpl();
    /**
     * Holds whichever directory was tried last: the SDK path, or the external path after a failed
     * first attempt.
     */
    private String basePath;

    public YmModule() {
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public <T extends Factory> T getFactory() {
        // Unchecked cast: a caller that asks for a type other than YmFactory gets a
        // ClassCastException at its own assignment.
        return (T)factory;
    }

    @Override
    public int init(SpeechContext speechContext) {
        this.config = speechContext;
        
        this.basePath = speechContext.path + modelDirName + File.separator;

        try {
            // fall back to the external files directory when the primary location fails
            if (ensureAssetsCopied(speechContext.context, this.basePath) != 0) {
                this.basePath = speechContext.context.getExternalFilesDir(externalDirName).getAbsolutePath() + File.separator + modelDirName + File.separator;
                // The outcome of the second attempt is only logged; init returns 0 either way.
                if (ensureAssetsCopied(speechContext.context, this.basePath) != 0) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String loggerTag = Logger2.TAG;
                }
                else {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String loggerTag = Logger2.TAG;
                }
            }
        }
        catch (IOException err) {
            // An IOException from either copy attempt is rethrown unchecked, so init throws
            // instead of returning an error code.
            throw new RuntimeException(err);
        }

        return 0;
    }

    @Override
    public void release() {
    }

    /**
     * An inner class, so each service is built from the enclosing module's SpeechContext; the
     * Bundle arguments are not read.
     */
    public class YmFactoryImpl implements YmFactory {

        @Override
        public IASRService createASRService(Bundle config) {
            return new ASRServiceImpl(YmModule.this.config.context, YmModule.this.config.thread.getLooper(), YmModule.this.config);
        }

        @Override
        public ITTSService createTTSService(Bundle config) {
            return new TTSServiceImpl(YmModule.this.config.context, YmModule.this.config.thread.getLooper(), YmModule.this.config.logEnabled);
        }

        @Override
        public IParser<String> getParser() {
            // A new parser per call keeps committed and partial text from carrying over between
            // sessions.
            return new ResultParser();
        }
    }

    // returns 0 when the asset file is present or was copied, 1 otherwise
    private int ensureAssetsCopied(Context context, String basePath) throws IOException {
        // The checked path is basePath, a separator, a fixed subdirectory, another separator and a
        // fixed file name.
        StringBuilder pathBuilder = new StringBuilder().append(basePath);
        String separator = File.separator;
        pathBuilder.append(separator);
        String modelDir = pathBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(separator).toString();
        String assetPath = new StringBuilder().append(modelDir).append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString();

        File assetFile = new File(assetPath);
        boolean present;
        // A directory with the asset's name counts as absent. File.delete removes it only if it is
        // empty, and the copy then writes to modelDir plus its own fixed name.
        if ((assetFile.exists()) && (!assetFile.isDirectory())) {
            present = true;
        } else {
            assetFile.delete();
            String assetName = StringDecoder.decode(new byte[]{}, new byte[]{});
            present = copyAsset(context, assetName,
                    new StringBuilder().append(modelDir).append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString());
        }
        
        return present ? 0 : 1;
    }

    /**
     * Streams an APK asset to targetPath, creating missing parent directories first. It returns
     * true after a completed copy and false when the copy loop or opening the output fails.
     */
    private static boolean copyAsset(Context paramContext, String assetName, String targetPath)
    throws IOException
    {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String loggerTag = Logger2.TAG;

        FileOutputStream fos = null;
        InputStream localInputStream = null;

        try {
            localInputStream = paramContext.getAssets().open(assetName);
        } catch (Throwable ignored) {
            // a missing asset shows up as a failed copy below
        }

        boolean result = false;
        Throwable failure;

        try {
            File outputFile = new File(targetPath);
            File outputFolder = outputFile.getParentFile();
            if (outputFolder != null && !(outputFolder.exists())) {
                outputFolder.mkdirs();
            }

            // If the output file cannot be opened, control skips to the shared cleanup at the end,
            // which logs the error, closes the input and returns false.
            fos = new FileOutputStream(targetPath);

            try {
                // Copies in 1 KB chunks; read returns -1 at end of stream. A null input stream
                // fails on the first read and lands in the catch below.
                byte[] buffer = new byte[1024];

                while(true) {
                    int count = localInputStream.read(buffer);
                    if (count < 0)
                        break;
                    else {
                        fos.write(buffer, 0, count);
                    }
                }
                fos.close();
                result = true;
                localInputStream.close();
                return true;
            } catch (Throwable copyError) {
                try {
                    Logger2.logE(logTag, "", copyError);
                    // The partly written target is deleted so no truncated file is left at that
                    // path.
                    new File(targetPath).delete();
                    return result;
                } catch (Throwable logFailure) {
                    failure = logFailure;
                }
            }
        } catch (Throwable openError) {
            failure = openError;
        }

        // Shared cleanup: a failure closing the output is ignored, but one closing the input
        // propagates to init as an IOException.
        Logger2.logE(logTag, "", failure);
        if (fos != null) {
            try {
                fos.close();
            } catch (Throwable e) {
                loggerTag = Logger2.TAG;
            }
        }
        if (localInputStream != null) {
            localInputStream.close();
        }

        return result;
    }

}
