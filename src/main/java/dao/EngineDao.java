package dao;

/** The engine table's DAO as AppDatabase hands it out; callers cast it to the implementation. */
public interface EngineDao {
}
