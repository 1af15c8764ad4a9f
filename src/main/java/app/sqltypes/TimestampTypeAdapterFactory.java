/*
 * Gson factory that serves only the exact type java.sql.Timestamp. It wraps the Gson instance's
 * own adapter for java.util.Date in a TimestampTypeAdapter and returns null for any other type.
 */
package app.sqltypes;

import com.google.gson.TypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import com.google.gson.reflect.TypeToken;

import java.sql.Timestamp;
import java.util.Date;

public class TimestampTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public final TypeAdapter create(Gson gson, TypeToken type) {
        Class rawType = type.getRawType();
        if (rawType == Timestamp.class) {
            gson.getClass();
            return new TimestampTypeAdapter(gson.getAdapter(TypeToken.get(Date.class)));
        }
        return null;
    }
}
