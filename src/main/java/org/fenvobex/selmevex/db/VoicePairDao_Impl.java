package org.fenvobex.selmevex.db;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.db.schema.EntityBinder;
import codec.StringDecoder;
import dao.VoicePairDao;
import org.fenvobex.selmevex.tts.role.VoicePair;

public final class VoicePairDao_Impl implements VoicePairDao {
    public final RoomDatabase db;
    public final EntityBinder insertAdapter = new EntityBinder(3);

    public VoicePairDao_Impl(RoomDatabase db) {
        this.db = db;
    }

    @Override
    public List<VoicePair> getAll() {
        String sql = StringDecoder.decode(new byte[]{}, new byte[]{});
        return DBUtil.performBlocking(db, true, false, connection -> {
            SQLiteStatement statement = connection.prepare(sql);
            try {
                int colPerson = SQLiteStatementUtil.getColumnIndexOrThrow(statement, StringDecoder.decode(new byte[]{}, new byte[]{}));
                int colVoice = SQLiteStatementUtil.getColumnIndexOrThrow(statement, StringDecoder.decode(new byte[]{}, new byte[]{}));
                List<VoicePair> list = new ArrayList<>();
                while (statement.step()) {
                    VoicePair pair = new VoicePair();
                    pair.person = DaoSupport.text(statement, colPerson);
                    pair.voice = DaoSupport.text(statement, colVoice);
                    list.add(pair);
                }
                return list;
            } finally {
                statement.close();
            }
        });
    }

    @Override
    public void insert(VoicePair pair) {
        DBUtil.performBlocking(db, false, true, connection -> {
            insertAdapter.insert(connection, pair);
            return null;
        });
    }

    @Override
    public void insertAll(List<VoicePair> pairs) {
        DBUtil.performBlocking(db, false, true, connection -> {
            insertAdapter.insert(connection, pairs);
            return null;
        });
    }

    @Override
    public void delete(String person) {
        DaoSupport.execute(db, StringDecoder.decode(new byte[]{}, new byte[]{}), person);
    }

    @Override
    public void deleteAll() {
        DaoSupport.execute(db, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
