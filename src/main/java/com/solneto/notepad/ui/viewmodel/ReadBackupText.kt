/*
 * Reads the named backup file's text via BackupFiles, possibly null.
 */
package com.solneto.notepad.ui.viewmodel

import android.app.Application

internal suspend fun readBackupText(context: Application): String? {
    return BackupFiles.readText(context, "elite-memo-backup.json")
}
