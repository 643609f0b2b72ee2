/*
 * Waits 600 milliseconds on the coroutine, then calls writeAutoBackup.
 */
package com.solneto.notepad.ui.viewmodel

import kotlinx.coroutines.delay

internal suspend fun NotesViewModel.writeAutoBackupAfterDelay(notes: List<Note>) {
    delay(600L)
    writeAutoBackup()
}
