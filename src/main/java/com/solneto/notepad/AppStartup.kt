package com.solneto.notepad

import com.solneto.notepad.ui.viewmodel.ReminderScheduler

/** Schedules again the reminders of the notes outside the trash that are still ahead. */
suspend fun rescheduleReminders(app: NotepadApplication) {
    val now = System.currentTimeMillis()
    app.databaseLazy.value.noteDao().getNotes().filter { !it.trashed }.forEach { note ->
        note.reminderTime?.takeIf { it > now }?.let { ReminderScheduler.schedule(app, note.id, it) }
    }
}

suspend fun createReminderChannel(app: NotepadApplication) = ReminderScheduler.createChannel(app)

/** Adds to `labels_table` the tags that notes carry and it lacks. */
suspend fun seedLabels(app: NotepadApplication) {
    val labelDao = app.databaseLazy.value.labelDao()
    val labels = labelDao.getNames()
    app.databaseLazy.value.noteDao().getNotes().flatMap { it.tags }.filter { it.isNotBlank() && it !in labels }.distinct().forEach { labelDao.insert(it) }
}
