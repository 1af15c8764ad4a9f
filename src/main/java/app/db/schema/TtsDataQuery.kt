package app.db.schema

import app.callbacks.UnaryCallback
import androidx.sqlite.SQLiteConnection

/** Runs [sql] once on the connection it is given, with [value] bound as its one parameter. */
class TtsDataQuery(@JvmField val sql: String, @JvmField val value: String, @JvmField val kind: Int) : UnaryCallback {
    override fun invoke(t: Any?): Any? {
        val statement = (t as SQLiteConnection).prepare(sql)
        statement.use {
            it.bindText(1, value)
            it.step()
        }
        return null
    }
}
