/*
 * Measures, off the main thread, how much external storage five categories take: images, videos,
 * audio, APK packages and files at or above the large-file limit. doInBackground runs one
 * MediaStore query per category and passes each cursor to getTotalSize. getTotalSize adds up SIZE
 * over rows whose DATA path is an existing regular file and returns the total as formatted text.
 * The results are collected as SpecialListItem rows, which onPostExecute hands to the optional
 * listener on the main thread.
 */
package com.orange.labs.optimizer.framework

import android.content.Context
import android.database.Cursor
import android.os.AsyncTask
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap

import com.orange.labs.optimizer.R
import com.orange.labs.optimizer.model.Constants
import com.orange.labs.optimizer.model.SpecialListItem
import com.orange.labs.optimizer.utils.CleaningHelper

import java.io.File
import java.lang.ref.WeakReference

class ScanSpecialListTask(context: Context, private val mListener: ScanSpecialListListener?) : AsyncTask<Void, Void, Void>() {

    /**
     * Held weakly so a running scan does not keep the caller's context reachable; doInBackground
     * reads it once at the start.
     */
    private val mContext: WeakReference<Context> = WeakReference(context)
    /**
     * Only doInBackground fills this list and only onPostExecute reads it. AsyncTask runs them in
     * that order and runs an instance once, so the list is never cleared.
     */
    private val specialListItems = ArrayList<SpecialListItem>()

    interface ScanSpecialListListener {
        fun onScanSpecialListCompleted(specialListItems: List<SpecialListItem>)
    }

    override fun doInBackground(vararg voids: Void): Void? {

        val context = mContext.get()!!

        // A null projection returns every column, which includes the DATA and SIZE columns that
        // getTotalSize looks up by name.
        val imageCursor = context.contentResolver
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)
        val videoCursor = context.contentResolver
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)
        val audioCursor = context.contentResolver
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)
        // APK rows come from the generic Files table, so only the two columns that getTotalSize
        // reads are requested.
        val projection = arrayOf(MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATA)

        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk")
        // Matches rows whose MIME_TYPE equals the type the platform maps to the apk extension,
        // bound through the ? placeholder.
        val selection = MediaStore.Files.FileColumns.MIME_TYPE + "=?"
        val selectionArgs = arrayOf(mimeType!!)
        val apkCursor = context.contentResolver
                .query(MediaStore.Files.getContentUri("external"), projection, selection, selectionArgs, null)

        val fileNameColumn = MediaStore.Files.FileColumns.DISPLAY_NAME
        val sizeColumn = MediaStore.Files.FileColumns.SIZE
        val dataColumn = MediaStore.Files.FileColumns.DATA

        val projectionLargeFiles = arrayOf(fileNameColumn, sizeColumn, dataColumn)

        val selectionLargeFiles = sizeColumn + ">=?"
        // The limit is bound as text: 1024 * 1024 * 20 = 20971520, so rows with SIZE >= 20971520
        // bytes are matched.
        val selectionArgsLargeFiles = arrayOf(Constants.FILE_LARGE_SIZE_LIMIT)

        // Files larger than 20MB
        val largeFileCursor = context.contentResolver
                .query(MediaStore.Files.getContentUri("external"), projectionLargeFiles, selectionLargeFiles, selectionArgsLargeFiles, null)

        // The order and ids fix the row positions: 0 images, 1 videos, 2 audio, 3 APK, 4 large
        // files. These match the ids and icons of the placeholder rows in
        // DataListManager.getSpecialListData.
        var item = SpecialListItem(0, R.drawable.ic_item_image, context.getString(R.string.item_txt_images), getTotalSize(imageCursor))
        specialListItems.add(item)

        item = SpecialListItem(1, R.drawable.ic_item_video, context.getString(R.string.item_txt_videos), getTotalSize(videoCursor))
        specialListItems.add(item)

        item = SpecialListItem(2, R.drawable.ic_item_audio, context.getString(R.string.item_txt_audio), getTotalSize(audioCursor))
        specialListItems.add(item)

        item = SpecialListItem(3, R.drawable.ic_item_app, context.getString(R.string.item_txt_apk), getTotalSize(apkCursor))
        specialListItems.add(item)

        item = SpecialListItem(4, R.drawable.ic_item_largefile, context.getString(R.string.item_txt_largefile), getTotalSize(largeFileCursor))
        specialListItems.add(item)

        return null
    }

    /**
     * Runs on the main thread after doInBackground returns; with a null listener the results are
     * dropped.
     */
    override fun onPostExecute(aVoid: Void?) {
        mListener?.onScanSpecialListCompleted(specialListItems)
    }

    /**
     * Returns null only when the query gave no cursor. Otherwise it closes the cursor and returns
     * the formatted sum, so an empty cursor yields the format of 0.0.
     */
    private fun getTotalSize(cursor: Cursor?): String? {

        if (cursor != null) {

            var totalSize: Long = 0

            while (cursor.moveToNext()) {
                val dataPath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA))
                // A null DATA value becomes an empty path, which fails the exists check below.
                val filePath = dataPath.orEmpty().trim { it <= ' ' } // Strip surrounding whitespace

                val file = File(filePath)
                // Example: with rows of 1000 and 3000 bytes where the second path no longer
                // exists, totalSize ends at 1000. Directories are skipped too.
                if (file.exists() && file.isFile) {
                    totalSize += cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE))
                } else {
                    Log.wtf(TAG, "getTotalSize: no such file: $dataPath")
                }

            }

            Log.wtf(TAG, "getTotalSize: $totalSize")
            cursor.close()

            return CleaningHelper.getFormatSize(totalSize.toDouble())
        } else {
            Log.wtf(TAG, "getTotalSize: fail")

            return null // If getting data error, returns null
        }
    }

    companion object {

        private const val TAG = "ScanSpecialListTask"
    }
}
