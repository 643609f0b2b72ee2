package com.solneto.notepad.ui.viewmodel

import android.app.Application
import unnamed.lf0

internal suspend fun adoptExistingBackupText1(context: Application): String? {
    return lf0.k(context, "elite-memo-backup.json")
}
