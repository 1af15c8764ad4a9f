/*
 * Converts java.sql.Timestamp by reusing Gson's adapter for java.util.Date. A read takes the Date
 * from that adapter and rebuilds it as a Timestamp from its milliseconds. A write passes the
 * Timestamp straight to the Date adapter, which accepts it because Timestamp extends Date.
 */
package app.sqltypes;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.util.Date;

public final class TimestampTypeAdapter extends TypeAdapter {
    public static final TimestampTypeAdapterFactory FACTORY = new TimestampTypeAdapterFactory();
    public final TypeAdapter delegate;

    public TimestampTypeAdapter(TypeAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object read(JsonReader in) throws IOException {
        Date date = (Date) delegate.read(in);
        // A JSON null comes back from the delegate as null and is returned unchanged.
        if (date != null) {
            return new Timestamp(date.getTime());
        } else {
            return null;
        }
    }

    @Override
    public final void write(JsonWriter out, Object obj) throws IOException {
        Timestamp value = (Timestamp) obj;
        delegate.write(out, value);
    }
}
