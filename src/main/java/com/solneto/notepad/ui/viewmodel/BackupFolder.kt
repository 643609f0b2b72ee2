/*
 * Keeps the chosen backup folder as a tree URI string in private shared preferences and resolves
 * files inside it through DocumentFile.
 */
package com.solneto.notepad.ui.viewmodel

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile

/** A backup folder the user chose (preferences `backup_folder`, key `tree_uri`). */
object BackupFolder {
    /**
     * True whenever any URI string is stored.
     */
    fun isChosen(context: Context) = folderUri(context) != null

    fun folderUri(context: Context): Uri? =
        context.getSharedPreferences("backup_folder", Context.MODE_PRIVATE).getString("tree_uri", null)?.let { Uri.parse(it) }

    /**
     * Null when no folder is stored, the tree cannot be opened, or it has no child named name.
     */
    fun findFile(context: Context, name: String): DocumentFile? = folderUri(context)?.let { DocumentFile.fromTreeUri(context, it)?.findFile(name) }

    fun writeText(context: Context, uri: Uri, text: String) = BackupFiles.overwriteDownload(context.contentResolver, uri, text)

    fun displayName(context: Context, uri: Uri): String? = DocumentFile.fromSingleUri(context, uri)?.name
}
