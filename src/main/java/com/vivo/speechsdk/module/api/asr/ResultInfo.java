/*
 * Carries one speech result (type, JSON payload, codes, last flag and source) between components
 * and across processes as a Parcelable. Instances are meant to be reused: obtain takes one from a
 * static pool guarded by a lock, and recycle resets its fields and puts it back. toString masks
 * recognised text before building a log-friendly form.
 */
package com.vivo.speechsdk.module.api.asr;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.StringUtils;


import java.util.LinkedList;

import codec.StringDecoder;

import org.json.JSONObject;

public class ResultInfo implements Parcelable {

    /** LASR 结果 */
    public static final int RESULT_TYPE_LASR = 0;
    /** ASR结果 */
    public static final int RESULT_TYPE_ASR = 1;
    /** NLU结果*/
    public static final int RESULT_TYPE_NLU = 2;
    /** TTS结果*/
    public static final int RESULT_TYPE_TTS = 3;

    /**
     * Cloud-side values compared against mCode and mVadCode; toString uses the LASR codes to
     * decide which text fields to mask.
     */
    public static final int CLOUD_VAD = 1;

    public static final int CLOUD_LASR_CODE_REC = 0;

    public static final int CLOUD_LASR_CODE_VAR = 8;

    public static final int CLOUD_LASR_CODE_FINISHED = 9;

    public static final int CLOUD_TIME_OUT = 10008;


    // 结果来源
    /** 结果来自云端 */
    public static final int FROM_ONLINE         = 1;
    /** 结果来自本地 */
    public static final int FROM_OFFLINE        = 2;

    /** 结果来自服务 */
    public static final int FROM_SERVICE        = 3;

    /** 结果来源未知 */
    public static final int FORM_UNKNOW         = 0x0;

    private static final Creator<ResultInfo> sCreator = new Creator<ResultInfo>() {
        @Override
        public ResultInfo createFromParcel(Parcel in) {
            return new ResultInfo(in);
        }

        @Override
        public ResultInfo[] newArray(int size) {
            return new ResultInfo[size];
        }
    };

    /**
     * Android requires this public static CREATOR field to rebuild instances from a Parcel; it
     * delegates to the Parcel constructor below.
     */
    public static final Creator<ResultInfo> CREATOR = new Creator<ResultInfo>() {
        @Override
        public ResultInfo createFromParcel(Parcel in) {
            return new ResultInfo(in);
        }

        @Override
        public ResultInfo[] newArray(int size) {
            return new ResultInfo[size];
        }
    };

    public int mResType;

    public String mResultJson;

    public int mCode;

    public int mVadCode;

    public boolean mIsLast;

    /**
     * Starts as FORM_UNKNOW (0) until a producer sets one of the FROM_* sources.
     */
    public int mFrom = FORM_UNKNOW;

    public ResultInfo() {
    }

    /**
     * sPoolSize counts the entries in sPool; both are touched only under sPoolLock, so the count
     * and the list stay in step. The pool has no upper limit.
     */
    private static int sPoolSize = 0;

    private static final Object sPoolLock = new Object();

    private static final LinkedList<ResultInfo> sPool = new LinkedList<>();

    /**
     * Returns a pooled instance when the count is positive, otherwise a new one; a pooled instance
     * carries the values recycle set, such as mResType -1, rather than a new object's default of
     * 0.
     */
    public static ResultInfo obtain() {
        synchronized (sPoolLock) {
            if (sPoolSize <= 0) {
                return new ResultInfo();
            } else {
                sPoolSize--;
                return sPool.poll();
            }
        }
    }

    /**
     * Null is ignored. Fields are reset before the object enters the pool so the next obtain sees
     * no stale data; the caller must stop using the instance afterwards, because a later obtain
     * may hand it out again.
     */
    public static void recycle(ResultInfo resultInfo) {
        synchronized (sPoolLock) {
            if (resultInfo == null) {
                return;
            }
            resultInfo.mResType = -1;
            resultInfo.mIsLast = false;
            resultInfo.mResultJson = "";
            resultInfo.mCode = 0;
            resultInfo.mVadCode = 0;
            resultInfo.mFrom = FORM_UNKNOW;
            if (sPool.offer(resultInfo)) {
                sPoolSize++;
            }
        }
    }

    public void recycle() {
        recycle(this);
    }

    @Override
    public 	String toString() {
        final String key_text = StringDecoder.decode(new byte[]{}, new byte[]{});
        String resultJson = this.mResultJson;
        // Only ASR and LASR payloads are parsed and masked; NLU, TTS and other types print the raw
        // JSON. Any parse or lookup failure is caught and leaves resultJson as the original
        // string.
        if (mResType == RESULT_TYPE_ASR || mResType == RESULT_TYPE_LASR) {
            try {
                JSONObject jSONObject = new JSONObject(this.mResultJson);

                // 输出前对识别文本脱敏
                if (mResType == RESULT_TYPE_ASR) {
                    jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringUtils.maskMiddle(jSONObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "")));
                } else {
                    JSONObject nbestObj = jSONObject.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // The first nbest field is masked only when mCode is neither 0 (REC) nor 9
                    // (FINISHED); for example, code 8 (VAR) is masked while 9 is left as is.
                    if (mCode != CLOUD_LASR_CODE_REC && mCode != CLOUD_LASR_CODE_FINISHED) {
                        nbestObj.put(key_text, StringUtils.maskMiddle(nbestObj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                        jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nbestObj);
                    }

                    // This second nbest field is masked whatever mCode is.
                    String spkText = nbestObj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

                    nbestObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringUtils.maskMiddle(spkText));

                    jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nbestObj);
                }
                resultJson = jSONObject.toString();
            } catch (Exception e) {
            }
        }
        StringBuilder builder = new StringBuilder();

        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.append(mResType);
        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(resultJson);
        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(mIsLast);
        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(mCode);
        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return builder.append(mVadCode).append('}').toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mResType);
        dest.writeString(mResultJson);
        // Parcel.writeBoolean exists only from API 29 (Q), so mIsLast is written only there; the
        // Parcel constructor applies the same test, keeping read and write order aligned. Below Q,
        // mIsLast arrives as false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            dest.writeBoolean(mIsLast);
        dest.writeInt(mCode);
        dest.writeInt(mVadCode);
        dest.writeInt(mFrom);

    }

    public ResultInfo(Parcel in) {
        mResType = in.readInt();
        mResultJson = in.readString();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            mIsLast = in.readBoolean();
        mCode = in.readInt();
        mVadCode = in.readInt();
        mFrom = in.readInt();
    }
}
