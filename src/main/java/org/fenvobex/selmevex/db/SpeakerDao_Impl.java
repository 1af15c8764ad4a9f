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
import dao.SpeakerDao;
import org.fenvobex.selmevex.tts.speaker.Speaker;

public final class SpeakerDao_Impl implements SpeakerDao {
    public final RoomDatabase db;
    public final EntityBinder insertAdapter = new EntityBinder(1);
    public final KeyBinder deleteAdapter = new KeyBinder(2);
    public final KeyBinder updateAdapter = new KeyBinder(3);

    public SpeakerDao_Impl(RoomDatabase db) {
        this.db = db;
    }

    @Override
    public Speaker findById(String id) {
        String sql = StringDecoder.decode(new byte[]{}, new byte[]{});
        return DBUtil.performBlocking(db, true, false, connection -> {
            SQLiteStatement statement = connection.prepare(sql);
            try {
                DaoSupport.bindAll(statement, id);
                return statement.step() ? read(statement) : null;
            } finally {
                statement.close();
            }
        });
    }

    @Override
    public void deleteAll() {
        DaoSupport.execute(db, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void insertAll(List<Speaker> speakers) {
        DBUtil.performBlocking(db, false, true, connection -> {
            insertAdapter.insert(connection, speakers);
            return null;
        });
    }

    @Override
    public void insert(Speaker speaker) {
        DBUtil.performBlocking(db, false, true, connection -> {
            insertAdapter.insert(connection, speaker);
            return null;
        });
    }

    @Override
    public void delete(String id) {
        DaoSupport.execute(db, StringDecoder.decode(new byte[]{}, new byte[]{}), id);
    }

    @Override
    public void delete(Speaker speaker) {
        DBUtil.performBlocking(db, false, true, connection -> deleteAdapter.handle(connection, speaker));
    }

    @Override
    public void update(Speaker speaker) {
        DBUtil.performBlocking(db, false, true, connection -> updateAdapter.handle(connection, speaker));
    }

    @Override
    public List<Speaker> getAll() {
        return query(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public List<Speaker> findByGroup(String group) {
        return query(StringDecoder.decode(new byte[]{}, new byte[]{}), group);
    }

    @Override
    public void deleteByGroup(String group) {
        DaoSupport.execute(db, StringDecoder.decode(new byte[]{}, new byte[]{}), group);
    }

    /** Every speaker row the query gives; the arguments are bound as parameters. */
    private List<Speaker> query(String sql, String... args) {
        return DBUtil.performBlocking(db, true, false, connection -> {
            SQLiteStatement statement = connection.prepare(sql);
            try {
                DaoSupport.bindAll(statement, args);
                List<Speaker> list = new ArrayList<>();
                while (statement.step()) {
                    list.add(read(statement));
                }
                return list;
            } finally {
                statement.close();
            }
        });
    }

    /** One speaker row, its columns found by name. */
    static Speaker read(SQLiteStatement statement) {
        Speaker v = new Speaker();
        v.code = DaoSupport.text(statement, column(statement));
        v.avatar = DaoSupport.text(statement, column(statement));
        v.desc = DaoSupport.text(statement, column(statement));
        v.extendUI = DaoSupport.text(statement, column(statement));
        v.gender = (short) statement.getLong(column(statement));
        v.group = DaoSupport.text(statement, column(statement));
        v.id = DaoSupport.text(statement, column(statement));
        v.name = DaoSupport.text(statement, column(statement));
        v.note = DaoSupport.text(statement, column(statement));
        v.param = DaoSupport.text(statement, column(statement));
        v.locale = DaoSupport.text(statement, column(statement));
        v.sampleRate = (int) statement.getLong(column(statement));
        v.speed = (float) statement.getDouble(column(statement));
        v.type = (short) statement.getLong(column(statement));
        v.volume = (float) statement.getDouble(column(statement));
        v.pitch = (float) statement.getDouble(column(statement));
        return v;
    }

    private static int column(SQLiteStatement statement) {
        return SQLiteStatementUtil.getColumnIndexOrThrow(statement, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
