/*
 * Turns the given notes into indented JSON and writes it as one backup file with the requested
 * name, on the IO dispatcher. Notes whose title and content are both blank are dropped, and if
 * none remain, only cleanup runs. The target is chosen in order: a user-chosen document tree
 * folder, then MediaStore Downloads on API 29 and up, then a legacy directory through a partial
 * file and a rename. Each path checks the name or content it wrote and throws when the write
 * cannot be confirmed, deleting or restoring what it touched where it can.
 */
package com.solneto.notepad.ui.viewmodel

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.provider.MediaStore

import java.io.File
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

/**
 * Writes a caller-captured backup snapshot to the file [name]. Callers must already hold the
 * backup-write lock.
 */
internal suspend fun writeBackupFile(
    context: Application,
    notes: List<Note>,
    name: String,
) = withContext(Dispatchers.IO) {
    // A note is skipped only when both fields are blank, so a note with just a title is kept.
    val backupNotes = notes.filterNot { it.title.isBlank() && it.content.isBlank() }
    // An empty string here makes the function return right after cleanup, so a list of only empty
    // notes creates no file.
    val text = when {
        backupNotes.isEmpty() -> ""
        else -> JSONObject().apply {
            put("app", "Elite Memo Pro")
            put("version", 2)
            put("notes", JSONArray().apply {
                backupNotes.forEach { note ->
                    put(JSONObject().apply {
                        put("title", note.title)
                        put("content", note.content)
                        put("date", note.date)
                        put("colorIndex", note.color)
                        put("isPinned", note.pinned)
                        put("inArchive", note.archived)
                        // A missing reminder is stored as JSON null instead of leaving out the
                        // key.
                        put("reminderTime", note.reminderTime ?: JSONObject.NULL)
                        put("createdAt", note.created)
                        put("updatedAt", note.modified)
                        put("tags", JSONArray().apply { note.tags.forEach { put(it) } })
                    })
                }
            })
        }.toString(2)
    }
    // Cleanup runs before the blank check, so it is called even when no file is written
    // afterwards.
    BackupFiles.cleanUp(context)
    if (text.isBlank()) return@withContext
    BackupFiles.prepare(context)
    if (BackupFolder.isChosen(context)) {
        val treeUri = context.getSharedPreferences("backup_folder", Context.MODE_PRIVATE)
            .getString("tree_uri", null)
            ?.let { Uri.parse(it) }
        // The folder counts as reachable only if a query on its root document returns a row. Any
        // exception, a null cursor or an empty result gives false.
        val folderReachable = treeUri != null && runCatching {
            val folderDocument = DocumentsContract.buildDocumentUriUsingTree(
                treeUri,
                DocumentsContract.getTreeDocumentId(treeUri),
            )
            context.contentResolver.query(
                folderDocument,
                arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID),
                null,
                null,
                null,
            )?.use { it.moveToFirst() } ?: false
        }.getOrDefault(false)
        if (!folderReachable) {
            // The saved tree URI is removed before throwing, so this unreachable folder URI is not
            // read again.
            context.getSharedPreferences("backup_folder", Context.MODE_PRIVATE).edit().remove("tree_uri").apply()
            error("The backup folder could not be reached; allow access to it again")
        }
        val existingFile = BackupFolder.findFile(context, name)
        // A file that already has this name is overwritten in place instead of a second document
        // being created.
        if (existingFile != null) {
            BackupFolder.writeText(context, existingFile.uri, text)
        } else {
            val folderUri = BackupFolder.folderUri(context)
            val created = if (folderUri == null) {
                null
            } else {
                val document = runCatching {
                    DocumentsContract.createDocument(
                        context.contentResolver,
                        DocumentsContract.buildDocumentUriUsingTree(
                            folderUri,
                            DocumentsContract.getTreeDocumentId(folderUri),
                        ),
                        "application/json",
                        name,
                    )
                }.getOrNull()
                // The new document is kept only if its display name equals the requested name
                // exactly.
                val verified = document?.takeIf { BackupFolder.displayName(context, it) == name }
                // A document whose name differs from the requested one is not used and is deleted again.
                if (document != null && verified == null) {
                    runCatching { DocumentsContract.deleteDocument(context.contentResolver, document) }
                }
                verified
            }
            if (created == null) error("Could not create the backup file in Downloads")
            try {
                BackupFolder.writeText(context, created, text)
            } catch (e: IOException) {
                // A new document that failed to take the text is deleted, so no partial backup is
                // left, and the IOException is rethrown.
                runCatching { DocumentsContract.deleteDocument(context.contentResolver, created) }
                throw e
            }
        }
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val resolver = context.contentResolver
        val downloads = MediaStore.Downloads.EXTERNAL_CONTENT_URI
        // Without a chosen folder on API 29 and up, the backup goes to the Downloads collection,
        // and a row with the same name is overwritten.
        val existing = BackupFiles.findDownload(resolver, downloads, name)
        if (existing == null) {
            val created = BackupFiles.createDownload(resolver, downloads, name)
                ?: error("Could not create the backup file in Downloads")
            // A different display name means the new row did not get the requested name.
            if (BackupFiles.displayName(resolver, created) == name) {
                BackupFiles.writeNewDownload(resolver, created, text)
            } else {
                try {
                    resolver.delete(created, null, null)
                } catch (e: Throwable) {
                }
                try {
                    // Rows with this display name and the relative path from selectionArgs are
                    // removed before one more create. Failed deletes are ignored so the retry
                    // still runs.
                    resolver.delete(downloads, "_display_name = ? AND relative_path = ?", BackupFiles.selectionArgs(name))
                } catch (e: Throwable) {
                }
                val retried = BackupFiles.createDownload(resolver, downloads, name)
                // If the retry also misses the exact name, its row is deleted and an error is
                // thrown.
                if (retried == null || BackupFiles.displayName(resolver, retried) != name) {
                    if (retried != null) {
                        try {
                            resolver.delete(retried, null, null)
                        } catch (e: Throwable) {
                        }
                    }
                    error("The backup file's name is held by an older copy in Downloads")
                }
                BackupFiles.writeNewDownload(resolver, retried, text)
            }
        } else {
            // The old content is read first so it can be written back if overwriting fails. A
            // failed read leaves previous null, and then nothing can be restored.
            val previous = runCatching { BackupFiles.readDownload(resolver, existing) }.getOrNull()
            try {
                BackupFiles.overwriteDownload(resolver, existing, text)
            } catch (e: SecurityException) {
                // No restore is tried here; the SecurityException is wrapped in an error that asks
                // for folder access.
                throw IllegalStateException(
                    "The backup file belongs to an earlier installation; allow access to the backup folder",
                    e,
                )
            } catch (e: IOException) {
                if (previous != null) {
                    try {
                        BackupFiles.overwriteDownload(resolver, existing, previous)
                    } catch (restoreError: Throwable) {
                    }
                }
                throw e
            }
            // The file is read back and compared with text. On a mismatch the old content is
            // written back when it exists, and an error is thrown.
            if (BackupFiles.readDownload(resolver, existing) != text) {
                if (previous != null) {
                    try {
                        BackupFiles.overwriteDownload(resolver, existing, previous)
                    } catch (e: Throwable) {
                    }
                }
                error("The backup could not be verified after writing")
            }
        }
    } else {
        // For example, backup.json becomes backup.partial.json and backup becomes backup.partial.
        val partialName = if (name.endsWith(".json")) {
            name.removeSuffix(".json") + ".partial.json"
        } else {
            "$name.partial"
        }
        val partial = File(BackupFiles.legacyDirectory(), partialName)
        partial.parentFile?.mkdirs()
        // Writing to the partial file first leaves the previous backup untouched until the checked
        // rename.
        partial.writeText(text)
        if (partial.readText() != text) {
            partial.delete()
            error("The backup could not be verified after writing")
        }
        // If the rename returns false, the partial file is deleted and an error is thrown.
        if (!partial.renameTo(File(BackupFiles.legacyDirectory(), name))) {
            partial.delete()
            error("Could not replace the previous backup")
        }
    }
}
