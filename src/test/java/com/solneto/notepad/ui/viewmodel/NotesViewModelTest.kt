package com.solneto.notepad.ui.viewmodel

import com.solneto.notepad.add
import com.solneto.notepad.app
import com.solneto.notepad.io
import com.solneto.notepad.viewModel
import com.solneto.notepad.waitFor
import java.io.File
import kotlinx.coroutines.flow.StateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotesViewModelTest {
    private val vm by lazy { viewModel() }
    private fun ids(notes: StateFlow<List<Note>>) = notes.value.map { it.id }
    private fun note(id: Long) = io { vm.getNote(id) }!!
    private fun trashedAt(id: Long) = app().databaseLazy.value.openHelper.readableDatabase
        .query("SELECT TRASHED_AT FROM notes_table WHERE ID = ?", arrayOf<Any?>(id)).use { it.moveToFirst(); it.getLong(0) }

    @Test
    fun writesANote() {
        val start = System.currentTimeMillis()
        val result = io { vm.saveNote(0, "Shopping", "milk", 2, listOf("home"), pinned = true, locked = true, reminderTime = 42L) }
        assertEquals(42L, result.reminderTime)
        val saved = note(result.noteId)
        assertEquals(Note(result.noteId, "Shopping", "milk", saved.date, "", 2, true, false, false, 42L, listOf("home"), saved.created, saved.modified), saved)
        assertTrue(saved.created >= start && saved.modified >= start && saved.date.isNotBlank())
        io { vm.saveNote(result.noteId, "List", "eggs", 3, emptyList()) }
        val changed = note(result.noteId)
        assertEquals(saved.copy(title = "List", content = "eggs", color = 3, tags = emptyList(), date = changed.date, modified = changed.modified), changed)
    }

    @Test
    fun listsSearchesFiltersAndSorts() {
        val a = vm.add("Banana", "Yellow fruit", color = 2, tags = listOf("food"))
        val b = vm.add("apple", "red", color = 1, tags = listOf("Work"))
        val c = vm.add("cherry", "dark", color = 3, pinned = true)
        Thread.sleep(2)
        io { vm.saveNote(a, "Banana", "Yellow fruit", 2, listOf("food")) }
        waitFor { ids(vm.filteredNotes) == listOf(c, a, b) && ids(vm.rawActiveNotes).size == 3 }
        for ((option, order) in listOf(NoteSortOption.TITLE_ASC to listOf(c, b, a), NoteSortOption.DATE_CREATED to listOf(c, a, b),
            NoteSortOption.COLOR to listOf(c, b, a), NoteSortOption.TITLE_DESC to listOf(c, a, b))) {
            vm.setSortOption(option)
            waitFor { ids(vm.filteredNotes) == order }
        }
        for ((query, found) in listOf("YELLOW" to listOf(a), "work" to listOf(b), "CHER" to listOf(c), "" to listOf(c, a, b))) {
            vm.onSearchQueryChange(query)
            waitFor { ids(vm.filteredNotes) == found }
        }
        vm.onColorFilterChange(2)
        waitFor { ids(vm.filteredNotes) == listOf(a) }
        vm.onColorFilterChange(null)
        vm.onTagFilterChange("Work")
        waitFor { ids(vm.filteredNotes) == listOf(b) }
        assertEquals(listOf<Any?>("", null, "Work", NoteSortOption.TITLE_DESC), vm.uiState.value.run { listOf(searchQuery, selectedColor, selectedTagFilter, sortOption) })
    }

    @Test
    fun pinsAndSelects() {
        val a = vm.add("a")
        val b = vm.add("b", pinned = true)
        waitFor { vm.filteredNotes.value.size == 2 }
        fun pinned() = vm.rawActiveNotes.value.filter { it.pinned }.map { it.id }.toSet()
        vm.togglePin(a, false)
        waitFor { pinned() == setOf(a, b) }
        vm.togglePin(b, true)
        waitFor { pinned() == setOf(a) }
        vm.toggleSelection(a)
        vm.toggleSelection(b)
        vm.toggleSelection(a)
        assertEquals(setOf(b), vm.uiState.value.selectedNoteIds)
        vm.selectAll()
        assertTrue(vm.uiState.value.isSelectionMode)
        vm.togglePinForSelected()
        waitFor { pinned() == setOf(a, b) && !vm.uiState.value.isSelectionMode }
        vm.selectAll()
        vm.togglePinForSelected()
        waitFor { pinned().isEmpty() && vm.uiState.value.selectedNoteIds.isEmpty() }
        vm.toggleSelection(a)
        vm.navigateTo(Screen.Archive)
        assertEquals(NotesUiState(screen = Screen.Archive), vm.uiState.value)
    }

    @Test
    fun archivesAndRestores() {
        val (a, b, c) = listOf(vm.add("a"), vm.add("b"), vm.add("c"))
        vm.moveToArchive(a)
        waitFor { ids(vm.archiveNotes) == listOf(a) && ids(vm.rawActiveNotes) == listOf(b, c) }
        vm.toggleSelection(b)
        vm.toggleSelection(c)
        vm.moveSelectedToArchive()
        waitFor { ids(vm.archiveNotes) == listOf(a, b, c) && vm.rawActiveNotes.value.isEmpty() && !vm.uiState.value.isSelectionMode }
        vm.restoreFromArchive(b)
        waitFor { ids(vm.rawActiveNotes) == listOf(b) }
        vm.restoreSelectedArchiveNotes(listOf(c, a, c))
        waitFor { ids(vm.rawActiveNotes) == listOf(a, b, c) && vm.archiveNotes.value.isEmpty() }
    }

    @Test
    fun trashesRestoresAndDeletes() {
        val (a, b, c, d) = listOf(vm.add("a"), vm.add("b"), vm.add("c"), vm.add("d"))
        vm.moveToTrash(a)
        waitFor { ids(vm.trashNotes) == listOf(a) }
        assertTrue(trashedAt(a) > 0)
        vm.moveSelectedToTrash(listOf(b, c))
        waitFor { ids(vm.trashNotes) == listOf(a, b, c) }
        vm.undoMoveToTrash()
        waitFor { ids(vm.trashNotes) == listOf(a) }
        vm.restoreFromTrash(a)
        waitFor { vm.trashNotes.value.isEmpty() && ids(vm.rawActiveNotes) == listOf(a, b, c, d) }
        assertEquals(0L, trashedAt(a))
        vm.toggleSelection(a)
        vm.toggleSelection(b)
        vm.moveSelectedToTrash()
        waitFor { ids(vm.trashNotes) == listOf(a, b) && vm.uiState.value.selectedNoteIds.isEmpty() }
        vm.restoreSelectedTrashNotes(listOf(a))
        vm.moveSelectedToTrash(listOf(c, d))
        waitFor { ids(vm.trashNotes) == listOf(b, c, d) }
        vm.permanentlyDelete(b)
        vm.permanentlyDeleteSelectedTrashNotes(listOf(c))
        waitFor { ids(vm.trashNotes) == listOf(d) }
        vm.emptyTrash()
        waitFor { vm.trashNotes.value.isEmpty() && ids(vm.rawActiveNotes) == listOf(a) }
    }

    @Test
    fun managesLabels() {
        val a = vm.add("a", tags = listOf("work", "home"))
        waitFor { vm.allTags.value == listOf("home", "work") }
        vm.addLabel("  #Ideas ")
        vm.addLabel("x".repeat(40))
        vm.addLabel("   ")
        // The start-up's seeding may add the note's tags to labels_table meanwhile.
        waitFor { vm.roomLabels.value - setOf("home", "work") == listOf("Ideas", "x".repeat(30)) && vm.allTags.value.size == 4 }
        vm.addLabel("#Ideas")
        vm.renameLabel("work", "job")
        vm.renameLabel("Ideas", "Plans")
        waitFor { note(a).tags == listOf("job", "home") && "Plans" in vm.roomLabels.value }
        vm.onTagFilterChange("home")
        vm.deleteLabel("home")
        waitFor { note(a).tags == listOf("job") && vm.uiState.value.selectedTagFilter == null }
        waitFor { vm.allTags.value == listOf("Plans", "job", "x".repeat(30)) && vm.roomLabels.value.count { it == "Plans" } == 1 }
        vm.setEditLabelsDialogVisible(true)
        assertTrue(vm.uiState.value.editLabelsDialogVisible)
    }

    @Test
    fun storesSettings() {
        vm.setTheme("dark")
        vm.setLockEnabled(true)
        vm.toggleLayoutView()
        waitFor { vm.uiState.value.run { theme == "dark" && lockEnabled && isLocked && isGridLayout } }
        vm.unlockApp()
        assertFalse(vm.uiState.value.isLocked)
        val restarted = viewModel()
        waitFor { restarted.uiState.value.run { theme == "dark" && isLocked && isGridLayout && !autoBackupEnabled } }
        restarted.unlockApp()
        vm.setTheme("light")
        waitFor { restarted.uiState.value.theme == "light" }
        assertFalse(restarted.uiState.value.isLocked)
        // Storing fails while the DataStore's scratch file can't be made: the layout goes back.
        File(app().filesDir, "datastore/settings.preferences_pb.tmp/x").apply { parentFile!!.mkdirs(); createNewFile() }
        restarted.toggleLayoutView()
        assertFalse(restarted.uiState.value.isGridLayout)
        waitFor { restarted.uiState.value.isGridLayout }
    }

    @Test
    fun importsTheNotesNotYetStored() {
        vm.add("kept", "same")
        waitFor { vm.rawActiveNotes.value.size == 1 }
        vm.importNotes(emptyList())
        waitFor { vm.importOutcome.value == ImportOutcome(0, 0) }
        vm.importNotes(listOf(Note(title = "kept", content = "same"), Note(id = 99, title = "new", trashed = true, tags = listOf("A")), Note(title = "new", tags = listOf("a "))))
        waitFor { vm.importOutcome.value == ImportOutcome(1, 2) && vm.rawActiveNotes.value.size == 2 }
        val imported = vm.rawActiveNotes.value.single { it.title == "new" }
        assertTrue(imported.id != 99L && imported.created > 0 && imported.modified > 0)
    }
}
