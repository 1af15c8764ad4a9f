package es.cylatro.vocalizertts;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import util.StringDecoder;

public class VocalizerApplication extends Application {

    @SuppressLint({"StaticFieldLeak"})
    public static Context mContext;

    @Override
    public final void onCreate() {
        super.onCreate();
        StringDecoder.decodeString(new byte[]{}, new byte[]{});
    }
}
