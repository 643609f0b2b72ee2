package com.solneto.notepad.ui.viewmodel

import com.solneto.notepad.data.local.dao.LabelDao
import com.solneto.notepad.data.local.dao.NoteDao

/** Labels; renaming or deleting one changes the notes that carry it too. */
class LabelUseCases(private val labelDao: LabelDao, private val noteDao: NoteDao) {
    fun getLabels() = labelDao.getLabels()
    suspend fun addLabel(name: String) = labelDao.insert(name)

    suspend fun renameLabel(oldName: String, newName: String) {
        labelDao.rename(oldName, newName)
        retag(oldName, newName)
    }

    suspend fun deleteLabel(name: String) {
        labelDao.delete(name)
        retag(name, null)
    }

    private suspend fun retag(tag: String, replacement: String?) = noteDao.getNotes().filter { tag in it.tags }.forEach { note ->
        noteDao.update(note.copy(tags = note.tags.mapNotNull { if (it == tag) replacement else it }.distinct()))
    }
}
