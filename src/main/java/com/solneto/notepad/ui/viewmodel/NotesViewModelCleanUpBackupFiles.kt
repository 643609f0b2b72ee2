/*
 * Delegates backup cleanup to BackupFiles.cleanUp using the view model's application context.
 */
package com.solneto.notepad.ui.viewmodel

import android.app.Application

internal suspend fun NotesViewModel.cleanUpBackupFiles() {
    BackupFiles.cleanUp(getApplication<Application>())
}
