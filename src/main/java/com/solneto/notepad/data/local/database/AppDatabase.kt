package com.solneto.notepad.data.local.database

import androidx.room.RoomDatabase
import com.solneto.notepad.data.local.dao.LabelDao
import com.solneto.notepad.data.local.dao.NoteDao

/** The notes database (version 7); Room instantiates [AppDatabase_Impl]. */
abstract class AppDatabase : RoomDatabase() {
    abstract fun noteDao(): NoteDao
    abstract fun labelDao(): LabelDao
}
