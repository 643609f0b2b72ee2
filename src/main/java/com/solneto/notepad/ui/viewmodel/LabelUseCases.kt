/*
 * Keeps labels_table and the tags stored on notes in step. Rename and delete change both inside
 * one Room transaction, so a failure leaves neither changed.
 */
package com.solneto.notepad.ui.viewmodel

import androidx.room.RoomDatabase
import androidx.room.withTransaction
import com.solneto.notepad.data.local.dao.LabelDao
import com.solneto.notepad.data.local.dao.NoteDao

/** Labels; renaming or deleting one changes the notes that carry it too, in one transaction. */
class LabelUseCases(private val labelDao: LabelDao, private val noteDao: NoteDao, private val database: RoomDatabase) {
    fun getLabels() = labelDao.getLabels()
    suspend fun addLabel(name: String) = labelDao.insert(name)

    suspend fun renameLabel(oldName: String, newName: String) = database.withTransaction {
        labelDao.rename(oldName, newName)
        retag(oldName, newName)
    }

    suspend fun deleteLabel(name: String) = database.withTransaction {
        labelDao.delete(name)
        retag(name, null)
    }

    /**
     * Rewrites every note that carries tag: renaming work to home turns [work, home] into [home,
     * home], and distinct then gives [home]. A null replacement drops the tag.
     */
    private suspend fun retag(tag: String, replacement: String?) = noteDao.getNotes().filter { tag in it.tags }.forEach { note ->
        noteDao.update(note.copy(tags = note.tags.mapNotNull { if (it == tag) replacement else it }.distinct()))
    }
}
