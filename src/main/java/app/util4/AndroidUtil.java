package app.util4;

import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.text.TextUtils;
import android.util.Log;

import androidx.media3.common.util.GlUtil;

import java.net.UnknownHostException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;


import app.util.StringBuilderFactory;

public abstract class AndroidUtil {

    public static ExecutorService backgroundExecutor;

    public static final Object lock = new Object();

    public static String formatMessageWithCause(String msg, Throwable ex) {
        String details = null;

        if (ex != null) {
            synchronized (lock) {
                for (Throwable cursor = ex; cursor != null; cursor = cursor.getCause()) {
                    if (cursor instanceof UnknownHostException) {
                        details = "UnknownHostException (no network)";
                        break;
                    }
                }

                if (details == null) {
                    details = Log.getStackTraceString(ex).trim().replace("\t", "    ");
                }
            }
        }

        if (!TextUtils.isEmpty(details)) {
            msg = StringBuilderFactory.of(msg, "\n  ").append(details.replace("\n", "\n  ")).append('\n').toString();
        }
        return msg;
    }

    /**
     * Throws an {@link IllegalArgumentException} if the expression is false.
     *
     * @param expression The expression to check.
     * @throws IllegalArgumentException If {@code expression} is false.
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Throws an {@link IllegalArgumentException} with a message if the expression is false.
     *
     * @param expression The expression to check.
     * @param errorMessage The message to use for the exception. Will be converted to a string using
     *     {@link String#valueOf(Object)}.
     * @throws IllegalArgumentException If {@code expression} is false.
     */
    public static void checkArgumentWithMessage(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static void checkNoGlError() throws GlUtil.GlException {
        StringBuilder errorMessage = new StringBuilder();
        boolean foundFirstError = false;
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            if (foundFirstError) {
                errorMessage.append('\n');
            } else {
                foundFirstError = true;
            }
            String errorMsg = GLU.gluErrorString(error);
            if (errorMsg == null) {
                errorMsg = "error code: 0x" + Integer.toHexString(error);
            }
            errorMessage.append("glError: ").append(errorMsg);
        }
        if (foundFirstError) {
            throw new GlUtil.GlException(errorMessage.toString());
        }
    }

    public static void checkGlCondition(String errorMessage, boolean condition) throws GlUtil.GlException {
        if (!condition) {
            throw new GlUtil.GlException(errorMessage);
        }
    }

    public static void checkIndexInBounds(int index, int limit) {
        if (index < 0 || index >= limit) {
            throw new IndexOutOfBoundsException();
        }
    }

    public static void checkNotNull(Object ref) {
        ref.getClass();
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /**
     * Throws an {@link IllegalStateException} with a message if the expression is false.
     *
     * @param expression The expression to check.
     * @param errorMessage The message to use for the exception. Will be converted to a string using
     *     {@link String#valueOf(Object)}.
     * @throws IllegalStateException If {@code expression} is false.
     */
    public static void checkStateWithMessage(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    public static void checkStateNotNull(Object arg) {
        if (arg == null) {
            throw new IllegalStateException();
        }
    }

    /**
     * Throws an {@link IllegalStateException} with a message if the reference is null.
     *
     * @param reference The reference.
     * @param errorMessage The message to use for the exception.
     * @throws IllegalStateException If {@code reference} is null.
     */
    public static void checkStateNotNullWithMessage(Object reference, String errorMessage) {
        if (reference != null) {
            return;
        }else {
            throw new IllegalStateException(errorMessage);
        }
    }

    public static void logDebug(String message) {
        synchronized (lock) {
            formatMessageWithCause(message, null);
        }
    }

    public static void logError(String tag, String message) {
        synchronized (lock) {
            Log.e(tag, formatMessageWithCause(message, null));
        }
    }

    public static void logErrorWithThrowable(String tag, String message, Throwable ex) {
        synchronized (lock) {
            Log.e(tag, formatMessageWithCause(message, ex));
        }
    }

    /**
     * Returns a lazily created single thread executor shared by background operations.
     */
    public static synchronized Executor getBackgroundExecutor() {
        if (backgroundExecutor == null) {
            backgroundExecutor = Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, "ExoPlayer:BackgroundExecutor"));
        }
        return backgroundExecutor;
    }

    public static String getAttributeValue(XmlPullParser parser, String name) {
        int count = parser.getAttributeCount();
        for (int i = 0; i < count; ++i) {
            if (parser.getAttributeName(i).equals(name)) {
                return parser.getAttributeValue(i);
            }
        }
        return null;
    }

    public static void logWarning(String message) {
        synchronized (lock) {
            formatMessageWithCause(message, null);
        }
    }

    public static boolean isEndTag(XmlPullParser parser, String name)
            throws XmlPullParserException {
        return parser.getEventType() == XmlPullParser.END_TAG && parser.getName().equals(name);
    }

    public static boolean isEglExtensionSupported(String extension) throws GlUtil.GlException {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        checkGlCondition("No EGL display.", !display.equals(EGL14.EGL_NO_DISPLAY));
        int[] version = new int[1];
        checkGlCondition(
                "Error in eglInitialize.", EGL14.eglInitialize(display, version, 0, version, 0));
        checkNoGlError();
        String extensions = EGL14.eglQueryString(display, EGL14.EGL_EXTENSIONS);
        return extensions != null && extensions.contains(extension);
    }

    public static boolean isStartTag(XmlPullParser parser, String name)
            throws XmlPullParserException {
        return parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals(name);
    }

    public static void logInfo(String message) {
        synchronized (lock) {
            formatMessageWithCause(message, null);
        }
    }

    public static void logWarningWithThrowable(String message, Throwable ex) {
        synchronized (lock) {
            formatMessageWithCause(message, ex);
        }
    }
}
