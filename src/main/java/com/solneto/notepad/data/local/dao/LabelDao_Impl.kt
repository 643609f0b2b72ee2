/*
 * Runs each label query over a Room connection. Reads share one sorted SELECT, and writes go
 * through write, which runs them in a transaction.
 */
package com.solneto.notepad.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection

/** [LabelDao] written the way Room generates it. */
class LabelDao_Impl(private val db: RoomDatabase) : LabelDao {
    /**
     * Runs the query again whenever labels_table changes.
     */
    override fun getLabels() = createFlow(db, false, arrayOf("labels_table")) { names(it) }
    /**
     * A single read-only query, outside a transaction.
     */
    override suspend fun getNames() = performSuspending(db, true, false) { names(it) }
    override suspend fun insert(name: String) { write(db, "INSERT INTO labels_table (name) VALUES (?)", name) }
    override suspend fun rename(oldName: String, newName: String) { write(db, "UPDATE labels_table SET name = ? WHERE name = ?", newName, oldName) }
    override suspend fun delete(name: String) { write(db, "DELETE FROM labels_table WHERE name = ?", name) }

    /**
     * Names come back sorted by name, in both the flow and the one-shot read.
     */
    private fun names(connection: SQLiteConnection) = connection.prepare("SELECT name FROM labels_table ORDER BY name").use { st ->
        buildList { while (st.step()) add(st.getText(0)) }
    }
}
