/*
 * Turns backup JSON into notes and returns either the notes or a message, instead of throwing.
 */
package com.solneto.notepad.ui.viewmodel

import org.json.JSONException
import org.json.JSONObject

sealed interface BackupParseResult {
    data class Success(val notes: List<Note>) : BackupParseResult
    data class Failure(val message: String) : BackupParseResult
}

/** Reads the notes of a backup as `writeBackupFile` writes it. */
fun parseBackup(text: String): BackupParseResult = try {
    // A missing notes array throws JSONException and so ends as Failure.
    val notes = JSONObject(text).getJSONArray("notes")
    BackupParseResult.Success(List(notes.length()) { i ->
        val note = notes.getJSONObject(i)
        val tags = note.optJSONArray("tags")
        // title and content are required. Other fields fall back to "", 0 or false when absent,
        // and trashed is not read.
        Note(
            title = note.getString("title"),
            content = note.getString("content"),
            date = note.optString("date"),
            color = note.optInt("colorIndex"),
            pinned = note.optBoolean("isPinned"),
            archived = note.optBoolean("inArchive"),
            reminderTime = if (note.isNull("reminderTime")) null else note.getLong("reminderTime"),
            created = note.optLong("createdAt"),
            modified = note.optLong("updatedAt"),
            tags = List(tags?.length() ?: 0) { tags!!.getString(it) },
        )
    })
} catch (e: JSONException) {
    // Covers malformed text and any missing required field alike.
    BackupParseResult.Failure("Not a backup: ${e.message}")
}
