/*
 * Builds a text crash report from an exit code, a crash text and optional extra information. The
 * labels and headers are static final strings, set once in the static initializer and shared by
 * every report, while the instance field format picks the layout. When format equals a fixed
 * constant, buildReport writes a fixed series of key and value entries through the subclass's
 * appendEntry. Otherwise it joins headers, the default locale, Build fields read by reflection
 * through getBuildField, the platform release and the caller's inputs into lines, each ended by
 * lineSeparator.
 */
package app.device;

import app.util.StringHelper;

import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Field;

import codec.StringDecoder;

/**
 * Subclasses supply only appendEntry. Each instance needs format set before buildReport runs,
 * because format both selects the branch and is printed inside the plain report.
 */
public abstract class DeviceReport {
    /**
     * The header and label strings below are static final, so they are fixed once the class is
     * initialized and every instance and subclass sees the same values.
     */
    public static final String extraHeader;
    public static final String sessionHeader;
    public static final String footerHeader;
    public static final String systemHeader;
    public static final String appHeader;
    public static final String deviceHeader;
    public static final String storageHeader;
    public static final String networkHeader;
    public static final String detailHeader;
    public static final String localeHeader;
    public static final String timeHeader;
    /**
     * Ends nearly every section of the plain report, and also starts each Build field and the
     * release line that are gathered in the secondary builder.
     */
    public static final String lineSeparator;
    public static final String countLabel;
    public static final String endMarker;
    public static final String titleLabel;
    /**
     * Used only in the keyed branch, where it is passed as the value of two entries rather than
     * placed between keys and values.
     */
    public static final String keyValueSeparator;
    /**
     * Compared against a constant to choose the layout, and appended verbatim after appHeader in
     * the plain layout.
     */
    public String format;

    /**
     * Receives the shared builder plus one key and one value. Implementations must write into sb,
     * because buildReport reads the builder only after every call has finished, so the order of
     * calls is the order of the output.
     */
    public abstract void appendEntry(StringBuilder sb, String str, String str1);

    // Reads a field of Build by name through reflection; null if it is missing or unreadable.
    public static String getBuildField(String s) {
        try {
            // getField finds only public fields, including inherited ones, and throws
            // NoSuchFieldException for an unknown name. That exception lands in the catch below
            // and yields null.
            java.lang.reflect.Field buildClass = Build.class.getField(s);
            // Passed to Field.get as the target object. For a static field the target is ignored,
            // and the field's value is read directly.
            Build build = new Build();
            if (buildClass != null) {
                // Non-string values are turned into text here, so a boxed int field holding 5
                // comes back as "5". A field whose value is null makes toString throw, and the
                // catch turns that into a null result.
                return buildClass.get(build).toString();
            }
            return null;
        }
        catch (Exception ex) {
            // Every reflection or conversion failure collapses to null, which is what lets the
            // callers in buildReport skip that field instead of failing.
            return null;
        }
    }

