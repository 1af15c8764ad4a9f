/*
 * Starts the application by running the superclass setup and then one StringDecoder.decode call on
 * two empty arrays, whose result is discarded.
 */
package es.cylatro.vocalizertts;

import codec.StringDecoder;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;


public class VocalizerApplication extends Application {

    @SuppressLint({"StaticFieldLeak"})
    public static Context mContext;

    @Override
    public final void onCreate() {
        super.onCreate();
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
