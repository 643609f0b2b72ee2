/*
 * True when BackupFiles.find returns non-null for this context.
 */
package com.solneto.notepad.ui.viewmodel

import android.app.Application

internal suspend fun backupFileExists(context: Application): Boolean {
    return BackupFiles.find(context) != null
}
