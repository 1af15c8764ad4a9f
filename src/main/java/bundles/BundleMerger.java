package bundles;

import android.os.Bundle;

import app.util.Logger2;

/**
 * Bundle helpers of the speech SDK.
 */
public final class BundleMerger {

    private BundleMerger() {
    }

    /** Copies into target every entry of source whose key target does not hold yet (target's own values win). */
    public static void merge(Bundle target, Bundle source) {
        if (target == null || source == null) {
            return;
        }
        Bundle missing = new Bundle(source);
        for (String key : target.keySet()) {
            missing.remove(key);
        }
        target.putAll(missing);
    }

    /** Logs the values the bundle holds for the given keys (SDK debug dump). */
    public static void dump(Bundle bundle, String[] keys) {
        if (bundle == null || keys == null) {
            return;
        }
        StringBuilder out = new StringBuilder();
        for (String key : keys) {
            out.append(key).append('=').append(bundle.get(key)).append(' ');
        }
        Logger2.log(Logger2.TAG, out.toString());
    }
}
