package com.solneto.notepad.ui.viewmodel

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import com.solneto.notepad.app
import com.solneto.notepad.io
import com.solneto.notepad.viewModel
import com.solneto.notepad.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReminderTest {
    private val alarms by lazy { shadowOf(app().getSystemService(AlarmManager::class.java)!!) }
    /**
     * One hour ahead; subtracting 7,200,000 ms gives a time one hour in the past.
     */
    private val ahead = System.currentTimeMillis() + 3_600_000

    @Test
    fun setsAndClearsTheAlarm() {
        val vm = viewModel()
        val id = io { vm.saveNote(0, "Call", "", 0, emptyList(), reminderTime = ahead) }.noteId
        assertEquals(listOf(ahead), alarms.scheduledAlarms.map { it.triggerAtTime })
        // Moving the reminder into the past leaves no pending alarm instead of scheduling one.
        io { vm.saveNote(id, "Call", "", 0, emptyList(), reminderTime = ahead - 7_200_000) }
        assertEquals(emptyList<Long>(), alarms.scheduledAlarms.map { it.triggerAtTime })
        vm.setNoteReminder(id, ahead)
        waitFor { alarms.scheduledAlarms.size == 1 }
        vm.moveSelectedToTrash(listOf(id))
        waitFor { alarms.scheduledAlarms.isEmpty() }
        vm.undoMoveToTrash()
        waitFor { alarms.scheduledAlarms.size == 1 }
        vm.setNoteReminder(id, null)
        waitFor { alarms.scheduledAlarms.isEmpty() }
        vm.setNoteReminder(id, ahead)
        waitFor { alarms.scheduledAlarms.size == 1 }
        vm.moveToTrash(id)
        waitFor { alarms.scheduledAlarms.isEmpty() }
        vm.restoreFromTrash(id)
        waitFor { alarms.scheduledAlarms.size == 1 }
    }

    @Test
    fun postsTheReminderWithTheNoteTitle() {
        val vm = viewModel()
        io { vm.saveNote(0, "Call mum", "", 0, emptyList(), reminderTime = ahead) }
        // Sending the alarm's PendingIntent is how the reminder gets delivered in this test.
        alarms.nextScheduledAlarm!!.operation!!.send()
        val notifications = shadowOf(app().getSystemService(NotificationManager::class.java)!!)
        waitFor { notifications.allNotifications.any { it.extras.getString(Notification.EXTRA_TITLE) == "Call mum" && it.channelId == "reminders" } }
    }

    @Test
    fun startReschedulesTheRemindersStillAhead() {
        val dao = app().databaseLazy.value.noteDao()
        io {
            dao.insert(Note(title = "ahead", reminderTime = ahead))
            dao.insert(Note(title = "past", reminderTime = ahead - 7_200_000))
        }
        // Running onCreate again triggers the startup pass that reschedules saved reminders.
        app().onCreate()
        waitFor { alarms.scheduledAlarms.isNotEmpty() }
        // waitFor returns at the first alarm; this pause gives a wrongly scheduled past reminder
        // time to appear before the exact check.
        Thread.sleep(100)
        assertEquals(listOf(ahead), alarms.scheduledAlarms.map { it.triggerAtTime })
    }
}
