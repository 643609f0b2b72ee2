package com.solneto.notepad.ui.viewmodel

import android.app.Application

internal suspend fun adoptExistingBackupPresent1(context: Application): Boolean {
    return BackupFiles.find(context) != null
}
