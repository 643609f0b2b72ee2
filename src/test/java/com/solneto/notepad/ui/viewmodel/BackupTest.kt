package com.solneto.notepad.ui.viewmodel

import android.content.Context
import android.provider.MediaStore
import com.solneto.notepad.add
import com.solneto.notepad.app
import com.solneto.notepad.idleFor
import com.solneto.notepad.io
import com.solneto.notepad.viewModel
import com.solneto.notepad.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.MediaStoreStub

@RunWith(RobolectricTestRunner::class)
class BackupTest {
    private val vm by lazy { viewModel() }
    private val auto = "elite-memo-backup.json"
    private fun titles(name: String) = BackupFiles.readText(app(), name)
        ?.let { (parseBackup(it) as? BackupParseResult.Success)?.notes?.map { note -> note.title } }
    private fun downloads() = app().contentResolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, arrayOf("_id"), null, null, null)!!.use { it.count }

    @Before
    fun registerMediaStore() {
        Robolectric.setupContentProvider(MediaStoreStub::class.java, "media")
    }

    @Test
    fun backsUpActiveAndArchivedNotesToDownloads() {
        vm.add("active")
        vm.moveToArchive(vm.add("archived"))
        vm.add(" ")
        vm.moveToTrash(vm.add("trashed"))
        waitFor { vm.archiveNotes.value.size == 1 && vm.trashNotes.value.size == 1 }
        vm.backUp("name.json")
        waitFor { vm.autoBackupStatus.value?.lastBackupAt != null }
        assertEquals(backupLocationLabel("name.json"), vm.autoBackupStatus.value!!.location)
        assertEquals(listOf("active", "archived"), titles("name.json"))
        vm.add("later")
        vm.backUp("name.json")
        waitFor { titles("name.json") == listOf("active", "later", "archived") }
        assertEquals(1, downloads())
    }

    @Test
    fun backsUpAutomaticallyWhileEnabled() {
        vm.add("first")
        vm.setAutoBackup(true)
        // The first backup has ended once its status shows; from then on each change is followed.
        waitFor { titles(auto) == listOf("first") && vm.autoBackupStatus.value != null }
        vm.add("second")
        waitFor { titles(auto) == listOf("first", "second") }
        vm.setAutoBackup(false)
        idleFor(300)
        vm.add("third")
        idleFor(1500)
        assertEquals(listOf("first", "second"), titles(auto))
    }

    @Test
    fun adoptsTheBackupAlreadyInTheFolder() {
        vm.add("shared")
        val gone = vm.add("gone")
        vm.backUp(auto)
        waitFor { titles(auto) == listOf("shared", "gone") }
        val firstBackup = vm.autoBackupStatus.value
        vm.permanentlyDelete(gone)
        waitFor { vm.rawActiveNotes.value.size == 1 }
        vm.setAutoBackup(true)
        waitFor { vm.importOutcome.value == ImportOutcome(1, 1) && vm.autoBackupStatus.value != firstBackup && titles(auto) == listOf("shared", "gone") }
        idleFor(1000) // the backup that the import's change brings
        // A backup that can't be read is left as it is.
        app().getSharedPreferences("backup_folder", Context.MODE_PRIVATE).edit().putBoolean("adopt_pending", true).apply()
        BackupFiles.overwriteDownload(app().contentResolver, BackupFiles.find(app())!!, "not a backup")
        vm.backUp()
        waitFor { vm.autoBackupStatus.value?.error != null }
        assertTrue(vm.autoBackupStatus.value!!.error!!.startsWith("The backup already in the folder could not be read"))
        assertEquals("not a backup", BackupFiles.readText(app(), auto))
    }

    @Test
    fun adoptsBeforeTheListsHaveLoadedWithoutDuplicating() {
        vm.add("kept")
        vm.backUp(auto)
        waitFor { titles(auto) == listOf("kept") }
        app().getSharedPreferences("backup_folder", Context.MODE_PRIVATE).edit().putBoolean("adopt_pending", true).apply()
        val fresh = viewModel() // as at a new start, its lists not yet loaded from the database
        io { fresh.writeAutoBackup() }
        assertEquals(ImportOutcome(0, 1), fresh.importOutcome.value)
    }

    @Test
    fun parsesWhatTheWriterWrites() {
        val note = Note(title = "t", content = "c", date = "d", color = 3, pinned = true, archived = true, tags = listOf("x", "y"), created = 5, modified = 6)
        runBlocking { writeBackupFile(app(), listOf(note, note.copy(title = "u", reminderTime = 9L, tags = emptyList())), "p.json") }
        assertEquals(BackupParseResult.Success(listOf(note, note.copy(title = "u", reminderTime = 9L, tags = emptyList()))), parseBackup(BackupFiles.readText(app(), "p.json")!!))
        assertTrue((parseBackup("{\"app\": \"Elite Memo Pro\"}") as BackupParseResult.Failure).message.isNotBlank())
    }

    @Test
    fun forgetsAChosenFolderItCannotReach() {
        val prefs = app().getSharedPreferences("backup_folder", Context.MODE_PRIVATE)
        prefs.edit().putString("tree_uri", "content://com.android.externalstorage.documents/tree/primary%3ABackups").apply()
        vm.add("a")
        vm.backUp("x.json")
        waitFor { vm.autoBackupStatus.value?.error != null }
        assertEquals("The backup folder could not be reached; allow access to it again", vm.autoBackupStatus.value!!.error)
        assertFalse(prefs.contains("tree_uri"))
    }
}
