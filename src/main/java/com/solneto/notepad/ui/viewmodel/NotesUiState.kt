/*
 * Holds the screen state with its starting defaults, plus small result types returned from
 * imports, auto backup and saves.
 */
package com.solneto.notepad.ui.viewmodel

/** What the screens show. */
data class NotesUiState(
    val screen: Screen = Screen.Home,
    val searchQuery: String = "",
    val selectedColor: Int? = null,
    val selectedTagFilter: String? = null,
    val sortOption: NoteSortOption = NoteSortOption.LAST_MODIFIED,
    val isSelectionMode: Boolean = false,
    val selectedNoteIds: Set<Long> = emptySet(),
    val isGridLayout: Boolean = false,
    val theme: String = "system",
    val isDynamicColor: Boolean = true,
    val lockEnabled: Boolean = false,
    val isLocked: Boolean = false,
    val autoBackupEnabled: Boolean = false,
    val editLabelsDialogVisible: Boolean = false,
)

data class ImportOutcome(val added: Int, val skipped: Int)

data class AutoBackupStatus(val location: String, val lastBackupAt: Long?, val error: String? = null)

/**
 * noteId is the new row id after an insert, or the given id after an update; reminderTime is the
 * value that was saved.
 */
data class SaveNoteResult(val noteId: Long, val reminderTime: Long?)

/** Drawing tool settings, kept by [NotesViewModel] for its lifetime. */
class DrawingToolPrefs
