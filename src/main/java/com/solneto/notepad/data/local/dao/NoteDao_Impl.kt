/*
 * Maps Note objects to and from notes_table by hand-written SQL. Every query selects ID followed
 * by COLUMNS, so read decodes by fixed position, and values binds the same columns in the same
 * order for INSERT and UPDATE. Writes go through write, which binds with bindAll inside a
 * transaction, and the list queries are flows that run again when the table changes.
 */
package com.solneto.notepad.data.local.dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import com.solneto.notepad.ui.viewmodel.Note
import kotlinx.coroutines.flow.Flow

/** [NoteDao] written the way Room generates it. */
class NoteDao_Impl(private val db: RoomDatabase) : NoteDao {
    override fun getActiveNotes() = observe("IN_TRASH = 0 AND IN_ARCHIVE = 0")
    override fun getArchiveNotes() = observe("IN_TRASH = 0 AND IN_ARCHIVE = 1")
    /**
     * Trash ignores IN_ARCHIVE, so a trashed archived note shows here and not among the archived
     * notes.
     */
    override fun getTrashNotes() = observe("IN_TRASH = 1")
    override suspend fun getNotes() = performSuspending(db, true, false) { read(it, "") }
    override suspend fun getNote(id: Long) = performSuspending(db, true, false) { read(it, "WHERE ID = ?", id).firstOrNull() }

    /**
     * ID is not among the columns, so SQLite assigns it, and write returns that new row id.
     */
    override suspend fun insert(note: Note) = write(db, "INSERT INTO notes_table ($COLUMNS) VALUES (?,?,?,?,?,?,?,?,?,?,?)", *values(note))
    override suspend fun update(note: Note) {
        // The SET list comes from COLUMNS: "TITLE, CONTENT" becomes "TITLE = ?, CONTENT" and then,
        // with the added " = ?", "TITLE = ?, CONTENT = ?". That gives 11 placeholders for
        // values(note) and a last one for the ID.
        write(db, "UPDATE notes_table SET ${COLUMNS.replace(",", " = ?,")} = ? WHERE ID = ?", *values(note), note.id)
    }
    override suspend fun setPinned(id: Long, pinned: Boolean) { write(db, "UPDATE notes_table SET PINNED = ? WHERE ID = ?", pinned, id) }
    override suspend fun setReminder(id: Long, reminderTime: Long?) { write(db, "UPDATE notes_table SET REMINDER_TIME = ? WHERE ID = ?", reminderTime, id) }
    /**
     * archived fills the first placeholder and the ids fill the rest; for ids [3, 7] the clause is
     * ID IN (?,?).
     */
    override suspend fun setArchived(ids: List<Long>, archived: Boolean) { write(db, "UPDATE notes_table SET IN_ARCHIVE = ? WHERE ID IN (${marks(ids)})", archived, *ids.toTypedArray()) }
    override suspend fun setTrashedAt(ids: List<Long>, trashedAt: Long) {
        // Any trashedAt above 0 sets IN_TRASH; 0 clears it and also stores 0 in TRASHED_AT.
        write(db, "UPDATE notes_table SET IN_TRASH = ?, TRASHED_AT = ? WHERE ID IN (${marks(ids)})", trashedAt > 0, trashedAt, *ids.toTypedArray())
    }
    override suspend fun delete(ids: List<Long>) { write(db, "DELETE FROM notes_table WHERE ID IN (${marks(ids)})", *ids.toTypedArray()) }
    override suspend fun deleteTrashed() { write(db, "DELETE FROM notes_table WHERE IN_TRASH = 1") }

    private fun observe(where: String): Flow<List<Note>> = createFlow(db, false, arrayOf("notes_table")) { read(it, "WHERE $where") }

    private fun read(connection: SQLiteConnection, where: String, vararg args: Any?) =
        connection.prepare("SELECT ID, $COLUMNS FROM notes_table $where").use { st ->
            bindAll(st, args)
            buildList {
                // Positions follow the SELECT: 0 is ID, and 1 to 11 follow COLUMNS. TAGS is split
                // on commas with blanks dropped, so an empty TAGS gives no tags.
                while (st.step()) add(Note(
                    id = st.getLong(0), title = st.getText(1), content = st.getText(2), date = st.getText(3),
                    pinned = st.getBoolean(4), color = st.getInt(5), tags = st.getText(6).split(",").filter { it.isNotBlank() },
                    trashed = st.getBoolean(7), archived = st.getBoolean(8), reminderTime = if (st.isNull(9)) null else st.getLong(9),
                    created = st.getLong(10), modified = st.getLong(11),
                ))
            }
        }

    private fun values(note: Note): Array<Any?> = arrayOf(note.title, note.content, note.date, note.pinned, note.color,
        note.tags.joinToString(","), note.trashed, note.archived, note.reminderTime, note.created, note.modified)

    private fun marks(ids: List<Long>) = ids.joinToString(",") { "?" }

    private companion object {
        const val COLUMNS = "TITLE, CONTENT, DATE, PINNED, COLOR_INDEX, TAGS, IN_TRASH, IN_ARCHIVE, REMINDER_TIME, CREATED_AT, UPDATED_AT"
    }
}

/**
 * SQLite parameters are 1-based. Any argument that is not null, String, Boolean or Int must be a
 * Long, or the cast throws.
 */
private fun bindAll(st: androidx.sqlite.SQLiteStatement, args: Array<out Any?>) = args.forEachIndexed { i, arg ->
    when (arg) {
        null -> st.bindNull(i + 1)
        is String -> st.bindText(i + 1, arg)
        is Boolean -> st.bindBoolean(i + 1, arg)
        is Int -> st.bindInt(i + 1, arg)
        else -> st.bindLong(i + 1, arg as Long)
    }
}

/** Runs one writing statement in a transaction; answers the id of the row it inserted, if any. */
internal suspend fun write(db: RoomDatabase, sql: String, vararg args: Any?): Long = performSuspending(db, false, true) { connection ->
    connection.prepare(sql).use { st -> bindAll(st, args); st.step() }
    // Read on the same connection as the statement; SQLite reports here the most recent insert
    // made on that connection.
    connection.prepare("SELECT last_insert_rowid()").use { it.step(); it.getLong(0) }
}
