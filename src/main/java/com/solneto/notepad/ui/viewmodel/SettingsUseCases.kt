/*
 * Reads all settings as one Settings value from a Preferences DataStore and writes them one key at
 * a time. getSettings emits again after every edit, and keys that were never written fall back to
 * fixed defaults.
 */
package com.solneto.notepad.ui.viewmodel

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

data class Settings(val theme: String, val dynamicColor: Boolean, val lockEnabled: Boolean, val autoBackup: Boolean, val gridLayout: Boolean)

/** The settings, kept in one DataStore of preferences. */
class SettingsUseCases(private val dataStore: DataStore<Preferences>) {
    val updateSettings = UpdateSettings()

    fun getSettings(): Flow<Settings> = dataStore.data.map {
        // Defaults when a key was never written: theme "system" and dynamic colour on, with the
        // rest off.
        Settings(it[THEME] ?: "system", it[DYNAMIC_COLOR] ?: true, it[LOCK] ?: false, it[AUTO_BACKUP] ?: false, it[GRID_LAYOUT] ?: false)
    }

    /**
     * Declared inner so that the setters reach the outer dataStore.
     */
    inner class UpdateSettings {
        suspend fun setTheme(theme: String) = set(THEME, theme)
        suspend fun setLockEnabled(enabled: Boolean) = set(LOCK, enabled)
        suspend fun setAutoBackup(enabled: Boolean) = set(AUTO_BACKUP, enabled)
        suspend fun setGridLayout(enabled: Boolean) = set(GRID_LAYOUT, enabled)
        /**
         * edit applies the change atomically and suspends until it is stored.
         */
        private suspend fun <T> set(key: Preferences.Key<T>, value: T) { dataStore.edit { it[key] = value } }
    }

    /**
     * These key names are what is stored on disk; changing one would leave values written earlier
     * unread.
     */
    private companion object {
        val THEME = stringPreferencesKey("theme")
        val DYNAMIC_COLOR = booleanPreferencesKey("dynamic_color")
        val LOCK = booleanPreferencesKey("lock_enabled")
        val AUTO_BACKUP = booleanPreferencesKey("auto_backup")
        val GRID_LAYOUT = booleanPreferencesKey("grid_layout")
    }
}
