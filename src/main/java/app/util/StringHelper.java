package app.util;

import android.content.Context;
import android.widget.Toast;

import codec.StringDecoder;

/** Builds strings and paths from a builder plus a hidden segment (a byte-pair for StringDecoder). */
public final class StringHelper {

    /** Appends the hidden segment to the builder and returns the result. */
    public static String appendDecoded(byte[] data, byte[] key, StringBuilder sb) {
        return sb.append(StringDecoder.decode(data, key)).toString();
    }

    /** Appends the app's external files dir and the hidden segment to the builder. */
    public static void appendDecoded(byte[] data, byte[] key, Context context, StringBuilder sb) {
        appendPath(data, key, context, sb);
    }

    public static void appendPath(byte[] data, byte[] key, Context context, StringBuilder sb) {
        sb.append(context.getExternalFilesDir(null).getAbsolutePath()).append(StringDecoder.decode(data, key));
    }

    public static String appendField(StringBuilder sb, int value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static void showToast(Context context, int resId, Context owner, int duration) {
        Toast.makeText(owner != null ? owner : context, resId, duration).show();
    }
    /** Appends the hidden segment and the value to the builder. */
    public static void appendWith(byte[] data, byte[] key, StringBuilder sb, String value) {
        sb.append(StringDecoder.decode(data, key)).append(value);
    }

    public static String finishWith(byte[] data, byte[] key, StringBuilder sb, String value) {
        appendWith(data, key, sb, value);
        return sb.toString();
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
    public static void appendDecoded(byte[] data, byte[] key, StringBuilder sb, String value) {
        appendWith(data, key, sb, value);
    }
}
