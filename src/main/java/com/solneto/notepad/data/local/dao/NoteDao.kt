package com.solneto.notepad.data.local.dao

import com.solneto.notepad.ui.viewmodel.Note
import kotlinx.coroutines.flow.Flow

/** Rows of `notes_table`. */
interface NoteDao {
    fun getActiveNotes(): Flow<List<Note>>
    fun getArchiveNotes(): Flow<List<Note>>
    fun getTrashNotes(): Flow<List<Note>>
    suspend fun getNotes(): List<Note>
    suspend fun getNote(id: Long): Note?
    suspend fun insert(note: Note): Long
    suspend fun update(note: Note)
    suspend fun setPinned(id: Long, pinned: Boolean)
    suspend fun setReminder(id: Long, reminderTime: Long?)
    suspend fun setArchived(ids: List<Long>, archived: Boolean)
    /** Moves [ids] to the trash at [trashedAt], or out of it when [trashedAt] is 0. */
    suspend fun setTrashedAt(ids: List<Long>, trashedAt: Long)
    suspend fun delete(ids: List<Long>)
    suspend fun deleteTrashed()
}
