package com.solneto.notepad.ui.viewmodel

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

// Collector that applies stored settings to the UI state
internal class ObserveSettingsCollector<T>(
    private val viewModel: NotesViewModel,
    private val isFirstEmission: Ref.BooleanRef
) : FlowCollector<Settings> {

    override suspend fun emit(settings: Settings) {
        val stateFlow = viewModel._uiState as MutableStateFlow<NotesUiState>
        do {
            val current = stateFlow.value
            val uiState = current as NotesUiState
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
        } while (!stateFlow.compareAndSet(current, updated))
        viewModel.updateAutoBackup(settings.autoBackup)
        isFirstEmission.element = false
    }
}
