package com.solneto.notepad.ui.viewmodel

import unnamed.dj
import unnamed.ds0
import unnamed.hr2
import unnamed.y92

// Collector that applies stored settings to the UI state
internal class ObserveSettingsCollector<T>(
    private val viewModel: NotesViewModel,
    private val isFirstEmission: y92
) : ds0<dj> {

    override suspend fun emit(settings: dj) {
        val stateFlow = viewModel._uiState as hr2
        do {
            val current = stateFlow.value
            val uiState = current as NotesUiState
            // Only the first emission sets the initial lock state
            val newIsLocked = if (isFirstEmission.e) settings.c else uiState.isLocked
            val updated = uiState.copy(
                isLocked = newIsLocked,
                isLockEnabled = settings.c,
                themeMode = settings.a,
                isDynamicColor = settings.b,
                isAutoBackupEnabled = settings.d
            )
        } while (!stateFlow.h(current, updated))
        viewModel.updateAutoBackup(settings.d)
        isFirstEmission.e = false
    }
}
