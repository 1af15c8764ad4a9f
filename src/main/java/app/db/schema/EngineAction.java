package app.db.schema;

import org.fenvobex.selmevex.tts.engine.Engine;

import app.callbacks.UnaryCallback;
import speech.resource.EngineDao;
import storage.Database;

public final class EngineAction implements UnaryCallback {
    public final int kind;
    public final EngineDao owner;
    public final Engine engine;
    
    public EngineAction(EngineDao owner, Engine engine, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.engine = engine;
    }
    
    @Override
    public Object invoke(Object database) {
        switch (kind) {
            case 0:
                ((KeyBinder) owner.keyBinder).handle((Database) database, engine);
                return null;
            case 1:
                ((EntityBinder) owner.entityBinder).insert((Database) database, engine);
                return null;
            default:
                ((KeyBinder) owner.secondKeyBinder).handle((Database) database, engine);
                return null;
        }
    }
}
