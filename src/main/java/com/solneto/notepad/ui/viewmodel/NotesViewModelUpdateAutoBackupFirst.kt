package com.solneto.notepad.ui.viewmodel

import android.app.Application

internal suspend fun NotesViewModel.updateAutoBackupFirst() {
    BackupFiles.cleanUp(getApplication<Application>())
}
