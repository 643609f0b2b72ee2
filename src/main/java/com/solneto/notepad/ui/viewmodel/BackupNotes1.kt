package com.solneto.notepad.ui.viewmodel

import unnamed.ax
import unnamed.st1

internal fun backupNotes1(existing: List<st1>, imported: List<st1>): List<st1> {
    return ax.l0(existing, imported)
}
