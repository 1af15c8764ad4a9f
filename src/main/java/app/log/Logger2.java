package app.log;

import codec.StringDecoder;
import settings.AppSettings;
import converters.ObjectFormatter;
import emoji.TextSegment;
import app.common.util.LogBuilder;
import app.common.util.LogCore;

public abstract class Logger2 {

    public static final AppSettings settings = AppSettings.instance;

    public static void logObject(String tag, TextSegment textSegment) {
        if (settings.debugMode) {
            LogBuilder logBuilder = new LogBuilder();

            logBuilder.tag = tag;
            LogCore build = logBuilder.build();

            LogCore logCore = build;
            String out = "null";
            if (textSegment != null) {
                ObjectFormatter serializer;
                if (logCore.serializers != null) {
                    // Walk up the class hierarchy until a registered formatter is found
                    Class<?> clazz = TextSegment.class;

                    do {
                        serializer = logCore.serializers.get(clazz);
                        clazz = clazz.getSuperclass();
                    } while (serializer == null && clazz != null);
                } else {
                    serializer = null;
                }

                if (serializer != null) {
                    out = serializer.format(textSegment);
                } else {
                    out = textSegment.toString();
                }
            }

            build.print(4, out);
        }
    }

    public static void logFormatted(String tag, String format, String value) {
        if (settings.debugMode) {
            LogBuilder logBuilder = new LogBuilder();

            logBuilder.tag = tag;
            LogCore build = logBuilder.build();

            String out = String.format(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    format, value
            );

            build.log(4, out);
        }
    }

    public static void logDebug(String tag, String out) {
        if (settings.debugMode) {
            LogBuilder logBuilder = new LogBuilder();

            logBuilder.tag = tag;
            LogCore build = logBuilder.build();

            build.log(5, out);
        }
    }
}
