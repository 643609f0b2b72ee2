package com.solneto.notepad.ui.viewmodel

import android.content.ContentResolver
import android.content.ContentValues
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/** Where the backup is shown as being written. */
fun backupLocationLabel(fileName: String) = "Downloads/$fileName"

/** The backup files: in a folder the user chose, else MediaStore Downloads (`Download/`) from Android 10, else the public Downloads folder. */
object BackupFiles {
    private const val BACKUP_FILE = "elite-memo-backup.json"
    private const val RELATIVE_PATH = "Download/"

    /** Removes what an interrupted write left in the public Downloads folder. */
    fun cleanUp(context: Context) {
        legacyDirectory().listFiles { file -> file.name.endsWith(".partial.json") }?.forEach { it.delete() }
    }

    /** Makes the public Downloads folder where a backup is written below Android 10. */
    fun prepare(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !BackupFolder.isChosen(context)) legacyDirectory().mkdirs()
    }

    /** The backup file [name] where backups are written, or null when there is none. */
    fun find(context: Context, name: String = BACKUP_FILE): Uri? = when {
        BackupFolder.isChosen(context) -> BackupFolder.findFile(context, name)?.uri
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> findDownload(context.contentResolver, MediaStore.Downloads.EXTERNAL_CONTENT_URI, name)
        else -> File(legacyDirectory(), name).takeIf { it.isFile }?.let { Uri.fromFile(it) }
    }

    fun readText(context: Context, name: String): String? = find(context, name)?.let { readDownload(context.contentResolver, it) }

    fun findDownload(resolver: ContentResolver, downloads: Uri, name: String): Uri? =
        resolver.query(downloads, arrayOf(MediaStore.MediaColumns._ID), "_display_name = ? AND relative_path = ?", selectionArgs(name), null)?.use {
            if (it.moveToFirst()) ContentUris.withAppendedId(downloads, it.getLong(0)) else null
        }

    /** A new pending row for [name] in Downloads. */
    fun createDownload(resolver: ContentResolver, downloads: Uri, name: String): Uri? = resolver.insert(downloads, ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, name)
        put(MediaStore.MediaColumns.MIME_TYPE, "application/json")
        put(MediaStore.MediaColumns.RELATIVE_PATH, RELATIVE_PATH)
        put(MediaStore.MediaColumns.IS_PENDING, 1)
    })

    fun displayName(resolver: ContentResolver, uri: Uri): String? =
        resolver.query(uri, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)?.use { if (it.moveToFirst()) it.getString(0) else null }

    /** Writes [text] to a row made by [createDownload] and publishes it. */
    fun writeNewDownload(resolver: ContentResolver, uri: Uri, text: String) {
        overwriteDownload(resolver, uri, text)
        resolver.update(uri, ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) }, null, null)
    }

    fun readDownload(resolver: ContentResolver, uri: Uri): String =
        resolver.openInputStream(uri)?.use { it.reader().readText() } ?: error("Could not read $uri")

    fun overwriteDownload(resolver: ContentResolver, uri: Uri, text: String) {
        resolver.openOutputStream(uri, "wt")?.use { it.write(text.toByteArray()) } ?: error("Could not write $uri")
    }

    fun selectionArgs(name: String) = arrayOf(name, RELATIVE_PATH)

    fun legacyDirectory(): File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
}