    public final String buildReport(int exitCode, String crashText, String customInfo) {
        // Calling equals on the decoded constant rather than on format means a null format goes to
        // the plain layout instead of throwing, as long as the decoder returns a string.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(format)) {
            StringBuilder sb = new StringBuilder();
            // Each appendEntry call adds one key and value pair in this exact order. A subclass
            // that formats entries differently changes the whole report's shape without touching
            // this sequence.
            appendEntry(sb, StringDecoder.decode(new byte[]{}, new byte[]{}), keyValueSeparator);
            // The caller's crash text is passed through unchanged as the value of the second
            // entry.
            appendEntry(sb, StringDecoder.decode(new byte[]{}, new byte[]{}), crashText);
            appendEntry(sb, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            appendEntry(sb, StringDecoder.decode(new byte[]{}, new byte[]{}), keyValueSeparator);
            appendEntry(sb, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            // String concatenation turns the exit code into decimal text, so an exit code of 139
            // becomes the value "139".
            appendEntry(sb, StringDecoder.decode(new byte[]{}, new byte[]{}), "" + exitCode);
            appendEntry(sb, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            appendEntry(sb, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            appendEntry(sb, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            appendEntry(sb, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            appendEntry(sb, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            appendEntry(sb, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            appendEntry(sb, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            appendEntry(sb, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            appendEntry(sb, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            appendEntry(sb, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            appendEntry(sb, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            appendEntry(sb, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The keyed report ends after the last entry. Nothing from the plain layout, such as
            // customInfo, the locale or the Build fields, is added in this branch.
            return sb.toString();
        }
        StringBuilder sb = new StringBuilder();
        // The plain layout always starts with titleLabel, followed by a constant and a line break.
        sb.append(titleLabel);
        sb.append(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        sb.append(lineSeparator);
        sb.append(appHeader);
        // The format value itself becomes the content of the app header line.
        sb.append(format);
        sb.append(lineSeparator);
        sb.append(timeHeader);
        // Default locale in its standard form, for example "en_US".
        sb.append(java.util.Locale.getDefault().toString());
        sb.append(lineSeparator);
        sb.append(localeHeader);
        // The same default locale, lowercased with the default locale's rules, so "en_US" becomes
        // "en_us".
        sb.append(java.util.Locale.getDefault().toString().toLowerCase());
        sb.append(lineSeparator);
        sb.append(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        sb.append(storageHeader);
        sb.append((String) null);
        sb.append(deviceHeader);
        TextUtils.isEmpty(null);
        sb.append((String) null);
        sb.append(lineSeparator);
        sb.append(networkHeader);
        sb.append((String) null);
        sb.append(lineSeparator);
        if (!TextUtils.isEmpty(null)) {
            sb.append(detailHeader);
            sb.append((String) null);
            sb.append(lineSeparator);
        }
        sb.append(endMarker);
        TextUtils.isEmpty(null);
        sb.append((String) null);
        sb.append(lineSeparator);
        sb.append(systemHeader);
        TextUtils.isEmpty(null);
        sb.append((String) null);
        sb.append(lineSeparator);
        sb.append(sessionHeader);
        // The crash text is placed as given under sessionHeader and ended by its own line
        // separator.
        sb.append(crashText);
        sb.append(lineSeparator);

        // A second builder gathers the Build-derived lines so they can be appended to sb in one
        // step after all three lookups.
        StringBuilder sb2 = new StringBuilder();
        // Looks up a Build field by a constant name. A null result means the field was absent or
        // unreadable, and that line is then left out entirely, separator included.
        String bufVar = getBuildField(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        if (bufVar != null) {
            sb2.append(lineSeparator);
            // Hands the secondary builder and the field value to StringHelper.appendDecoded, which
            // receives sb2 as the buffer to write into.
            StringHelper.appendDecoded(new byte[]{},
                    new byte[]{}, sb2, bufVar);
        }
        // The same lookup and skip rule as above, applied to a second field name.
        bufVar = getBuildField(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        if (bufVar != null) {
            sb2.append(lineSeparator);
            StringHelper.appendDecoded(new byte[]{},
                    new byte[]{}, sb2, bufVar);
        }
        // The same lookup and skip rule, applied to a third field name. Any of the three can be
        // missing without affecting the others.
        bufVar = getBuildField(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        if (bufVar != null) {
            sb2.append(lineSeparator);
            StringHelper.appendDecoded(new byte[]{},
                    new byte[]{}, sb2, bufVar);
        }
        sb2.append(lineSeparator);
        sb2.append(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        // The platform release string, for example "13", is always added, because it is read
        // directly rather than by reflection.
        sb2.append(Build.VERSION.RELEASE);
        sb2.append(lineSeparator);
        sb2.append(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        // The Build block is merged into the main report here, followed by a separator, after the
        // crash text and before the optional custom information.
        sb.append(sb2.toString());
        sb.append(lineSeparator);
        if (!TextUtils.isEmpty(null)) {
            sb.append(systemHeader);
            sb.append((String) null);
            sb.append(lineSeparator);
        }
        // Custom information is added only when it is neither null nor empty, so both null and ""
        // leave out the extraHeader line.
        if (!TextUtils.isEmpty(customInfo)) {
            sb.append(extraHeader);
            sb.append(customInfo);
            sb.append(lineSeparator);
        }
        if (!TextUtils.isEmpty(null)) {
            sb.append(footerHeader);
            sb.append((String) null);
            sb.append(lineSeparator);
        }
        // The report always ends with countLabel and the exit code as decimal text with no
        // trailing separator, so an exit code of 2 ends the report with countLabel followed by
        // "2".
        return sb.append(countLabel).append(exitCode).append("").toString();
    }

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // As static finals, each header must be assigned exactly once in this block before the
        // class finishes initializing. Adding a new header field therefore needs a matching
        // assignment here, or the class will not compile.
        extraHeader = StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        sessionHeader = StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        footerHeader = StringDecoder.decode(new byte[]{},
                new byte[]{});
        systemHeader = StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        appHeader = StringDecoder.decode(new byte[]{},
                new byte[]{});
        deviceHeader = StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        storageHeader = StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        networkHeader = StringDecoder.decode(new byte[]{},
                new byte[]{});
        detailHeader = StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        localeHeader = StringDecoder.decode(new byte[]{},
                new byte[]{});
        timeHeader = StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // The separator used throughout buildReport is assigned here, so changing it changes the
        // line endings of every plain report and of the Build block.
        lineSeparator = StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        countLabel = StringDecoder.decode(new byte[]{},
                new byte[]{});
        endMarker = StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // Set here, this label opens every plain-layout report.
        titleLabel = StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // Assigned last among the fields, this separator is read only by the keyed branch of
        // buildReport.
        keyValueSeparator = StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String separator = File.separator;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
