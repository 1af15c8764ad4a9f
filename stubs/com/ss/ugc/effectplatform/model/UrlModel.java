// Stand-in for the vendor effect platform's URL model (the SDK is in no file here): a list of download URLs
// and a uri (the platform puts the file's MD5 there).
package com.ss.ugc.effectplatform.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UrlModel implements Parcelable {
    public List<String> url_list;
    public String uri;

    public UrlModel(List<String> url_list, String uri) {
        this.url_list = url_list;
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(url_list);
        dest.writeString(uri);
    }

    public static final Creator<UrlModel> CREATOR = new Creator<UrlModel>() {
        @Override
        public UrlModel createFromParcel(Parcel in) {
            return new UrlModel(in.createStringArrayList(), in.readString());
        }

        @Override
        public UrlModel[] newArray(int size) {
            return new UrlModel[size];
        }
    };
}
