package org.fenvobex.selmevex.db;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.db.schema.EntityBinder;
import app.db.schema.KeyBinder;
import app.db.schema.VoiceItemDao;
import codec.StringDecoder;
import org.fenvobex.selmevex.tts.role.VoiceItem;

public final class VoiceItemDao_Impl implements VoiceItemDao {
    public final RoomDatabase db;
    public final EntityBinder insertAdapter = new EntityBinder(2);
    public final KeyBinder deleteAdapter = new KeyBinder(4);

    public VoiceItemDao_Impl(RoomDatabase db) {
        this.db = db;
    }

    public void insert(VoiceItem item) {
        DBUtil.performBlocking(db, false, true, connection -> {
            insertAdapter.insert(connection, item);
            return null;
        });
    }

    public void delete(VoiceItem item) {
        DBUtil.performBlocking(db, false, true, connection -> deleteAdapter.handle(connection, item));
    }

    @Override
    public void deleteItem(VoiceItem item) {
        delete(item);
    }

    public List<VoiceItem> getAll() {
        String sql = StringDecoder.decode(new byte[]{}, new byte[]{});
        return DBUtil.performBlocking(db, true, false, connection -> {
            SQLiteStatement statement = connection.prepare(sql);
            try {
                List<VoiceItem> list = new ArrayList<>();
                while (statement.step()) {
                    VoiceItem item = new VoiceItem();
                    item.id = DaoSupport.text(statement, column(statement));
                    item.group = DaoSupport.text(statement, column(statement));
                    item.name = DaoSupport.text(statement, column(statement));
                    item.value = DaoSupport.text(statement, column(statement));
                    item.activate = statement.getLong(column(statement)) != 0;
                    list.add(item);
                }
                return list;
            } finally {
                statement.close();
            }
        });
    }

    /** Whether an item with this value is stored; the value is bound as a parameter. */
    public boolean exists(String value) {
        String sql = StringDecoder.decode(new byte[]{}, new byte[]{});
        return DBUtil.performBlocking(db, true, false, connection -> {
            SQLiteStatement statement = connection.prepare(sql);
            try {
                DaoSupport.bindAll(statement, value);
                return statement.step() && statement.getLong(0) != 0;
            } finally {
                statement.close();
            }
        });
    }

    public void deleteAll() {
        DaoSupport.execute(db, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public void insertAll(List<VoiceItem> items) {
        DBUtil.performBlocking(db, false, true, connection -> {
            insertAdapter.insert(connection, items);
            return null;
        });
    }

    private static int column(SQLiteStatement statement) {
        return SQLiteStatementUtil.getColumnIndexOrThrow(statement, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
