package app.sqltypes;

import json.ValueAdapter;
import jsonstream.JsonInput;
import jsonstream.JsonOutput;

import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.util.Date;

public final class TimestampTypeAdapter extends ValueAdapter {
    public static final TimestampTypeAdapterFactory FACTORY = new TimestampTypeAdapterFactory();
    public final ValueAdapter delegate;

    public TimestampTypeAdapter(ValueAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object read(JsonInput in) throws MalformedJsonException, MalformedURLException, UnknownHostException {
        Date date = (Date) delegate.read(in);
        if (date != null) {
            return new Timestamp(date.getTime());
        } else {
            return null;
        }
    }

    @Override
    public final void write(JsonOutput out, Object obj) throws IOException {
        Timestamp value = (Timestamp) obj;
        delegate.write(out, value);
    }
}
