/*
 * Passes note reads and writes from the screens to NoteDao, turning single ids into one-item lists
 * and trash moves into timestamps. SaveNote builds a full note from the editor's fields and either
 * inserts or updates it. searchNotes filters a list already in memory.
 */
package com.solneto.notepad.ui.viewmodel

import com.solneto.notepad.data.local.dao.NoteDao
import java.text.SimpleDateFormat
import java.util.Locale

/** What the screens do with notes. */
class NoteUseCases(private val dao: NoteDao) {
    val saveNote = SaveNote(dao)
    val archiveNotes = ArchiveNotes(dao)

    fun getActiveNotes() = dao.getActiveNotes()
    fun getArchiveNotes() = dao.getArchiveNotes()
    fun getTrashNotes() = dao.getTrashNotes()
    suspend fun getNotes() = dao.getNotes()
    suspend fun getNote(noteId: Long) = dao.getNote(noteId)
    suspend fun setPinned(noteId: Long, isPinned: Boolean) = dao.setPinned(noteId, isPinned)
    suspend fun setReminder(noteId: Long, reminderTime: Long?) = dao.setReminder(noteId, reminderTime)
    suspend fun moveToTrash(noteId: Long) = moveToTrash(listOf(noteId))
    /**
     * The current time is above 0, so setTrashedAt marks the notes trashed; restoring passes 0 to
     * clear the mark.
     */
    suspend fun moveToTrash(ids: List<Long>) = dao.setTrashedAt(ids, System.currentTimeMillis())
    suspend fun restoreFromTrash(noteId: Long) = restoreFromTrash(listOf(noteId))
    suspend fun restoreFromTrash(ids: List<Long>) = dao.setTrashedAt(ids, 0L)
    suspend fun deletePermanently(noteId: Long) = deletePermanently(listOf(noteId))
    suspend fun deletePermanently(ids: List<Long>) = dao.delete(ids)
    suspend fun emptyTrash() = dao.deleteTrashed()

    /** The [notes] whose title, content or a tag holds [query] (any case), of [color] and carrying [tag] where those are set. */
    fun searchNotes(notes: List<Note>, query: String, color: Int?, tag: String?): List<Note> {
        // After trimming, an empty query matches every note, since any string contains "".
        val text = query.trim()
        return notes.filter { note ->
            (note.title.contains(text, true) || note.content.contains(text, true) || note.tags.any { it.contains(text, true) }) &&
                (color == null || note.color == color) && (tag == null || tag in note.tags)
        }
    }

    class SaveNote(private val dao: NoteDao) {
        /** Adds a note when [id] is 0, else changes it; null [pinned] and [reminderTime] keep what is stored. */
        suspend operator fun invoke(id: Long, title: String, content: String, color: Int, tags: List<String>, pinned: Boolean? = null, locked: Boolean? = null, reminderTime: Long? = null): SaveNoteResult {
            // One timestamp feeds created for new notes, modified and the formatted date, so all
            // three agree.
            val now = System.currentTimeMillis()
            // An id with no stored row also ends up inserted as a new note.
            val stored = if (id == 0L) null else dao.getNote(id)
            // pinned falls back to the stored flag and then to false, so a new note saved with
            // pinned null is unpinned.
            val note = (stored ?: Note(created = now)).copy(
                title = title, content = content, color = color, tags = tags,
                pinned = pinned ?: stored?.pinned ?: false, reminderTime = reminderTime ?: stored?.reminderTime,
                modified = now, date = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(now),
            )
            // An insert yields the new row id; an update keeps the existing id.
            val noteId = if (stored == null) insert(note) else note.id.also { dao.update(note) }
            return SaveNoteResult(noteId, note.reminderTime)
        }

        suspend fun insert(note: Note): Long = dao.insert(note)
    }

    /**
     * Archiving only flips IN_ARCHIVE; the notes keep their trash state.
     */
    class ArchiveNotes(private val dao: NoteDao) {
        suspend fun archive(noteId: Long) = archive(listOf(noteId))
        suspend fun archive(ids: List<Long>) = dao.setArchived(ids, true)
        suspend fun unarchive(noteId: Long) = unarchive(listOf(noteId))
        suspend fun unarchive(ids: List<Long>) = dao.setArchived(ids, false)
    }
}
