package org.fenvobex.selmevex.db;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

/** Runs one SQL statement with optional text arguments on a Room database. */
final class DaoSupport {

    static void execute(RoomDatabase db, String sql, String... args) {
        DBUtil.performBlocking(db, false, true, connection -> {
            SQLiteStatement statement = connection.prepare(sql);
            try {
                bindAll(statement, args);
                statement.step();
                return null;
            } finally {
                statement.close();
            }
        });
    }

    static void bindAll(SQLiteStatement statement, String... args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                statement.bindNull(i + 1);
            } else {
                statement.bindText(i + 1, args[i]);
            }
        }
    }

    static String text(SQLiteStatement statement, int index) {
        return statement.isNull(index) ? null : statement.getText(index);
    }
}
