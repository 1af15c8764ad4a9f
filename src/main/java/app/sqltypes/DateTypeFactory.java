package app.sqltypes;

import java.sql.Timestamp;
import java.util.Date;

/** A date type (java.sql.Date or Timestamp, by kind) that parsed dates are turned into. */
public final class DateTypeFactory {
    public final Class<? extends Date> dateClass;
    public final int kind;

    public DateTypeFactory(Class<? extends Date> dateClass, int kind) {
        this.dateClass = dateClass;
        this.kind = kind;
    }

    public Date deserialize(Date date) {
        return kind == 0 ? new java.sql.Date(date.getTime()) : new Timestamp(date.getTime());
    }
}
