package com.solneto.notepad.ui.viewmodel

import android.app.Application

internal suspend fun adoptExistingBackupText1(context: Application): String? {
    return BackupFiles.readText(context, "elite-memo-backup.json")
}
