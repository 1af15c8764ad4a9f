/*
 * Room entity for the speaker table, with one row per voice keyed by id. MixEngine reads type to
 * decide whether a network is needed, sampleRate to choose the output rate and resampling, and
 * speed and volume for Sonic processing. SynthesizerFactory reads group to pick the engine class,
 * and getFeatures builds a set of labels from name, type, gender and desc.
 */
package org.fenvobex.selmevex.tts.engine;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.HashSet;
import java.util.Set;

@Entity(tableName = "speaker")
public class Speaker {

    @PrimaryKey
    @ColumnInfo
    @NonNull
    public String id;

    //0为离线发音人，其余为在线发音人
    @ColumnInfo
    public short type;

    @ColumnInfo
    public String code;

    @ColumnInfo
    public String name;

    /**
     * getFeatures treats 0 as "女" and any other value as "男".
     */
    @ColumnInfo
    public short gender;

    @ColumnInfo
    public float volume;

    @ColumnInfo
    public float speed;

    /**
     * MixEngine uses its 16000 Hz Sonic only when this is exactly 16000, and upsamples when this
     * differs from the request's output rate.
     */
    @ColumnInfo
    public int sampleRate;

    @ColumnInfo
    public String avatar;

    @ColumnInfo
    public String desc;

    @ColumnInfo
    public String group;

    @ColumnInfo
    public String param;

    /**
     * Being a set, equal labels collapse, e.g. a desc equal to name adds nothing. desc is added
     * only when non-empty.
     */
    @Ignore
    public Set<String> getFeatures() {
        Set<String> features = new HashSet<>();
        features.add(name);
        if (type!=0) {
            features.add("在线");
        }
        if (gender == 0) {
            features.add("女");
        } else {
            features.add("男");
        }
        if(!TextUtils.isEmpty(desc)){
            features.add(desc);
        }
        return features;
    }

    @NonNull
    @Override
    public String toString() {
        return "Speaker{" +
                "id='" + id + '\'' +
                ", type=" + type +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", gender=" + gender +
                ", volume=" + volume +
                ", speed=" + speed +
                ", avatar='" + avatar + '\'' +
                ", desc='" + desc + '\'' +
                ", group='" + group + '\'' +
                ", param='" + param + '\'' +
                ", sampleRate=" + sampleRate +
                '}';
    }
}
