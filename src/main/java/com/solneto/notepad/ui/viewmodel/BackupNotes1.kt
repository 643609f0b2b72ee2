package com.solneto.notepad.ui.viewmodel

// The notes that a backup holds:
// the active ones, then the archived ones.
internal fun backupNotes1(existing: List<Note>, imported: List<Note>): List<Note> {
    return existing + imported
}
