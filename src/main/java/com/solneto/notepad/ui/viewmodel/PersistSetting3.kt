package com.solneto.notepad.ui.viewmodel

import android.util.Log
import java.io.IOException
import unnamed.ox0
import unnamed.zx0

internal suspend fun persistSetting3(
    block: zx0,
    onSuccess: ox0,
    label: String,
    onFailure: zx0
) {
    try {
        block.invoke()
        onSuccess.a()
    } catch (error: IOException) {
        Log.w(
            "NotesViewModel",
            "Failed to persist $label setting",
            error
        )
        onFailure.invoke()
    }
}
