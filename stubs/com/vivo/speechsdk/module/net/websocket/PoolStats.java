// Stand-in for the vendor speech SDK's web socket pool statistics record (that part of the SDK is in no file here).
package com.vivo.speechsdk.module.net.websocket;

import android.os.Parcel;
import android.os.Parcelable;

public class PoolStats implements Parcelable {

    public int poolSize;
    public int idleCount;
    public int activeCount;
    public int dirtyCount;
    public int maxSize;
    public long longestIdleTime;
    public long idleTimeout;

    public PoolStats() {
    }

    private PoolStats(Parcel in) {
        poolSize = in.readInt();
        idleCount = in.readInt();
        activeCount = in.readInt();
        dirtyCount = in.readInt();
        maxSize = in.readInt();
        longestIdleTime = in.readLong();
        idleTimeout = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(poolSize);
        dest.writeInt(idleCount);
        dest.writeInt(activeCount);
        dest.writeInt(dirtyCount);
        dest.writeInt(maxSize);
        dest.writeLong(longestIdleTime);
        dest.writeLong(idleTimeout);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PoolStats> CREATOR = new Creator<PoolStats>() {
        @Override
        public PoolStats createFromParcel(Parcel in) {
            return new PoolStats(in);
        }

        @Override
        public PoolStats[] newArray(int size) {
            return new PoolStats[size];
        }
    };
}
