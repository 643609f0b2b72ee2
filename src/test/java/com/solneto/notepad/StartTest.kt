package com.solneto.notepad

import android.app.NotificationManager
import androidx.room.driver.SupportSQLiteConnection
import com.solneto.notepad.data.local.database.AppDatabase_Impl
import com.solneto.notepad.ui.viewmodel.Note
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun startsWithItsDatabaseAndStartUpTasks() {
        assertTrue(RuntimeEnvironment.getApplication() is NotepadApplication)
        val database = app().databaseLazy.value as AppDatabase_Impl
        io {
            database.labelDao().insert("home")
            database.noteDao().insert(Note(title = "a", tags = listOf("work", "home")))
        }
        app().onCreate()
        waitFor { io { database.labelDao().getNames() } == listOf("home", "work") }
        val connection = SupportSQLiteConnection(database.openHelper.writableDatabase)
        assertTrue(database.createOpenDelegate().onValidateSchema(connection).isValid)
        assertEquals(7, database.openHelper.readableDatabase.version)
        waitFor { app().getSystemService(NotificationManager::class.java)!!.getNotificationChannel("reminders") != null }
    }
}
