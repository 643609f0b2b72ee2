package com.solneto.notepad.ui.viewmodel

import kotlinx.coroutines.delay

internal suspend fun NotesViewModel.updateAutoBackupSecond(notes: List<Note>) {
    delay(600L)
    writeAutoBackup()
}
