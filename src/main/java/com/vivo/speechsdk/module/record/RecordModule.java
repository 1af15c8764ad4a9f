/*
 * Provides a lazily loaded module whose factory builds IRecord sources from Bundle parameters. The
 * factory returns null when the first flag is false. Record type 0 gives a microphone AudioRecord,
 * and any other type gives a FileRecord. In stream mode, microphone recorders are cached by their
 * audio settings, and a recorder is reused while it is still initialized. Asking for a new
 * configuration releases every cached recorder first.
 */
package com.vivo.speechsdk.module.record;

import codec.StringDecoder;
import core.Factory;
import core.ServiceCreator;

import android.os.Bundle;
import android.os.Looper;

import app.util.Logger2;

import com.vivo.speechsdk.common.module.AbsModule;
import com.vivo.speechsdk.common.module.ModuleAnno;
import com.vivo.speechsdk.module.api.record.IRecord;

import java.util.HashMap;
import java.util.Map;


@ModuleAnno(lazyLoad = true)
public class RecordModule extends AbsModule {

    private static final String LOG_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * The key joins channel, rate, bits, format and source without separators, e.g. 1,16000,16,2,0
     * gives "1160001620"; isConfigWindow is not part of the key.
     */
    private Map<String, IRecord> recordCache = new HashMap<>();
    private final ServiceCreator factory = new RecordFactory();

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Factory> T getFactory() {
        // The unchecked cast moves any type mismatch to the caller, which gets a
        // ClassCastException if T is not compatible with RecordFactory.
        return (T) factory;
    }

    public class RecordFactory implements ServiceCreator {

        @Override
        public IRecord create(Bundle params, Looper looper) {
            boolean isRecordAdapter = params.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
            if (isRecordAdapter) {
                boolean isStream = params.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                int recordType = params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                if (recordType == 0) {
                    int channel = params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                    int sampleRatio = params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 16000);
                    int bitsPerSample = params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 16);
                    int format = params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
                    int source = params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                    boolean isConfigWindow = params.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                    // Outside stream mode, each call builds a new recorder that is never cached or
                    // released by this module.
                    if (!isStream) {
                        return new AudioRecord(channel, sampleRatio, bitsPerSample, format, source, true, isConfigWindow);
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append(channel).append(sampleRatio).append(bitsPerSample).append(format).append(source);
                    String key = sb.toString();
                    IRecord result = recordCache.get(key);
                    // Released records stay in the map; a later lookup of their key finds isInit
                    // false and replaces them.
                    if (result == null) {
                        releaseAll();
                        result = new AudioRecord(channel, sampleRatio, bitsPerSample, format, source, false, isConfigWindow);
                        recordCache.put(key, result);
                    } else {
                        // A cached record is returned only while it is initialized; once it has
                        // been released it is replaced under the same key.
                        if (result.isInit()) {
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            String logTag = Logger2.TAG;
                        } else {
                            result = new AudioRecord(channel, sampleRatio, bitsPerSample, format, source, false, isConfigWindow);
                            recordCache.put(key, result);
                        }
                    }
                    return result;
                } else {
                    ///< 从文件中读取
                    String filePath = params.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Bundle.getInt defaults to 0, so a missing format selects raw PCM.
                    int fileFormat = params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int sampleRatio = params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 16000);
                    int channel = 1;
                    int bitsPerSample = params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 16);
                    // Samples stay at 16 bits and other widths double the channel count, e.g. 32
                    // bits gives 16000 × 2 × 16 / 8 / 25 = 2560 bytes per frame, the same byte
                    // rate as 32-bit mono.
                    if (bitsPerSample != 16) channel = 2;
                    return new FileRecord(filePath, fileFormat, sampleRatio, channel, 16);
                }
            }
            return null;
        }

    }

    /**
     * Releases every cached recorder without removing any of them from the map.
     */
    public void releaseAll() {
        for (Map.Entry<String, IRecord> entry : recordCache.entrySet()) {
            entry.getValue().release();
        }
    }

}
