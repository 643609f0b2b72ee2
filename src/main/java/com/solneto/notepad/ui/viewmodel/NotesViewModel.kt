/*
 * Holds the notes screen's state and turns user actions into note, label, settings, reminder and
 * backup operations. Use-case objects from the application container supply note and label flows,
 * which are held as eagerly started StateFlows, so their latest values can be read at any time.
 * Search, colour, tag and sort flows are combined with the active notes into filteredNotes. Most
 * actions launch a coroutine in viewModelScope, update the store, then cancel or schedule
 * reminders and clear the selection. Every backup write goes through one mutex, and while auto
 * backup is on, a job rewrites the backup each time the backed-up notes change.
 */
package com.solneto.notepad.ui.viewmodel

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.solneto.notepad.NotepadApplication
import com.solneto.notepad.rescheduleReminders
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The application must be a NotepadApplication, because each use-case field casts it to reach its
 * container, and the cast throws for any other Application.
 */
class NotesViewModel(application: Application) : AndroidViewModel(application) {
    internal val noteUseCases: NoteUseCases = (application as NotepadApplication).container.noteUseCases
    private val labelUseCases: LabelUseCases = (application as NotepadApplication).container.labelUseCases
    private val settingsUseCases: SettingsUseCases = (application as NotepadApplication).container.settingsUseCases

    /**
     * Single mutable UI state; the methods below replace it with a changed copy each time.
     */
    internal val _uiState = MutableStateFlow(NotesUiState())
    val uiState: StateFlow<NotesUiState> = _uiState.asStateFlow()

    init { observeSettings() }

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _selectedColorFilter = MutableStateFlow<Int?>(null)
    val selectedColorFilter: StateFlow<Int?> = _selectedColorFilter.asStateFlow()

    private val _selectedTagFilter = MutableStateFlow<String?>(null)
    val selectedTagFilter = _selectedTagFilter.asStateFlow()

    /**
     * Private, unlike the other filters; setSortOption writes it and mirrors the value into the UI
     * state.
     */
    private val _sortOption = MutableStateFlow(NoteSortOption.LAST_MODIFIED)

    /** IDs moved in the most recent "move to trash" action, used to undo it. */
    private var lastTrashedIds: List<Long> = emptyList()

    private val _importOutcome = MutableStateFlow<ImportOutcome?>(null)
    val importOutcome: StateFlow<ImportOutcome?> = _importOutcome.asStateFlow()

    val roomLabels: StateFlow<List<String>> = labelsFlow()
    val rawActiveNotes: StateFlow<List<Note>> = activeNotesFlow()
    val archiveNotes: StateFlow<List<Note>> = archiveNotesFlow()
    val trashNotes: StateFlow<List<Note>> = trashNotesFlow()

