package com.solneto.notepad.ui.viewmodel

import android.app.Application
import unnamed.lf0

internal suspend fun adoptExistingBackupPresent1(context: Application): Boolean {
    return lf0.e(context) != null
}
