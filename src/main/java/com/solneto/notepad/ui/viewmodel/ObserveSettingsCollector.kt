/*
 * Copies each emitted Settings value into the view model's UI state and then hands the auto-backup
 * flag to updateAutoBackup. While the shared isFirstEmission flag is true, isLocked follows
 * lockEnabled; each emission clears that flag afterwards.
 */
package com.solneto.notepad.ui.viewmodel

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

// Collector that applies stored settings to the UI state
internal class ObserveSettingsCollector(
    private val viewModel: NotesViewModel,
    private val isFirstEmission: Ref.BooleanRef
) : FlowCollector<Settings> {

    override suspend fun emit(settings: Settings) {
        val stateFlow = viewModel._uiState
        // Loops until compareAndSet succeeds, re-reading the state whenever another writer changed
        // it first, so no concurrent update is overwritten.
        do {
            val uiState = stateFlow.value
            // Only the first emission sets the initial lock state
            val newIsLocked = if (isFirstEmission.element) settings.lockEnabled else uiState.isLocked
            val updated = uiState.copy(
                isLocked = newIsLocked,
                lockEnabled = settings.lockEnabled,
                theme = settings.theme,
                isDynamicColor = settings.dynamicColor,
                autoBackupEnabled = settings.autoBackup,
                isGridLayout = settings.gridLayout
            )
        } while (!stateFlow.compareAndSet(uiState, updated))
        viewModel.updateAutoBackup(settings.autoBackup)
        isFirstEmission.element = false
    }
}
