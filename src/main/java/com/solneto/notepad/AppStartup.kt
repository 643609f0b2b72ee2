package com.solneto.notepad

import androidx.room.withTransaction
import com.solneto.notepad.ui.viewmodel.ReminderScheduler

/** Schedules again the reminders of the notes outside the trash that are still ahead. */
suspend fun rescheduleReminders(app: NotepadApplication) {
    val now = System.currentTimeMillis()
    app.databaseLazy.value.noteDao().getNotes().filter { !it.trashed }.forEach { note ->
        note.reminderTime?.takeIf { it > now }?.let { ReminderScheduler.schedule(app, note.id, it) }
    }
}

suspend fun createReminderChannel(app: NotepadApplication) = ReminderScheduler.createChannel(app)

/** Adds to `labels_table` the tags that notes carry and it lacks, in one transaction so that no write falls between. */
suspend fun seedLabels(app: NotepadApplication) = app.databaseLazy.value.run {
    withTransaction {
        val labels = labelDao().getNames()
        noteDao().getNotes().flatMap { it.tags }.filter { it.isNotBlank() && it !in labels }.distinct().forEach { labelDao().insert(it) }
    }
}
