/*
 * Checks at class load whether the java.sql classes exist, and only then fills in the factories
 * for SQL date, time and timestamp types. When the classes are missing, every factory field stays
 * null, so callers should test available first.
 */
package app.sqltypes;

import com.google.gson.TypeAdapterFactory;

import java.sql.Date;
import java.sql.Timestamp;

public abstract class SqlTypesSupport {

    public static final boolean available;
    public static DateTypeFactory sqlDateFactory;
    public static DateTypeFactory sqlTimestampFactory;
    public static TypeAdapterFactory dateAdapterFactory;
    public static TypeAdapterFactory timeAdapterFactory;
    public static TimestampTypeAdapterFactory timestampAdapterFactory;

    static {
        boolean sqlTypesSupported;
        try {
            // Looking the class up by name turns a missing java.sql package into a false flag
            // rather than an error.
            Class.forName("java.sql.Date");
            sqlTypesSupported = true;
        } catch (ClassNotFoundException e) {
            sqlTypesSupported = false;
        }
        available = sqlTypesSupported;

        if (available) {
            sqlDateFactory = new DateTypeFactory(Date.class, 0);
            sqlTimestampFactory = new DateTypeFactory(Timestamp.class, 1);
            dateAdapterFactory = SqlDateTypeAdapter.FACTORY;
            timeAdapterFactory = SqlTimeTypeAdapter.FACTORY;
            timestampAdapterFactory = TimestampTypeAdapter.FACTORY;
        } else {
            sqlDateFactory = null;
            sqlTimestampFactory = null;
            dateAdapterFactory = null;
            timeAdapterFactory = null;
            timestampAdapterFactory = null;
        }
    }
}
