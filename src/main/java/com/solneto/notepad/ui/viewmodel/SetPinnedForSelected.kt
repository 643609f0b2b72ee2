/*
 * Pins or unpins each selected note in list order, then clears the selection once all calls
 * return.
 */
package com.solneto.notepad.ui.viewmodel

internal suspend fun setPinnedForSelected(
    selectedIds: List<Long>,
    model: NotesViewModel,
    shouldPin: Boolean
) {
    selectedIds.forEach { noteId ->
        model.noteUseCases.setPinned(
            noteId = noteId,
            isPinned = shouldPin
        )
    }
    model.clearSelection()
}
