// Host stand-in for Android's media provider, answering from the files in external storage.
package com.orange.labs.optimizer.host

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import java.io.File

/**
 * Host stand-in for Android's media provider (authority "media"), which Robolectric does not serve
 * for this app's queries. It answers from the files really present under the external storage
 * folder: the images, video and audio tables by the MIME type of each file's extension, the files
 * table with every file. Selections of one `column=?` or `column>=?`, and an order of one column
 * with ASC or DESC, as the app uses them.
 */
class MediaProviderStandIn : ContentProvider() {

    override fun onCreate(): Boolean = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?,
                       selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        var rows = rows(uri, selection, selectionArgs)
        if (sortOrder != null) {
            val order = sortOrder.trim().split(Regex("\\s+"))
            rows = rows.sortedWith(compareBy { it[order[0]] as Comparable<Any>? })
            if (order.getOrNull(1).equals("DESC", ignoreCase = true)) {
                rows = rows.reversed()
            }
        }
        val columns = projection ?: COLUMNS
        val cursor = MatrixCursor(columns)
        for (row in rows) {
            cursor.addRow(columns.map { row[it] })
        }
        return cursor
    }

    /** Deletes the rows that match, and so their files. */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        rows(uri, selection, selectionArgs).count { File(it[MediaStore.MediaColumns.DATA] as String).delete() }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0

    private fun rows(uri: Uri, selection: String?, selectionArgs: Array<String>?): List<Map<String, Any?>> {
        // content://media/external/images/media, .../video/media, .../audio/media, .../file
        val mimePrefix = when (uri.pathSegments.getOrNull(1)) {
            "images" -> "image/"
            "video" -> "video/"
            "audio" -> "audio/"
            else -> ""
        }
        val condition = selection?.let { Regex("\\s*(\\w+)\\s*(>=|=)\\s*\\?\\s*").matchEntire(it) }
        require(selection == null || condition != null) { "selection not served: $selection" }
        return Environment.getExternalStorageDirectory().walk().filter { it.isFile }
            .map { file ->
                mapOf(MediaStore.MediaColumns.DATA to file.absolutePath,
                    MediaStore.MediaColumns.SIZE to file.length(),
                    MediaStore.MediaColumns.DISPLAY_NAME to file.name,
                    MediaStore.MediaColumns.DATE_ADDED to file.lastModified() / 1000,
                    MediaStore.MediaColumns.MIME_TYPE to MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(file.extension.lowercase()))
            }
            .filter { (it[MediaStore.MediaColumns.MIME_TYPE] ?: "").toString().startsWith(mimePrefix) }
            .filter { condition == null || matches(it[condition.groupValues[1]], condition.groupValues[2], selectionArgs!![0]) }
            .toList()
    }

    private fun matches(value: Any?, operator: String, arg: String): Boolean {
        val comparison = if (value is Long) value.compareTo(arg.toLong()) else if (value == arg) 0 else -1
        return if (operator == "=") comparison == 0 else comparison >= 0
    }

    companion object {
        private val COLUMNS = arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.MIME_TYPE)
    }
}
