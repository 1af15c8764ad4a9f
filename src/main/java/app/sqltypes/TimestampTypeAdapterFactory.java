package app.sqltypes;

import json.AdapterFactory;
import json.JsonMapper;
import json.ValueAdapter;

import com.google.gson.reflect.TypeToken;

import java.sql.Timestamp;
import java.util.Date;

public class TimestampTypeAdapterFactory implements AdapterFactory {
    @Override
    public final ValueAdapter create(JsonMapper gson, TypeToken type) {
        Class rawType = type.getRawType();
        if (rawType == Timestamp.class) {
            gson.getClass();
            return new TimestampTypeAdapter(gson.getAdapter(TypeToken.get(Date.class)));
        }
        return null;
    }
}
