package com.solneto.notepad.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.RemoteViews
import android.widget.TextView
import com.solneto.notepad.R
import com.solneto.notepad.add
import com.solneto.notepad.app
import com.solneto.notepad.io
import com.solneto.notepad.viewModel
import com.solneto.notepad.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TaskWidgetTest {
    private val vm by lazy { viewModel() }
    private val widgets by lazy { shadowOf(AppWidgetManager.getInstance(app())) }
    /**
     * Walks up the class chain to the first class declaring [name]; fails with
     * NoSuchElementException if none does.
     */
    private fun Any.field(name: String): Any? = generateSequence<Class<*>>(javaClass) { it.superclass }
        .firstNotNullOf { runCatching { it.getDeclaredField(name) }.getOrNull() }.apply { isAccessible = true }.get(this)
    /**
     * Reads the shadow's last RemoteViews for the widget; an id it never created fails on !!.
     */
    private fun remoteViews(id: Int) = (widgets.field("widgetInfos") as Map<*, *>)[id]!!.field("lastRemoteViews") as RemoteViews

    /** Widget [id]'s list is backed by [TaskWidgetService] and its rows toggle through the provider. */
    private fun assertBound(id: Int) {
        // single also asserts that the adapter intent was set exactly once.
        val adapter = (remoteViews(id).field("mActions") as List<*>).single { it!!.javaClass.simpleName == "SetRemoteViewsAdapterIntent" }
        assertEquals(TaskWidgetService::class.java.name, (adapter!!.field("mIntent") as Intent).component!!.className)
        // The applied list view keeps its row click template as its tag.
        val template = shadowOf((widgets.getViewFor(id) as ListView).tag as PendingIntent)
        assertEquals(TaskWidgets.ACTION_TOGGLE_ITEM, template.savedIntent.action)
        assertEquals(TaskWidgetProvider.PENDING_INTENT_FLAGS, template.flags)
    }

    @Test
    fun updatesEveryWidget() {
        val ids = widgets.createWidgets(TaskWidgetProvider::class.java, R.layout.task_widget, 2)
        val before = ids.map { assertBound(it); remoteViews(it) }
        TaskWidgetProvider().onReceive(app(), Intent("com.solneto.notepad.widget.ACTION_REFRESH"))
        // A refresh must push new RemoteViews to every widget, not only the first.
        ids.forEachIndexed { i, id -> assertNotSame(before[i], remoteViews(id)); assertBound(id) }
    }

    @Test
    fun listsTheChecklistItemsOfTheActiveNotes() {
        val a = vm.add("a", "intro\n[ ] milk\n[x] eggs")
        vm.moveToArchive(vm.add("b", "[ ] archived"))
        vm.moveToTrash(vm.add("c", "[ ] trashed"))
        // The factory must see the archive and trash moves before loading, or those notes' items
        // would be listed.
        waitFor { vm.archiveNotes.value.size == 1 && vm.trashNotes.value.size == 1 }
        val factory = Robolectric.setupService(TaskWidgetService::class.java).onGetViewFactory(Intent())
        factory.onDataSetChanged()
        val rows = List(factory.count) {
            // The list's adapter marks each row as a collection item before applying it.
            factory.getViewAt(it).apply { addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD) }.apply(app(), FrameLayout(app())) as TextView
        }
        assertEquals(listOf("☐ milk", "☑ eggs"), rows.map { it.text.toString() })
        // Index 1 is eggs: the index counts checklist items only, skipping the intro line.
        val fillIn = rows[1].getTag(com.android.internal.R.id.fillInIntent)!!.field("mFillIntent") as Intent
        assertEquals(listOf(a, 1L), listOf(fillIn.getLongExtra("extra_note_id", -1), fillIn.getIntExtra("extra_item_index", -1).toLong()))
    }

    @Test
    fun togglesAnItemFromTheWidget() {
        val a = vm.add("a", "[ ] milk\nnote\n[x] eggs")
        val id = widgets.createWidget(TaskWidgetProvider::class.java, R.layout.task_widget)
        val before = remoteViews(id)
        fun toggle(intent: Intent) = TaskWidgetProvider().onReceive(app(), intent.setAction(TaskWidgets.ACTION_TOGGLE_ITEM))
        // Intents missing the note id or item index, an index past the two items, or an unknown
        // note change nothing; only index 1, eggs, flips.
        toggle(Intent().putExtra("extra_item_index", 0))
        toggle(Intent().putExtra("extra_note_id", a))
        toggle(Intent().putExtra("extra_note_id", a).putExtra("extra_item_index", 2))
        toggle(Intent().putExtra("extra_note_id", a + 1).putExtra("extra_item_index", 0))
        toggle(Intent().putExtra("extra_note_id", a).putExtra("extra_item_index", 1))
        // Waits for both the stored toggle and a fresh widget redraw.
        waitFor { io { vm.getNote(a) }!!.content == "[ ] milk\nnote\n[ ] eggs" && remoteViews(id) !== before }
        assertBound(id)
        toggle(Intent().putExtra("extra_note_id", a).putExtra("extra_item_index", 0))
        waitFor { io { vm.getNote(a) }!!.content == "[x] milk\nnote\n[ ] eggs" }
    }
}
