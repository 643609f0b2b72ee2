package com.solneto.notepad.ui.viewmodel

// The notes that a backup holds:
// the active ones, then the archived ones.
internal fun notesToBackUp(active: List<Note>, archived: List<Note>): List<Note> {
    return active + archived
}
