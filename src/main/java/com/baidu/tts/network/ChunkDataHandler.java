/*
 * Frames outgoing synthesis requests as length-prefixed binary packages and turns incoming
 * packages into ResponseBag results for an EchoChunkListener. parseChunk hands raw bytes to
 * LVTVCodec.parse. A null package becomes a protocol error message; any other package goes to the
 * inner TtsProtocolHandler, which dispatches on the frame type. Data frames are split into a
 * 4-byte JSON length, a JSON header and trailing audio bytes, and each failure becomes a pooled
 * TtsError delivered through onMessage. An end frame calls onFinish and sets the flag that
 * isFinished reports.
 */
package com.baidu.tts.network;

import android.util.Log;

import com.baidu.tts.aop.tts.TtsError;
import com.baidu.tts.enumtype.KeyEnum;
import com.baidu.tts.enumtype.SampleRateEnum;
import com.baidu.tts.enumtype.TtsErrorEnum;
import com.baidu.tts.enumtype.TtsErrorPool;
import com.baidu.tts.param.ResponseBag;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class ChunkDataHandler {
    public final static String TAG = "ChunkDataHandler";

    /**
     * Receives every parsed result, error and end signal; parseChunk and the inner handler call it
     * without a null check.
     */
    public EchoChunkListener mListener = null;

    /**
     * Request frame type values; buildRequestParams writes its type argument into the single byte
     * at offset 7.
     */
    public static int TTS_CHUNK_REQ_TYPE_CANCEL = 14;
    public static int TTS_CHUNK_REQ_TYPE_PARAM = 1;

    /**
    * 字帧类型定义
    * 0x50 合成下行数据
    * 0x5F 合成下行数据 结束
     */
    public static int TTS_CHUNK_RSP_TYPE_DATA = 0x50;
    public static int TTS_CHUNK_RSP_TYPE_END = 0x5F;
    /**
     * Created in the constructor; isFinished calls it with no null check.
     */
    public TtsProtocolHandler mHandler = null;

    // 构造器
    public ChunkDataHandler(EchoChunkListener listener) {
        this.mListener = listener;
        // Besides the reference passed here, the inner handler also reaches mListener through the
        // enclosing instance.
        mHandler = new TtsProtocolHandler(this);
    }

    /**
     * @param bytes 接收到的二进制流
     *
     * LVTV协议异常处理：
     * 如果解析到的数据出现异常，直接将错误返回上层
     */
    public void parseChunk(byte[] bytes) {

        ResponseBag result = null;
        LVTVCodec.LtvPkg responsePkg = LVTVCodec.parse(bytes);

        // A package that cannot be parsed is reported straight to the listener and never reaches
        // the protocol handler, so the finish flag is not touched.
        if (null == responsePkg) {
            TtsError ttsError = TtsErrorPool.getInstance().getTtsError(TtsErrorEnum.ONLINE_ENGINE_PRT_LVTV_ERROR);
            result = new ResponseBag();
            result.setTtsError(ttsError);
            mListener.onMessage(result);
            return;
        }

        if (mHandler != null) {
            mHandler.handleTtsPackage(responsePkg);
        }
    }


    /**
     * 封装成LVTV格式
     *
     * @param type   字帧类型
     * @param index  字帧序号
     * @param paramBytes 字帧内容
     * @return LVTV格式的数据，paramBytes为null时返回null
     */
    public byte[] buildRequestParams(int type, int index, byte[] paramBytes) {

        // Layout produced: a 4-byte little-endian length, then the bytes 1, index, 0 and type,
        // then the body starting at offset 8.
        if (paramBytes == null) {
            return null;
        }
        /** 协议中body长度的表示 */
        final int typeLengthInPkg = 4;
        /** LVTV协议长度 */
        final int lvtvLength = 4;
        // The length field counts the 4 header bytes plus the body but not itself; for example, a
        // 10-byte body gives length 14 and an 18-byte array.
        int length = typeLengthInPkg + paramBytes.length;
        byte[] lengthBytes = new byte[lvtvLength + length];
        intToByteArray(lengthBytes, length);

        int offset = lvtvLength;
        /** 首字节默认为1，协议如此 */
        lengthBytes[offset] = 1;
        offset += 1;
        // Only the low 8 bits of index are kept, so an index of 256 is written as 0; type is
        // truncated the same way.
        lengthBytes[offset] = (byte) index;
        offset += 1;
        /** 第6字节为0，type占用第7字节 */
        lengthBytes[offset] = 0;
        offset += 1;
        lengthBytes[offset] = (byte) type;

        /** body从8开始 */
        System.arraycopy(paramBytes, 0, lengthBytes, typeLengthInPkg + lvtvLength, paramBytes.length);
        return lengthBytes;
    }

    /**
     * Writes the value little-endian into the first four bytes; for example, 14 becomes 0E 00 00
     * 00.
     */
    private void intToByteArray(byte[] bytes, int length) {
        bytes[0] = (byte) (length & 255);
        bytes[1] = (byte) (length >> 8 & 255);
        bytes[2] = (byte) (length >> 16 & 255);
        bytes[3] = (byte) (length >> 24 & 255);
    }

    public boolean isFinished() {
        return mHandler.isFinished();
    }

    public class TtsProtocolHandler {

        /**
         * Volatile, so a thread polling isFinished sees the write made by the parsing thread. It
         * is set only when an end frame arrives and is never cleared.
         */
        public volatile boolean mFinishFlag;

        /**
         * Set to true in the catch blocks of processResponseData and parseTtsDataHeader, and never
         * cleared.
         */
        public boolean mHasError;

        public final ChunkDataHandler chunkDataHandler;

        public TtsProtocolHandler(ChunkDataHandler chunkDataHandler) {
            this.chunkDataHandler = chunkDataHandler;
            this.mFinishFlag = false;
            this.mHasError = false;
        }

        public boolean isFinished() {
            return mFinishFlag;
        }

        public void handleTtsPackage(LVTVCodec.LtvPkg tlvPackage) {

            ResponseBag result;
            if (tlvPackage.type == TTS_CHUNK_RSP_TYPE_DATA) {
                // A data frame with a null body is dropped and produces no message.
                if (tlvPackage.body != null) {
                    result = this.processResponseData(tlvPackage.body, tlvPackage.body_length);
                    mListener.onMessage(result);
                }
            } else if (tlvPackage.type == TTS_CHUNK_RSP_TYPE_END) {
                Log.d(TAG, "tts reach end.");
                // onFinish runs before the flag is set, so isFinished still returns false inside
                // that callback.
                mListener.onFinish();
                mFinishFlag = true;
            } else {
                // Other frame types are only logged, and the listener is not told.
                Log.d(TAG, "unsupported type=" + (int) tlvPackage.type);
            }

        }

        /*
         * 每个包内Body结构为(4字节JsonLen+JsonBody+WavBody)：
         * 1   4字节JsonLen，标识Json数据的字节数
         * 2   JsonBody
         * 3   WavBody
         */
        private ResponseBag processResponseData(byte[] bytes, int length) {
            // A body shorter than 4 bytes cannot hold the JSON length field.
            if (length < 4) {
                ResponseBag result = new ResponseBag();
                TtsError ttsError = TtsErrorPool.getInstance().getTtsError(
                        TtsErrorEnum.ONLINE_ENGINE_PRT_FIELD_MISS_ERROR);
                result.setTtsError(ttsError);
                return result;
            }
            // JsonLen字段占4字节
            int jsonLengthEnd = 4;
            int jsonLength = LVTVCodec.byteArrayToInt(bytes, 0);
            // For example, jsonLength 20 gives dataStart 24, where the audio begins.
            int dataStart = jsonLengthEnd + jsonLength;
            // A header that runs past the body is reported as missing data. A negative jsonLength
            // passes this check, but the String constructor then throws and the catch below
            // handles it.
            if (length < dataStart) {
                ResponseBag result = new ResponseBag();
                TtsError ttsError =
                        TtsErrorPool.getInstance().getTtsError(
                                TtsErrorEnum.ONLINE_ENGINE_PRT_DATA_MISS_ERROR);
                result.setTtsError(ttsError);
                return result;
            }
            try {
                String responseStr =
                        new String(bytes, jsonLengthEnd, jsonLength, StandardCharsets.UTF_8);
                Log.i(TAG, "responseStr=" + responseStr);

                ResponseBag result = this.parseTtsDataHeader(responseStr);
                // A server-side or header-parse error is returned without any audio attached.
                if (result.getTtsError() != null) {
                    return result;
                }
                // TTS正常响应
                // dataStart为wav文件体([4:json长度][JSON串][wave数据])开始的位置
                // length总数据长度
                Log.i(TAG, "jsonLength=" + jsonLength + ",responsePkg.body=" + length);
                // The length check above makes size zero or more; for example, a body length of
                // 1024 with dataStart 24 gives 1000 audio bytes.
                int size = length - dataStart;
                // arrayLength wave数据大小
                byte[] arrayLength = new byte[size];
                if (size > 0) {
                    System.arraycopy(bytes, dataStart, arrayLength, 0, size);
                    result.setAudioData(arrayLength);
                } else {
                    result.setAudioData(new byte[0]);
                }

                return result;
            } catch (Exception e) {
                // Any exception while decoding becomes ONLINE_ENGINE_REQUEST_RESULT_ERROR.
                mHasError = true;
                e.printStackTrace();

                ResponseBag result = new ResponseBag();
                TtsError ttsError = TtsErrorPool.getInstance().getTtsError(
                        TtsErrorEnum.ONLINE_ENGINE_REQUEST_RESULT_ERROR);
                Log.d(TAG, "setTtsError" + ttsError.mMessage);
                result.setTtsError(ttsError);
                return result;
            }
        }

        private ResponseBag parseTtsDataHeader(String text) {

            ResponseBag result = new ResponseBag();
            try {
                JSONObject jsonObject = new JSONObject(text);
                // optInt returns 0 when the key is absent, so a header with no error field is
                // treated as success.
                int errorNumber = jsonObject.optInt(KeyEnum.ERROR_NUMBER.getShortName()); // 错误码
                result.setErrNo(errorNumber);

                if (errorNumber != 0) {
                    TtsError ttsError =
                            TtsErrorPool.getInstance().getTtsError(
                                    TtsErrorEnum.ONLINE_ENGINE_REQUEST_RESULT_ERROR, errorNumber,
                                    jsonObject.getString(KeyEnum.ERROR_MESSAGE.getShortName()));
                    Log.d(TAG, "setTtsError" + ttsError.getMessage());
                    result.setTtsError(ttsError);
                    return result;
                } else {
                    String serialNumber = jsonObject.optString(KeyEnum.SERIAL_NUMBER.getShortName());
                    // Index and progress default to 0. Progress is looked up by the key's full
                    // name, while serial number and index use short names.
                    int index = jsonObject.optInt(KeyEnum.INDEX.getShortName());
                    int progress = jsonObject.optInt(KeyEnum.PERCENT.getFullName());
                    result.setSerialNumber(serialNumber);
                    result.setCount(index);
                    result.setProgress(progress);

                    int appSamleRate =
                            jsonObject.optInt(KeyEnum.RESPONSE_SAMPLE_RATE.getFullName()); // 采样频率
                    // A sample rate other than 8000, 16000 or 24000 leaves the bag's sample rate
                    // unset.
                    if (appSamleRate == 8000) {
                        result.setSampleRate(SampleRateEnum.HZ8K);
                    } else if (appSamleRate == 16000) {
                        result.setSampleRate(SampleRateEnum.HZ16K);
                    } else if (appSamleRate == 24000) {
                        result.setSampleRate(SampleRateEnum.HZ24K);
                    }
                }
            } catch (Exception e) {
                mHasError = true;
                e.printStackTrace();

                // Malformed JSON or a failed lookup replaces any partial result with a parse
                // error, though fields already set on the bag stay.
                TtsError ttsError =
                        TtsErrorPool.getInstance().getTtsError(
                                TtsErrorEnum.ONLINE_ENGINE_HTTP_REQUEST_PARSE_ERROR);
                Log.d(TAG, "tts header ------->setTtsError" + ttsError.getMessage());
                result.setTtsError(ttsError);
            }
            return result;

        }

    }
}
