/*
 * Wraps one Engine write as a callback. invoke casts its argument to a SQLiteConnection, runs one
 * of the owner DAO's three adapters on the engine chosen by kind, and always returns null.
 */
package app.db.schema;

import org.fenvobex.selmevex.tts.engine.Engine;

import app.callbacks.UnaryCallback;
import org.fenvobex.selmevex.db.EngineDao_Impl;
import androidx.sqlite.SQLiteConnection;

public final class EngineAction implements UnaryCallback {
    public final int kind;
    public final EngineDao_Impl owner;
    public final Engine engine;
    
    public EngineAction(EngineDao_Impl owner, Engine engine, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.engine = engine;
    }
    
    @Override
    public Object invoke(Object database) {
        // Kind 0 uses keyBinder, kind 1 uses entityBinder's insert, and any other value uses
        // secondKeyBinder. The fields are cast, so each must hold the named type.
        switch (kind) {
            case 0:
                ((KeyBinder) owner.keyBinder).handle((SQLiteConnection) database, engine);
                return null;
            case 1:
                ((EntityBinder) owner.entityBinder).insert((SQLiteConnection) database, engine);
                return null;
            default:
                ((KeyBinder) owner.secondKeyBinder).handle((SQLiteConnection) database, engine);
                return null;
        }
    }
}
