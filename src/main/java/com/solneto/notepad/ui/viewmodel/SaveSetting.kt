/*
 * Runs a setting write and calls onSuccess only if no IOException interrupts it.
 */
package com.solneto.notepad.ui.viewmodel

import android.util.Log
import java.io.IOException

internal suspend fun saveSetting(
    block: suspend () -> Unit,
    onSuccess: () -> Unit,
    label: String,
    onFailure: suspend () -> Unit
) {
    try {
        block.invoke()
        onSuccess()
    } catch (error: IOException) {
        // The IOException is logged with the label, then onFailure runs; other exceptions
        // propagate.
        Log.w(
            "NotesViewModel",
            "Failed to persist $label setting",
            error
        )
        onFailure.invoke()
    }
}
