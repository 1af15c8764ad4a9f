package org.fenvobex.selmevex.db;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.db.schema.EntityBinder;
import app.db.schema.KeyBinder;
import codec.StringDecoder;
import dao.EngineDao;
import org.fenvobex.selmevex.tts.engine.Engine;

public final class EngineDao_Impl implements EngineDao {
    public final RoomDatabase db;
    public final KeyBinder keyBinder = new KeyBinder(0);
    public final EntityBinder entityBinder = new EntityBinder(0);
    public final KeyBinder secondKeyBinder = new KeyBinder(1);

    public EngineDao_Impl(RoomDatabase db) {
        this.db = db;
    }

    public List<Engine> getAll() {
        return query(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public Engine findByCode(String code) {
        List<Engine> engines = query(StringDecoder.decode(new byte[]{}, new byte[]{}), code);
        return engines.isEmpty() ? null : engines.get(0);
    }

    public void deleteAll() {
        DaoSupport.execute(db, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public void insertAll(List<Engine> engines) {
        DBUtil.performBlocking(db, false, true, connection -> {
            entityBinder.insert(connection, engines);
            return null;
        });
    }

    private List<Engine> query(String sql, String... args) {
        return DBUtil.performBlocking(db, true, false, connection -> {
            SQLiteStatement statement = connection.prepare(sql);
            try {
                DaoSupport.bindAll(statement, args);
                int colCode = SQLiteStatementUtil.getColumnIndexOrThrow(statement, StringDecoder.decode(new byte[]{}, new byte[]{}));
                int colHeader = SQLiteStatementUtil.getColumnIndexOrThrow(statement, StringDecoder.decode(new byte[]{}, new byte[]{}));
                int colName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, StringDecoder.decode(new byte[]{}, new byte[]{}));
                int colNote = SQLiteStatementUtil.getColumnIndexOrThrow(statement, StringDecoder.decode(new byte[]{}, new byte[]{}));
                int colParam = SQLiteStatementUtil.getColumnIndexOrThrow(statement, StringDecoder.decode(new byte[]{}, new byte[]{}));
                int colType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, StringDecoder.decode(new byte[]{}, new byte[]{}));
                int colUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, StringDecoder.decode(new byte[]{}, new byte[]{}));
                List<Engine> list = new ArrayList<>();
                while (statement.step()) {
                    Engine v = new Engine();
                    v.code = DaoSupport.text(statement, colCode);
                    v.header = DaoSupport.text(statement, colHeader);
                    v.name = DaoSupport.text(statement, colName);
                    v.note = DaoSupport.text(statement, colNote);
                    v.param = DaoSupport.text(statement, colParam);
                    v.type = DaoSupport.text(statement, colType);
                    v.url = DaoSupport.text(statement, colUrl);
                    list.add(v);
                }
                return list;
            } finally {
                statement.close();
            }
        });
    }
}
