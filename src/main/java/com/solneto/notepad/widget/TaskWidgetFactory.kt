/*
 * Feeds a task widget's list. onDataSetChanged loads the active notes and flattens their checklist
 * lines into items, and getViewAt draws one item with its click fill-in.
 */
package com.solneto.notepad.widget

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.solneto.notepad.NotepadApplication
import com.solneto.notepad.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** The rows of a task widget: one a checklist item of the active notes. */
class TaskWidgetFactory(private val context: Context) : RemoteViewsService.RemoteViewsFactory {
    /**
     * index counts checklist lines within one note, matching the itemIndex that
     * TaskWidgets.toggleItem looks up.
     */
    private class Item(val noteId: Long, val index: Int, val line: String)

    private var items = emptyList<Item>()

    override fun onDataSetChanged() {
        /**
         * Blocks until the first emission; context must be the NotepadApplication itself for the
         * cast to hold.
         */
        val notes = runBlocking { (context as NotepadApplication).container.noteUseCases.getActiveNotes().first() }
        items = notes.flatMap { note ->
            val lines = note.content.split("\n")
            // For content "Shop", "[ ] milk", "[x] eggs" the checklist indices are [1, 2], which
            // gives items 0 and 1 with those two lines.
            TaskWidgets.checklistLines(lines).mapIndexed { index, line -> Item(note.id, index, lines[line]) }
        }
    }

    override fun getViewAt(position: Int) = RemoteViews(context.packageName, R.layout.task_widget_item).apply {
        val item = items[position]
        // Both markers are four characters long, so substring(4) leaves only the item text.
        setTextViewText(R.id.task_item, (if (item.line.startsWith("[x] ")) "☑ " else "☐ ") + item.line.substring(4))
        setOnClickFillInIntent(R.id.task_item, Intent().putExtra("extra_note_id", item.noteId).putExtra("extra_item_index", item.index))
    }

    override fun getCount() = items.size
    override fun getItemId(position: Int) = position.toLong()
    override fun getViewTypeCount() = 1
    override fun hasStableIds() = false
    override fun getLoadingView(): RemoteViews? = null
    override fun onCreate() {}
    override fun onDestroy() {}
}
