package com.solneto.notepad.ui.viewmodel

import kotlinx.coroutines.delay
import unnamed.Note

internal suspend fun NotesViewModel.updateAutoBackupSecond(notes: List<Note>) {
    delay(600L)
    writeAutoBackup()
}
