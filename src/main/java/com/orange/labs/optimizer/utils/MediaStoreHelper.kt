/*
 * Builds lists of SpecialFileInfo entries from the Android MediaStore for five groups: images,
 * videos, audio, files at or above a size threshold, and APK files. Every method runs the same
 * pass: query an external content URI, walk the cursor, copy the DATA path and the SIZE (formatted
 * by CleaningHelper.getFormatSize), and keep a row only when its path names an existing regular
 * file. The kept entry takes DISPLAY_NAME, or the file's own name when that is blank. The object
 * holds no state besides the log tag, and each call opens and closes its own cursor.
 */
package com.orange.labs.optimizer.utils

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap
import com.orange.labs.optimizer.model.Constants
import com.orange.labs.optimizer.model.SpecialFileInfo
import java.io.File

object MediaStoreHelper  {

    /**
     * Shared log tag, so output from every list method can be filtered together.
     */
    private val TAG = "MediaStoreHelper"

    /**
     * get images list which sorting by date created
     */
    @SuppressLint("Range")
    fun getImageMediaList(ctx: Context): List<SpecialFileInfo> {
        // A null projection asks the provider for all columns, so DATA, SIZE and DISPLAY_NAME can
        // all be found by getColumnIndex below.
        val projection: Array<String>? = null
        // Passed as the SQL ORDER BY clause; "DESC" puts the most recently added rows first, and
        // the returned list keeps that order.
        val sortBy = MediaStore.Images.Media.DATE_ADDED + " DESC"
        // The resolver may return null here; then the loop is skipped and an empty list is
        // returned.
        val cursor: Cursor? = ctx.getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            sortBy
        )
        // Holds only rows that pass the file checks below; it is returned as a read-only List
        // view.
        val files: MutableList<SpecialFileInfo> = mutableListOf<SpecialFileInfo>()
        if (cursor != null) {
            // A fresh cursor sits before its first row, so this loop visits each row once and ends
            // after the last; an empty result gives an empty list.
            while (cursor.moveToNext()) {
                // A new entry per row, so kept entries never share fields; an entry for a dropped
                // row is simply discarded.
                val dbFile = SpecialFileInfo()
                dbFile.specialFileType = Constants.FILE_TYPE_IMAGE
                val colPath: Int = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                // DATA holds the absolute filesystem path and may be null for some rows.
                val filePath: String? = cursor.getString(colPath)
                dbFile.specialFilePath = filePath
                val colSize: Int = cursor.getColumnIndex(MediaStore.Images.Media.SIZE)
                // SIZE is read as a byte count and converted to Double for getFormatSize; the
                // entry stores the formatted text, not the raw number.
                dbFile.specialFileSize = CleaningHelper.getFormatSize(cursor.getLong(colSize).toDouble())
                Log.d(TAG, "getImageMediaList: ${filePath}")
                // A null or empty path drops the row without a log entry. A path that is not an
                // existing regular file is logged and dropped.
                if (!filePath.isNullOrEmpty()) {
                    // Only the filesystem check uses the trimmed path; specialFilePath keeps the
                    // value exactly as the provider returned it, e.g. " /sdcard/a.jpg" is checked
                    // as "/sdcard/a.jpg" but stored with the space.
                    val file = File(filePath.trim())
                    // Directories, and paths the provider still lists but that are gone from disk,
                    // fail here.
                    if (file.isFile && file.exists()) {
                        // The display name is read only for rows that are kept.
                        val colName: Int = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
                        val displayName: String? = cursor.getString(colName)
                        // A blank DISPLAY_NAME falls back to the last path segment, e.g.
                        // "/storage/emulated/0/DCIM/a.jpg" gives "a.jpg".
                        if (displayName.isNullOrEmpty()) {
                            dbFile.specialFileName = file.name
                            Log.d(TAG, "getImageMediaList: tempFile: ${file.name}")
                        } else {
                            dbFile.specialFileName = displayName
                            Log.d(TAG, "getImageMediaList: DISPLAY_NAME: ${displayName}")
                        }
                        // Added in cursor order, so the list follows the date-added sort.
                        files.add(dbFile)
                    } else {
                        Log.e(TAG, "getImageMediaList:  no such file: ${filePath}")
                    }
                }
            }
            // Closed after every row has been read; the kept data has already been copied into
            // SpecialFileInfo objects by then.
            cursor.close()
        }
        return files
    }

    /**
     * get videos list which sorting by date created
     */
    @SuppressLint("Range")
    fun getVideoMediaList(ctx: Context): List<SpecialFileInfo> {
        // Same row handling as getImageMediaList, run against the video collection; entries are
        // tagged FILE_TYPE_VIDEO.
        val projection: Array<String>? = null
        val sortBy = MediaStore.Video.Media.DATE_ADDED + " DESC"
        val cursor: Cursor? = ctx.getContentResolver().query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            sortBy
        )
        val files: MutableList<SpecialFileInfo> = mutableListOf<SpecialFileInfo>()
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val dbFile = SpecialFileInfo()
                // The type tag is the only field that tells these entries apart from image
                // entries.
                dbFile.specialFileType = Constants.FILE_TYPE_VIDEO
                val colPath: Int = cursor.getColumnIndex(MediaStore.Video.Media.DATA)
                val filePath: String? = cursor.getString(colPath)
                dbFile.specialFilePath = filePath
                val colSize: Int = cursor.getColumnIndex(MediaStore.Video.Media.SIZE)
                dbFile.specialFileSize = CleaningHelper.getFormatSize(cursor.getLong(colSize).toDouble())
                Log.d(TAG, "getVideoMediaList: ${filePath}")
                if (!filePath.isNullOrEmpty()) {
                    val file = File(filePath.trim())
                    // Same rule as for images: only an existing regular file keeps the row.
                    if (file.isFile && file.exists()) {
                        val colName: Int = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)
                        val displayName: String? = cursor.getString(colName)
                        if (displayName.isNullOrEmpty()) {
                            dbFile.specialFileName = file.name
                            Log.d(TAG, "getVideoMediaList: tempFile: ${file.name}")
                        } else {
                            dbFile.specialFileName = displayName
                            Log.d(TAG, "getVideoMediaList: DISPLAY_NAME: ${displayName}")
                        }
                        files.add(dbFile)
                    } else {
                        Log.e(TAG, "getVideoMediaList:  no such file: ${filePath}")
                    }
                }
            }
            cursor.close()
        }
        return files
    }

    /**
     * get Audio list which sorting by date created
     */
    @SuppressLint("Range")
    fun getAudioMediaList(ctx: Context): List<SpecialFileInfo> {
        // Same row handling as getImageMediaList, run against the audio collection; entries are
        // tagged FILE_TYPE_AUDIO.
        val projection: Array<String>? = null
        val sortBy = MediaStore.Audio.Media.DATE_ADDED + " DESC"
        val cursor: Cursor? = ctx.getContentResolver().query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            sortBy
        )
        val files: MutableList<SpecialFileInfo> = mutableListOf<SpecialFileInfo>()
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val dbFile = SpecialFileInfo()
                dbFile.specialFileType = Constants.FILE_TYPE_AUDIO
                val colPath: Int = cursor.getColumnIndex(MediaStore.Audio.Media.DATA)
                val filePath: String? = cursor.getString(colPath)
                dbFile.specialFilePath = filePath
                val colSize: Int = cursor.getColumnIndex(MediaStore.Audio.Media.SIZE)
                dbFile.specialFileSize = CleaningHelper.getFormatSize(cursor.getLong(colSize).toDouble())
                Log.d(TAG, "getAudioMediaList: ${filePath}")
                if (!filePath.isNullOrEmpty()) {
                    val file = File(filePath.trim())
                    // Same rule as for images: only an existing regular file keeps the row.
                    if (file.isFile && file.exists()) {
                        val colName: Int = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)
                        val displayName: String? = cursor.getString(colName)
                        if (displayName.isNullOrEmpty()) {
                            dbFile.specialFileName = file.name
                            Log.d(TAG, "getAudioMediaList: tempFile: ${file.name}")
                        } else {
                            dbFile.specialFileName = displayName
                            Log.d(TAG, "getAudioMediaList: DISPLAY_NAME: ${displayName}")
                        }
                        files.add(dbFile)
                    } else {
                        Log.e(TAG, "getAudioMediaList:  no such file: ${filePath}")
                    }
                }
            }
            cursor.close()
        }
        return files
    }

    /**
     * get large file list
     */
    @SuppressLint("Range")
    fun getLargeFileList(ctx: Context): List<SpecialFileInfo> {
        // Only the three columns read below are requested from the Files collection.
        val projection = arrayOf(
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATA
        )
        // The "?" is bound to the threshold below and compared with SIZE, which MediaStore stores
        // in bytes.
        val selection: String = MediaStore.Files.FileColumns.SIZE + ">=?"
        // The threshold is passed as a selection argument string; the provider binds it into the
        // comparison.
        val selectionArgs = arrayOf(Constants.FILE_LARGE_SIZE_LIMIT)
        // The Files collection spans every media type, so a large image or video can also appear
        // in the type-specific lists. A null sort order leaves the row order to the provider.
        val cursor: Cursor? = ctx.getContentResolver()
            .query(MediaStore.Files.getContentUri("external"), projection, selection, selectionArgs, null)
        val files: MutableList<SpecialFileInfo> = mutableListOf<SpecialFileInfo>()
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val dbFile = SpecialFileInfo()
                dbFile.specialFileType = Constants.FILE_TYPE_LARGEFILE
                val colPath: Int = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                val filePath: String? = cursor.getString(colPath)
                dbFile.specialFilePath = filePath
                val colSize: Int = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)
                dbFile.specialFileSize = CleaningHelper.getFormatSize(cursor.getLong(colSize).toDouble())
                Log.d(TAG, "getLargeFileList: ${filePath}")
                if (!filePath.isNullOrEmpty()) {
                    val file = File(filePath.trim())
                    // Rows that pass the size filter are still dropped when the path is not an
                    // existing regular file.
                    if (file.isFile && file.exists()) {
                        val colName: Int = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)
                        val displayName: String? = cursor.getString(colName)
                        if (displayName.isNullOrEmpty()) {
                            dbFile.specialFileName = file.name
                            Log.d(TAG, "getLargeFileList: tempFile: ${file.name}")
                        } else {
                            dbFile.specialFileName = displayName
                            Log.d(TAG, "getLargeFileList: DISPLAY_NAME: ${displayName}")
                        }
                        files.add(dbFile)
                    } else {
                        Log.e(TAG, "getLargeFileList:  no such file: ${filePath}")
                    }
                }
            }
            cursor.close()
        }
        return files
    }

    /**
     * get Apk file list which sorting by date created
     */
    @SuppressLint("Range")
    fun getApkFileList(ctx: Context): List<SpecialFileInfo> {
        val projection = arrayOf(
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.SIZE
        )
        // Maps the "apk" extension to the MIME type the platform knows for it, or null when there
        // is no mapping.
        val apkMimeType: String? = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk")
        // The !! ends the method with a NullPointerException before any query when the mapping is
        // null.
        Log.e(TAG, "getApkFileList: ${apkMimeType!!}")
        // Matches only rows whose stored MIME type equals the mapped type exactly, so APKs that
        // MediaStore stores under another type are not listed.
        val selection = MediaStore.Files.FileColumns.MIME_TYPE + "=?"

        val selectionArgs = arrayOf(apkMimeType)
        // Newest-added APKs come first, as in the media lists.
        val sortBy = MediaStore.Files.FileColumns.DATE_ADDED + " DESC"

        val cursor: Cursor? = ctx.getContentResolver()
            .query(MediaStore.Files.getContentUri("external"), projection, selection, selectionArgs, sortBy)
        val files: MutableList<SpecialFileInfo> = mutableListOf<SpecialFileInfo>()
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val dbFile = SpecialFileInfo()
                dbFile.specialFileType = Constants.FILE_TYPE_APK
                val colPath: Int = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                val filePath: String? = cursor.getString(colPath)
                dbFile.specialFilePath = filePath
                val colSize: Int = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)
                dbFile.specialFileSize = CleaningHelper.getFormatSize(cursor.getLong(colSize).toDouble())
                Log.d(TAG, "getApkFileList: ${filePath}")
                if (!filePath.isNullOrEmpty()) {
                    val file = File(filePath.trim())
                    // Only an existing regular file keeps the row, as in the other lists.
                    if (file.isFile && file.exists()) {
                        val colName: Int = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)
                        val displayName: String? = cursor.getString(colName)
                        if (displayName.isNullOrEmpty()) {
                            dbFile.specialFileName = file.name
                            Log.d(TAG, "getApkFileList: tempFile: ${file.name}")
                        } else {
                            dbFile.specialFileName = displayName
                            Log.d(TAG, "getApkFileList: DISPLAY_NAME: ${displayName}")
                        }
                        files.add(dbFile)
                    } else {
                        Log.e(TAG, "getApkFileList:  no such file: ${filePath}")
                    }
                }
            }
            cursor.close()
        }
        return files
    }
}
