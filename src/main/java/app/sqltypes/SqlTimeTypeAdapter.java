package app.sqltypes;

import json.AdapterFactory;
import json.JsonMapper;
import json.ValueAdapter;
import jsonstream.JsonInput;
import jsonstream.JsonOutput;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class SqlTimeTypeAdapter extends ValueAdapter {
    public static final AdapterFactory FACTORY = new AdapterFactory() {
        @Override
        public final ValueAdapter create(JsonMapper gson, TypeToken type) {
            return type.getRawType() == Time.class ? new SqlTimeTypeAdapter() : null;
        }
    };
    public final SimpleDateFormat formatter = new SimpleDateFormat("");

    private SqlTimeTypeAdapter() {}

    @Override
    public final Object read(JsonInput in) {
        Time date = null;
        // 9 marks a null token
        if (in.peek() != 9) {
            String s = in.nextString();
            synchronized (this) {
                TimeZone originalTimeZone = formatter.getTimeZone(); // Save the original time zone
                try {
                    Date utilDate = formatter.parse(s);
                    date = new Time(utilDate.getTime());
                } catch (ParseException e) {
                    throw new JsonSyntaxException("Failed parsing '" + s + "' as SQL Time; at path " + in.path(true), e);
                } finally {
                    formatter.setTimeZone(originalTimeZone); // Restore the original time zone
                }
            }
        } else {
            in.nextNull();
        }
        return date;
    }

    @Override
    public final void write(JsonOutput out, Object obj) throws IOException {
        Time value = (Time) obj;
        if (value == null) {
            out.writeNull();
        } else {
            String dateFormatAsString;
            synchronized (this) {
                dateFormatAsString = formatter.format(value);
            }
            out.writeString(dateFormatAsString);
        }
    }
}
