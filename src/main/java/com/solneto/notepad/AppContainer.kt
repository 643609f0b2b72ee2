/*
 * Builds the use cases over one database instance, whose lazy opening is forced when the container
 * is constructed.
 */
package com.solneto.notepad

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.solneto.notepad.ui.viewmodel.LabelUseCases
import com.solneto.notepad.ui.viewmodel.NoteUseCases
import com.solneto.notepad.ui.viewmodel.SettingsUseCases
import java.io.File

/** The use cases that [NotepadApplication.getContainer] hands out, built once over the lazily opened database. */
class AppContainer(app: NotepadApplication) {
    private val database = app.databaseLazy.value
    val noteUseCases = NoteUseCases(database.noteDao())
    val labelUseCases = LabelUseCases(database.labelDao(), database.noteDao(), database)
    /**
     * A second container would open another DataStore on this same file, which DataStore rejects
     * while one is active.
     */
    val settingsUseCases = SettingsUseCases(PreferenceDataStoreFactory.create { File(app.filesDir, "datastore/settings.preferences_pb") })
}
