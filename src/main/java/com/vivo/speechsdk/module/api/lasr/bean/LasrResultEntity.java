/*
 * Serializable holder for one result segment: the text, its begin and end times, a speaker number
 * and an lid value. Each field has a getter and a setter, and toString builds a readable form by
 * concatenation.
 */
package com.vivo.speechsdk.module.api.lasr.bean;

import codec.StringDecoder;
import java.io.Serializable;


/**
 * 识别结果类
 */

public class LasrResultEntity implements Serializable {
    //开始时间
    private long begin;
    //结束时间
    private long end;
    //识别结果
    private String onebest;
    //说话人
    private int speaker;
    private long lid;

    /**
     * Full constructor; the onebestStr argument is stored in the onebest field.
     */
    public LasrResultEntity(String onebestStr, long begin, long end, int speaker, long lid) {
        this.onebest = onebestStr;
        this.begin = begin;
        this.end = end;
        this.speaker = speaker;
        this.lid = lid;
    }

    /**
     * Leaves lid at its int default of 0, so getLid returns 0 unless setLid is called later.
     */
    public LasrResultEntity(String onebestStr, long begin, long end, int speaker) {
        this.onebest = onebestStr;
        this.begin = begin;
        this.end = end;
        this.speaker = speaker;
    }

    /**
     * The begin and end fields are exposed through the getBg/setBg and getEd/setEd pairs, not
     * through accessors named after the fields.
     */
    public long getBg() {
        return begin;
    }

    public void setBg(long begin) {
        this.begin = begin;
    }

    public long getEd() {
        return end;
    }

    public void setEd(long end) {
        this.end = end;
    }

    public long getLid() {
        return lid;
    }

    public void setLid(long lid) {
        this.lid = lid;
    }

    public String getOnebest() {
        return onebest;
    }

    public void setOnebest(String onebest) {
        this.onebest = onebest;
    }

    public int getSpeaker() {
        return speaker;
    }

    public void setSpeaker(int speaker) {
        this.speaker = speaker;
    }

    @Override
    public String toString() {
        // Joins decoded label strings with the field values in the order onebest, begin, end,
        // speaker, lid, then appends a closing brace.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + onebest + StringDecoder.decode(new byte[]{}, new byte[]{})
                + begin + StringDecoder.decode(new byte[]{}, new byte[]{})
                + end + StringDecoder.decode(new byte[]{}, new byte[]{})
                + speaker + StringDecoder.decode(new byte[]{}, new byte[]{})
                + lid + "" + '}';
    }
}
