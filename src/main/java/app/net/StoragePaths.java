package app.net;

import android.content.Context;

import java.io.File;

// Where a Cronet engine keeps its files when its builder names no directory: a folder in the app's cache.
final class StoragePaths {
    private StoragePaths() {
    }

    static String defaultPath(Context context) {
        return new File(context.getCacheDir(), "cronet").getPath();
    }
}
