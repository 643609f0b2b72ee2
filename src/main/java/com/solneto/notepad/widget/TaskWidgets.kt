package com.solneto.notepad.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.solneto.notepad.NotepadApplication
import com.solneto.notepad.R

/** The task widgets: a list of the checklist items (`[ ] ` / `[x] ` lines) of the active notes. */
object TaskWidgets {
    const val ACTION_TOGGLE_ITEM = "com.solneto.notepad.widget.ACTION_TOGGLE_ITEM"

    /** The indices of the checklist lines among [lines]. */
    fun checklistLines(lines: List<String>) = lines.indices.filter { lines[it].startsWith("[ ] ") || lines[it].startsWith("[x] ") }

    /** Updates every task widget. */
    @JvmStatic
    fun update(context: Context) {
        val manager = AppWidgetManager.getInstance(context)
        val ids = manager.getAppWidgetIds(ComponentName(context, TaskWidgetProvider::class.java))
        val views = RemoteViews(context.packageName, R.layout.task_widget)
        views.setRemoteAdapter(R.id.task_list, Intent(context, TaskWidgetService::class.java))
        val toggle = Intent(context, TaskWidgetProvider::class.java).setAction(ACTION_TOGGLE_ITEM)
        views.setPendingIntentTemplate(R.id.task_list, PendingIntent.getBroadcast(context, 0, toggle, TaskWidgetProvider.PENDING_INTENT_FLAGS))
        manager.updateAppWidget(ids, views)
        manager.notifyAppWidgetViewDataChanged(ids, R.id.task_list)
    }

    /** Flips checklist item [itemIndex] of note [noteId], saves the note and updates the widgets. */
    @JvmStatic
    suspend fun toggleItem(context: Context, noteId: Long, itemIndex: Int) {
        val noteUseCases = (context.applicationContext as NotepadApplication).container.noteUseCases
        val note = noteUseCases.getNote(noteId) ?: return
        val lines = note.content.split("\n").toMutableList()
        val line = checklistLines(lines).getOrNull(itemIndex) ?: return
        lines[line] = (if (lines[line].startsWith("[ ] ")) "[x] " else "[ ] ") + lines[line].substring(4)
        noteUseCases.saveNote(note.id, note.title, lines.joinToString("\n"), note.color, note.tags)
        update(context)
    }
}