    /**
     * Any change to the notes, query, colour, tag or sort option reruns the search and then the
     * sort. Eager sharing keeps value current even with no collector, which selectAll relies on
     * for its default argument.
     */
    val filteredNotes: StateFlow<List<Note>> = combine(rawActiveNotes, _searchQuery, _selectedColorFilter, _selectedTagFilter, _sortOption) { notes, query, color, tag, sort ->
        sortNotes(noteUseCases.searchNotes(notes, query, color, tag), sort)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Recomputed whenever the notes or the stored labels change; addLabel and renameLabel check
     * new names against this list.
     */
    val allTags: StateFlow<List<String>> = combine(rawActiveNotes, roomLabels) { notes, labels ->
        tagsToOffer(notes, labels)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    // Notes written to a backup: the active and the archived ones.
    val backupNotes = combine(rawActiveNotes, archiveNotes) { active, archived ->
        notesToBackUp(active, archived)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Null until a backup has been attempted; otherwise it holds the location label, the success
     * time, or null with an error text.
     */
    private val _autoBackupStatus = MutableStateFlow<AutoBackupStatus?>(null)
    val autoBackupStatus: StateFlow<AutoBackupStatus?> = _autoBackupStatus.asStateFlow()

    private var autoBackupJob: Job? = null
    /**
     * Held only in memory and null until saveDrawingToolPrefs is first called.
     */
    private var drawingToolPrefs: DrawingToolPrefs? = null

    /** Drawing tool settings last used, kept for the lifetime of this view model. */
    fun currentDrawingToolPrefs(): DrawingToolPrefs? = drawingToolPrefs
    fun saveDrawingToolPrefs(prefs: DrawingToolPrefs) { drawingToolPrefs = prefs }

    /**
     * Lets only one backup write run at a time, so a manual and an automatic backup cannot write
     * the file together.
     */
    private val backupWriteMutex = Mutex()

    private fun activeNotesFlow() = noteUseCases.getActiveNotes().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    private fun archiveNotesFlow() = noteUseCases.getArchiveNotes().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    private fun trashNotesFlow() = noteUseCases.getTrashNotes().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    private fun labelsFlow() = labelUseCases.getLabels().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Sorts [list] according to [option].
     */
    private fun sortNotes(list: List<Note>, option: NoteSortOption): List<Note> = when (option) {
        // Each option picks one nested comparator chain; the list is copied and sorted, and the
        // input list is left as it was.
        NoteSortOption.LAST_MODIFIED -> list.sortedWith(SortNotesThenByDescendingId(SortNotesThenByDescendingModified(SortNotesCompareByDescending1())))
        NoteSortOption.DATE_CREATED  -> list.sortedWith(SortNotesThenById(SortNotesThenByCreated(SortNotesCompareByDescending2())))
        NoteSortOption.TITLE_ASC     -> list.sortedWith(SortNotesThenByTitle(SortNotesCompareByDescending3()))
        NoteSortOption.TITLE_DESC    -> list.sortedWith(SortNotesThenByDescendingTitle(SortNotesCompareByDescending4()))
        NoteSortOption.COLOR         -> list.sortedWith(SortNotesThenByColor(SortNotesCompareByDescending5()))
    }

    /**
     * Only the first settings emission copies lockEnabled into isLocked, so the app starts locked
     * when locking is on. Later emissions leave isLocked alone, so a settings change cannot lock
     * or unlock a running session.
     */
    private fun observeSettings() {
        viewModelScope.launch {
            var isFirstEmission = true
            settingsUseCases.getSettings().collect { s ->
                val lockOnStart = isFirstEmission
                _uiState.update {
                    it.copy(
                        isLocked = if (lockOnStart) s.lockEnabled else it.isLocked,
                        lockEnabled = s.lockEnabled,
                        theme = s.theme,
                        isDynamicColor = s.dynamicColor,
                        isGridLayout = s.gridLayout,
                        autoBackupEnabled = s.autoBackup
                    )
                }
                isFirstEmission = false
                // Runs on every emission; updateAutoBackup returns early while its job is active,
                // so repeated emissions with auto backup on do not restart it.
                updateAutoBackup(s.autoBackup)
            }
        }
    }

    /**
     * Saves a setting in the background; [onSaved] runs once it is stored, [onFailure] when storing fails.
     */
    private fun persistSetting(name: String, onSaved: () -> Unit = {}, onFailure: suspend () -> Unit = {}, save: suspend () -> Unit) {
        // Launched in viewModelScope, so the save is cancelled if the view model is cleared first.
        viewModelScope.launch {
            saveSetting(save, onSaved, name, onFailure)
        }
    }

    /**
     * Each filter setter writes two places: the private flow that drives filteredNotes and the
     * copy in the UI state that the screen reads.
     */
    fun onSearchQueryChange(query: String) { _searchQuery.value = query; _uiState.value = _uiState.value.copy(searchQuery = query) }
    fun onColorFilterChange(color: Int?) { _selectedColorFilter.value = color; _uiState.value = _uiState.value.copy(selectedColor = color) }
    /**
     * Changing screen always ends selection mode, so a selection never carries over to another
     * list.
     */
    fun navigateTo(screen: Screen) { _uiState.value = _uiState.value.copy(screen = screen, isSelectionMode = false, selectedNoteIds = emptySet()) }
    /**
     * add returns false when the id is already there, which turns the call into a removal;
     * selection mode stays on while at least one id is selected.
     */
    fun toggleSelection(noteId: Long) { val set = _uiState.value.selectedNoteIds.toMutableSet(); if (!set.add(noteId)) set.remove(noteId); _uiState.value = _uiState.value.copy(selectedNoteIds = set, isSelectionMode = set.isNotEmpty()) }
    fun selectAll(notes: List<Note> = filteredNotes.value) { val ids = notes.map { it.id }.toSet(); _uiState.value = _uiState.value.copy(selectedNoteIds = ids, isSelectionMode = ids.isNotEmpty()) }
    fun clearSelection() { _uiState.value = _uiState.value.copy(selectedNoteIds = emptySet(), isSelectionMode = false) }
    fun onTagFilterChange(tag: String?) { _selectedTagFilter.value = tag; _uiState.value = _uiState.value.copy(selectedTagFilter = tag) }

    fun setSortOption(option: NoteSortOption) { _sortOption.value = option; _uiState.value = _uiState.value.copy(sortOption = option) }

    /**
     * The layout flips at once, before the setting is stored.
     */
    fun toggleLayoutView() {
        val newLayout = !_uiState.value.isGridLayout
        _uiState.update { it.copy(isGridLayout = newLayout) }
        persistSetting(
            "layout",
            onFailure = {
                // Go back to the stored layout unless the user has toggled again meanwhile.
                if (_uiState.value.isGridLayout == newLayout) {
                    // On failure the stored value is read again. For example, grid true is
                    // switched to list, the save fails, isGridLayout is still false, so the stored
                    // true comes back.
                    val storedLayout = settingsUseCases.getSettings().first().gridLayout
                    _uiState.update { it.copy(isGridLayout = storedLayout) }
                }
            },
            save = { settingsUseCases.updateSettings.setGridLayout(newLayout) }
        )
    }
    fun setTheme(theme: String) { persistSetting("theme", save = { settingsUseCases.updateSettings.setTheme(theme) }) }
    /**
     * autoBackupEnabled in the UI changes only after the save succeeds.
     */
    fun setAutoBackup(enabled: Boolean) { persistSetting("auto backup", { _uiState.update { it.copy(autoBackupEnabled = enabled) } }, save = { settingsUseCases.updateSettings.setAutoBackup(enabled) }) }
    /**
     * Once stored, enabling also locks the app at once, and disabling unlocks it.
     */
    fun setLockEnabled(enabled: Boolean) { persistSetting("lock", { _uiState.update { it.copy(isLocked = enabled, lockEnabled = enabled) } }, save = { settingsUseCases.updateSettings.setLockEnabled(enabled) }) }
    /**
     * Only the current session is unlocked; lockEnabled stays as it is.
     */
    fun unlockApp() { _uiState.value = _uiState.value.copy(isLocked = false) }
    fun setEditLabelsDialogVisible(visible: Boolean) { _uiState.value = _uiState.value.copy(editLabelsDialogVisible = visible) }

    suspend fun getNote(noteId: Long) = noteUseCases.getNote(noteId)

    /**
     * Null flags are passed on to the save use case unchanged.
     */
    suspend fun saveNote(id: Long, title: String, content: String, color: Int, tags: List<String>, pinned: Boolean? = null, locked: Boolean? = null, reminderTime: Long? = null): SaveNoteResult {
        val result = noteUseCases.saveNote(id, title, content, color, tags, pinned, locked, reminderTime)
        val reminder = result.reminderTime
        // Uses the reminder from the saved result, not the argument. A future time schedules the
        // reminder; a null or past time cancels any reminder kept for that note id.
        if (reminder != null && reminder > System.currentTimeMillis()) {
            ReminderScheduler.schedule(getApplication(), result.noteId, reminder)
        } else {
            ReminderScheduler.cancel(getApplication(), result.noteId)
        }
        return result
    }

    /**
     * The name is trimmed, stripped of every '#' and cut to 30 characters, so "  #work " becomes
     * "work". A blank result or an exact, case-sensitive match in allTags is ignored without a
     * message.
     */
    fun addLabel(name: String) { val clean = name.trim().replace("#", "").take(30); if (clean.isBlank() || allTags.value.any { it == clean }) return; viewModelScope.launch { labelUseCases.addLabel(clean) } }
    /**
     * The tag filter is cleared only after the delete has finished, and only if it pointed at the
     * deleted label.
     */
    fun deleteLabel(labelName: String) { viewModelScope.launch { labelUseCases.deleteLabel(labelName); if (_uiState.value.selectedTagFilter == labelName) onTagFilterChange(null) } }
    /**
     * Cleans the new name the same way addLabel does. A name that differs from the old one only by
     * case, such as "work" to "Work", is ignored, as is a name already in allTags.
     */
    fun renameLabel(oldName: String, newName: String) { val clean = newName.trim().replace("#", "").take(30); if (clean.isBlank() || clean.equals(oldName, ignoreCase = true) || allTags.value.any { it == clean }) return; viewModelScope.launch { labelUseCases.renameLabel(oldName, clean) } }

    fun togglePin(noteId: Long, currentPinned: Boolean) { viewModelScope.launch { noteUseCases.setPinned(noteId, !currentPinned) } }
    /**
     * If any selected active note is unpinned, all are pinned; only if every one is pinned are
     * they unpinned. For example, one pinned and one unpinned note become two pinned notes.
     * Selected ids not among the active notes count for nothing in this choice.
     */
    fun togglePinForSelected() { val ids = _uiState.value.selectedNoteIds.toList(); if (ids.isEmpty()) return; val selectedNotes = rawActiveNotes.value.filter { it.id in ids }; val shouldPin = selectedNotes.any { !it.pinned }; viewModelScope.launch { setPinnedForSelected(ids, this@NotesViewModel, shouldPin) } }
    fun setNoteReminder(noteId: Long, reminderTime: Long?) {
        viewModelScope.launch {
            noteUseCases.setReminder(noteId, reminderTime)
            val app = getApplication<Application>()
            // The store is updated first, then a non-null time is scheduled and null cancels.
            if (reminderTime != null) ReminderScheduler.schedule(app, noteId, reminderTime) else ReminderScheduler.cancel(app, noteId)
        }
    }
    fun moveToArchive(noteId: Long) { viewModelScope.launch { noteUseCases.archiveNotes.archive(noteId) } }
    fun restoreFromArchive(noteId: Long) { viewModelScope.launch { noteUseCases.archiveNotes.unarchive(noteId) } }
    /**
     * The reminder is cancelled after the note moves to the trash.
     */
    fun moveToTrash(noteId: Long) { viewModelScope.launch { noteUseCases.moveToTrash(noteId); ReminderScheduler.cancel(getApplication(), noteId) } }
    /**
     * rescheduleReminders runs after the restore, once the note is active again.
     */
    fun restoreFromTrash(noteId: Long) { viewModelScope.launch { noteUseCases.restoreFromTrash(noteId); rescheduleReminders(getApplication()) } }
    fun permanentlyDelete(noteId: Long) { viewModelScope.launch { noteUseCases.deletePermanently(noteId); ReminderScheduler.cancel(getApplication(), noteId) } }
    fun emptyTrash() { viewModelScope.launch { noteUseCases.emptyTrash(); clearSelection() } }

    fun moveSelectedToArchive() {
        // The ids are read before the coroutine starts, so later changes to the selection do not
        // affect this move.
        val ids = _uiState.value.selectedNoteIds.toList()
        viewModelScope.launch {
            noteUseCases.archiveNotes.archive(ids)
            clearSelection()
        }
    }

    fun restoreSelectedArchiveNotes(ids: List<Long>) {
        // Duplicate ids are removed first; an empty list only clears the selection and launches no
        // work.
        val selectedIds = ids.distinct()
        if (selectedIds.isEmpty()) {
            clearSelection()
            return
        }
        viewModelScope.launch {
            noteUseCases.archiveNotes.unarchive(selectedIds)
            clearSelection()
        }
    }

    fun moveSelectedToTrash(ids: List<Long>) {
        val selectedIds = ids.distinct()
        // An empty list returns at once, keeping both the current selection and the previous undo
        // list.
        if (selectedIds.isEmpty()) return
        // Recorded before the launch, so an undo right after this call targets these ids even if
        // the move has not finished yet.
        lastTrashedIds = selectedIds
        viewModelScope.launch {
            noteUseCases.moveToTrash(selectedIds)
            selectedIds.forEach { ReminderScheduler.cancel(getApplication(), it) }
            clearSelection()
        }
    }

    /** Restores [lastTrashedIds] from the trash back to active notes (one-step undo). */
    fun undoMoveToTrash() { val ids = lastTrashedIds; if (ids.isEmpty()) return; lastTrashedIds = emptyList(); viewModelScope.launch { noteUseCases.restoreFromTrash(ids); rescheduleReminders(getApplication()) } }

    fun restoreSelectedTrashNotes(ids: List<Long>) {
        val selectedIds = ids.distinct()
        if (selectedIds.isEmpty()) {
            clearSelection()
            return
        }
        viewModelScope.launch {
            noteUseCases.restoreFromTrash(selectedIds)
            rescheduleReminders(getApplication())
            clearSelection()
        }
    }

    fun permanentlyDeleteSelectedTrashNotes(ids: List<Long>) {
        val selectedIds = ids.distinct()
        if (selectedIds.isEmpty()) {
            clearSelection()
            return
        }
        viewModelScope.launch {
            noteUseCases.deletePermanently(selectedIds)
            // Reminders are cancelled one id at a time after the permanent delete.
            selectedIds.forEach { ReminderScheduler.cancel(getApplication(), it) }
            clearSelection()
        }
    }

    /** Moves all currently selected notes to trash. */
    fun moveSelectedToTrash() {
        // The selection is copied to a list before the ids are deduplicated and the notes moved.
        moveSelectedToTrash(_uiState.value.selectedNoteIds.toList())
    }

    /**
     * Imports notes from a backup, skipping any that match a note already stored (see [noteKey]).
     * The resulting [ImportOutcome] is exposed via [importOutcome] so the UI can show feedback.
     */
    fun importNotes(notes: List<Note>) { viewModelScope.launch { importNotesNow(notes) } }
    /**
     * Clear this after showing the feedback, or the same outcome is shown again.
     */
    fun clearImportOutcome() { _importOutcome.value = null }

    private suspend fun importNotesNow(notes: List<Note>) {
        // An empty import still reports an outcome of 0 added and 0 skipped.
        if (notes.isEmpty()) { _importOutcome.value = ImportOutcome(0, 0); return }
        val app = getApplication<Application>()
        val now = System.currentTimeMillis()
        // Keys come from every stored note, not only the active ones.
        val existingKeys = noteUseCases.getNotes().map(::noteKey).toMutableSet()
        var added = 0
        var skipped = 0
        notes.forEach { note ->
            if (existingKeys.add(noteKey(note))) {
                // The id is reset to 0 and the trashed flag cleared; a missing creation or change
                // time (zero or negative) becomes the import time.
                val newId = noteUseCases.saveNote.insert(
                    note.copy(
                        id = 0L,
                        trashed = false,
                        created = note.created.takeIf { it > 0L } ?: now,
                        modified = note.modified.takeIf { it > 0L } ?: now
                    )
                )
                // The reminder uses the id returned by the insert, and only a time later than the
                // import start is scheduled.
                val reminder = note.reminderTime
                if (reminder != null && reminder > now) ReminderScheduler.schedule(app, newId, reminder)
                added++
            } else { skipped++ }
        }
        _importOutcome.value = ImportOutcome(added, skipped)
    }

    /**
     * Computes a duplicate-detection key for [note].
     * Ignores the id, the timestamps, surrounding whitespace, and the case and order of tags.
     */
    private fun noteKey(note: Note): String = listOf(
        note.title.trim(),
        note.content.trim(),
        note.category.trim(),
        note.color.toString(),
        note.pinned.toString(),
        note.archived.toString(),
        note.reminderTime?.toString() ?: "",
        note.tags.map { it.trim().lowercase() }.sorted().joinToString(",")
    ).joinToString("\u0000")

    internal suspend fun writeAutoBackup() { writeBackup(AUTO_BACKUP_FILE) }

    fun backUp(fileName: String = AUTO_BACKUP_FILE) { viewModelScope.launch { writeBackup(fileName) } }

    /**
     * The mutex is not reentrant, so writeBackupLocked must never call writeBackup.
     */
    private suspend fun writeBackup(fileName: String) = backupWriteMutex.withLock {
        writeBackupLocked(fileName)
    }

    private suspend fun writeBackupLocked(fileName: String) {
        val app = getApplication<Application>()
        // While the adopt_pending flag is set, the backup already in the folder is read and
        // imported before anything is written.
        if (app.getSharedPreferences("backup_folder", Context.MODE_PRIVATE).getBoolean("adopt_pending", false)) {
            if (adoptExistingBackup(app)) {
                // The existing file is kept. The flag stays set, so the next write tries again,
                // and the status shows a null time with this message.
                _autoBackupStatus.value = AutoBackupStatus(
                    backupLocationLabel(fileName),
                    null,
                    "The backup already in the folder could not be read; delete it in Downloads to back up again"
                )
                return
            }
            // Cleared only after the adoption succeeded or found nothing to adopt.
            app.getSharedPreferences("backup_folder", Context.MODE_PRIVATE).edit().putBoolean("adopt_pending", false).apply()
        }
        // Notes with a blank title and blank content are left out; if none are left, nothing is
        // written and the status is not changed.
        val notesToWrite = currentBackupNotes().filter { it.title.isNotBlank() || it.content.isNotBlank() }
        if (notesToWrite.isEmpty()) {
            Log.d(TAG, "Skipped the backup: there are no notes to store")
            return
        }

        // Write errors are caught and shown in the status, not thrown to the caller.
        runCatching {
            withContext(Dispatchers.IO) { writeBackupFile(app, notesToWrite, fileName) }
        }.onSuccess {
            _autoBackupStatus.value = AutoBackupStatus(backupLocationLabel(fileName), System.currentTimeMillis())
        }.onFailure { throwable ->
            Log.w(TAG, "Backup to Downloads failed", throwable)
            _autoBackupStatus.value = AutoBackupStatus(backupLocationLabel(fileName), null, throwable.message)
        }
    }
    /**
     * Turning auto backup off cancels the job; turning it on while a job is running does nothing.
     */
    internal fun updateAutoBackup(enabled: Boolean) {
        val existingJob = autoBackupJob
        if (!enabled) { existingJob?.cancel(); autoBackupJob = null; return }
        if (existingJob?.isActive == true) return
        autoBackupJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The first auto backup looks for a backup already in the folder before writing.
                val prefs = getApplication<Application>().getSharedPreferences("backup_folder", Context.MODE_PRIVATE)
                // The flag is set only if the key has never been written. After the first adoption
                // stores false, later enables skip adoption.
                if (!prefs.contains("adopt_pending")) prefs.edit().putBoolean("adopt_pending", true).apply()
                cleanUpBackupFiles()
            }
            // One backup is written before watching for changes.
            writeAutoBackup()
            // drop(1) skips the list already stored by the first write. collectLatest cancels the
            // call still running for an older list when a newer one arrives, so only the latest
            // list's call finishes.
            backupNotes.drop(1).collectLatest { writeAutoBackupAfterDelay(it) }
        }
    }
    /**
     * Plain aliases for addLabel and deleteLabel.
     */
    fun addCustomTag(tag: String) = addLabel(tag)
    fun deleteCustomTag(name: String) = deleteLabel(name)

    /**
     * Imports the backup already in the folder, if any.
     * Returns true when a backup is there but could not be used, so it must not be overwritten.
     */
    private suspend fun adoptExistingBackup(app: Application): Boolean {
        // Both file checks run on the IO dispatcher.
        val present = withContext(Dispatchers.IO) { backupFileExists(app) }
        // If no text is read, the result is whether the file exists: a file that cannot be read
        // gives true and blocks the write, while no file gives false.
        val text = withContext(Dispatchers.IO) { readBackupText(app) } ?: return present
        when (val parsed = parseBackup(text)) {
            is BackupParseResult.Success -> {
                // A parsed backup is imported with the usual duplicate skipping, and the write
                // then goes ahead.
                importNotesNow(parsed.notes)
                return false
            }
            is BackupParseResult.Failure -> Log.w(TAG, "The backup already in the folder was not read: " + parsed.message)
        }
        // Reached only when parsing fails, so an unreadable backup is never overwritten.
        return true
    }

    /**
     * Takes the first emission of each notes flow at write time instead of reading backupNotes.
     */
    private suspend fun currentBackupNotes(): List<Note> =
        noteUseCases.getActiveNotes().first() + noteUseCases.getArchiveNotes().first()

    private companion object {
        // Default file name for backUp and for every automatic backup.
        const val AUTO_BACKUP_FILE = "elite-memo-backup.json"
        const val TAG = "NotesViewModel"
    }
}
