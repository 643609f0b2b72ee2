package com.solneto.notepad.ui.viewmodel

import android.app.Application
import unnamed.BackupFiles

internal suspend fun NotesViewModel.updateAutoBackupFirst() {
    BackupFiles.cleanUp(getApplication<Application>())
}
