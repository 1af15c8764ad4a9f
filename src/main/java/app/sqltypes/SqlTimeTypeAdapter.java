/*
 * Gson adapter for java.sql.Time. FACTORY offers it only when the requested raw type is exactly
 * Time and returns null otherwise, so Gson tries later factories. Reads and writes go through one
 * SimpleDateFormat owned by the adapter, and each use of it is synchronized on the adapter because
 * the formatter keeps mutable state.
 */
package app.sqltypes;

import com.google.gson.TypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class SqlTimeTypeAdapter extends TypeAdapter {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public final TypeAdapter create(Gson gson, TypeToken type) {
            return type.getRawType() == Time.class ? new SqlTimeTypeAdapter() : null;
        }
    };
    public final SimpleDateFormat formatter = new SimpleDateFormat("");

    private SqlTimeTypeAdapter() {}

    @Override
    public final Object read(JsonReader in) throws IOException {
        Time date = null;
        // 9 marks a null token
        if (in.peek() != JsonToken.NULL) {
            String s = in.nextString();
            // The lock covers both the parse and the zone restore, so a concurrent write never
            // uses the formatter mid-parse.
            synchronized (this) {
                TimeZone originalTimeZone = formatter.getTimeZone(); // Save the original time zone
                try {
                    Date utilDate = formatter.parse(s);
                    // The Time is rebuilt from the parsed instant's milliseconds.
                    date = new Time(utilDate.getTime());
                } catch (ParseException e) {
                    throw new JsonSyntaxException("Failed parsing '" + s + "' as SQL Time; at path " + in.getPreviousPath(), e);
                } finally {
                    formatter.setTimeZone(originalTimeZone); // Restore the original time zone
                }
            }
        } else {
            // A JSON null is consumed and yields a null Time.
            in.nextNull();
        }
        return date;
    }

    @Override
    public final void write(JsonWriter out, Object obj) throws IOException {
        Time value = (Time) obj;
        if (value == null) {
            // A null Time is written as JSON null and never reaches the formatter.
            out.nullValue();
        } else {
            String dateFormatAsString;
            synchronized (this) {
                dateFormatAsString = formatter.format(value);
            }
            out.value(dateFormatAsString);
        }
    }
}
