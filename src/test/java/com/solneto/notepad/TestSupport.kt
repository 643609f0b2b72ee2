package com.solneto.notepad

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.solneto.notepad.ui.viewmodel.NotesViewModel
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

fun app() = RuntimeEnvironment.getApplication() as NotepadApplication

/** The view model as an activity gets it; the factory is made anew, since getInstance keeps the first test's application. */
fun viewModel(): NotesViewModel =
    ViewModelProvider(ViewModelStore(), ViewModelProvider.AndroidViewModelFactory(app()))[NotesViewModel::class.java]

/** Runs the main looper, its clock going on with the real one, until [condition] holds. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
        Thread.sleep(5)
    }
}

/** Runs [block] off the main thread, as Room requires. */
fun <T> io(block: suspend () -> T): T = runBlocking { withContext(Dispatchers.IO) { block() } }

/** Adds a note through the view model; answers its id. */
fun NotesViewModel.add(title: String, content: String = "", color: Int = 0, tags: List<String> = emptyList(), pinned: Boolean? = null) =
    io { saveNote(0, title, content, color, tags, pinned) }.noteId

/** Runs the main looper for [millis]. */
fun idleFor(millis: Long) {
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5)); Thread.sleep(5) }
}
