// Stand-in for Android's MediaStore provider (authority "media"), which is part of the host and which
// Robolectric lacks. It keeps the Downloads rows in memory and their files in the app's cache folder,
// for real: insert, query, update, delete and open. Tests register it with Robolectric.setupContentProvider.
package stubs

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File

class MediaStoreStub : ContentProvider() {
    private val rows = sortedMapOf<Long, ContentValues>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = (rows.keys.maxOrNull() ?: 0L) + 1
        rows[id] = ContentValues(values)
        file(id).createNewFile()
        return ContentUris.withAppendedId(uri, id)
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) =
        MatrixCursor(projection).apply {
            matching(uri, selection, selectionArgs).forEach { id -> addRow(projection!!.map { if (it == "_id") id else rows[id]!!.get(it) }) }
        }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) =
        matching(uri, selection, selectionArgs).onEach { rows[it]!!.putAll(values) }.size

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) =
        matching(uri, selection, selectionArgs).onEach { rows.remove(it); file(it).delete() }.size

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode))

    override fun getType(uri: Uri) = rows[ContentUris.parseId(uri)]?.getAsString("mime_type")

    /** The ids of the rows that [uri] names, or that match a selection such as `a = ? AND b = ?`. */
    private fun matching(uri: Uri, selection: String?, args: Array<String>?): List<Long> {
        if (uri.lastPathSegment?.toLongOrNull() != null) return listOfNotNull(ContentUris.parseId(uri).takeIf { it in rows })
        val columns = selection?.split(" AND ")?.map { it.substringBefore("=").trim() }.orEmpty()
        return rows.filter { (_, row) -> columns.indices.all { row.getAsString(columns[it]) == args!![it] } }.keys.toList()
    }

    private fun file(id: Long) = File(context!!.cacheDir, "media-$id")
}
