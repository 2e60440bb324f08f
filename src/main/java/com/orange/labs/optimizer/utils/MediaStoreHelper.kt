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

/**
 * Builds SpecialFileInfo lists from the MediaStore tables. An entry is kept only when its DATA
 * path names an existing regular file, so a list can be shorter than the number of rows the query
 * returned.
 */
object MediaStoreHelper  {

    private val TAG = "MediaStoreHelper"

    /**
     * get images list which sorting by date created
     */
    @SuppressLint("Range")
    fun getImageMediaList(ctx: Context): List<SpecialFileInfo> {
        // A null projection returns every column, so DATA, SIZE and DISPLAY_NAME can all be looked
        // up by name below.
        val projection: Array<String>? = null
        // Rows arrive newest first by DATE_ADDED. Appending in cursor order keeps that order in
        // the returned list.
        val sortBy = MediaStore.Images.Media.DATE_ADDED + " DESC"
        val cursor: Cursor? = ctx.getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            sortBy
        )
        val files: MutableList<SpecialFileInfo> = mutableListOf<SpecialFileInfo>()
        // A null cursor from query yields an empty list rather than an error.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val dbFile = SpecialFileInfo()
                dbFile.specialFileType = Constants.FILE_TYPE_IMAGE
                // getColumnIndex returns -1 for a column the cursor lacks. The Range lint about
                // this is suppressed on each method.
                val colPath: Int = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                val tempStr: String? = cursor.getString(colPath)
                dbFile.specialFilePath = tempStr
                val colSize: Int = cursor.getColumnIndex(MediaStore.Images.Media.SIZE)
                val colFullSize = cursor.getLong(colSize)
                // The size is turned into display text here, before the file check. The raw byte
                // count is not stored on the entry.
                val dbFileSize = CleaningHelper.getFormatSize(colFullSize.toDouble())
                dbFile.specialFileSize = dbFileSize
                Log.d(TAG, "getImageMediaList: ${tempStr}")
                // A null or empty path drops the row without a log entry. A path that is not an
                // existing regular file is logged and dropped.
                if (!tempStr.isNullOrEmpty()) {
                    // Whitespace is trimmed only for this disk check. specialFilePath keeps the
                    // raw column value.
                    val tempFile = File(tempStr.trim())
                    if (tempFile.isFile && tempFile.exists()) {
                        val colName: Int = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
                        val tempName: String? = cursor.getString(colName)
                        // DISPLAY_NAME is preferred. When it is null or empty, the last segment of
                        // the on-disk path is used instead.
                        if (tempName.isNullOrEmpty()) {
                            dbFile.specialFileName = tempFile.name
                            Log.d(TAG, "getImageMediaList: tempFile: ${tempFile.name}")
                        } else {
                            dbFile.specialFileName = tempName
                            Log.d(TAG, "getImageMediaList: DISPLAY_NAME: ${tempName}")
                        }
                        files.add(dbFile)
                    } else {
                        Log.e(TAG, "getImageMediaList:  no such file: ${tempStr}")
                    }
                }
            }
            cursor.close()
        }
        return files
    }

    /**
     * get videos list which sorting by date created
     */
    @SuppressLint("Range")
    fun getVideoMediaList(ctx: Context): List<SpecialFileInfo> {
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
                dbFile.specialFileType = Constants.FILE_TYPE_VIDEO
                val colPath: Int = cursor.getColumnIndex(MediaStore.Video.Media.DATA)
                val tempStr: String? = cursor.getString(colPath)
                dbFile.specialFilePath = tempStr
                val colSize: Int = cursor.getColumnIndex(MediaStore.Images.Media.SIZE)
                val colFullSize = cursor.getLong(colSize)
                val dbFileSize = CleaningHelper.getFormatSize(colFullSize.toDouble())
                dbFile.specialFileSize = dbFileSize
                Log.d(TAG, "getVideoMediaList: ${tempStr}")
                if (!tempStr.isNullOrEmpty()) {
                    val tempFile = File(tempStr.trim())
                    if (tempFile.isFile && tempFile.exists()) {
                        val colName: Int = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)
                        val tempName: String? = cursor.getString(colName)
                        if (tempName.isNullOrEmpty()) {
                            dbFile.specialFileName = tempFile.name
                            Log.d(TAG, "getVideoMediaList: tempFile: ${tempFile.name}")
                        } else {
                            dbFile.specialFileName = tempName
                            Log.d(TAG, "getVideoMediaList: DISPLAY_NAME: ${tempName}")
                        }
                        files.add(dbFile)
                    } else {
                        Log.e(TAG, "getVideoMediaList:  no such file: ${tempStr}")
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
                val tempStr: String? = cursor.getString(colPath)
                dbFile.specialFilePath = tempStr
                val colSize: Int = cursor.getColumnIndex(MediaStore.Audio.Media.SIZE)
                val colFullSize = cursor.getLong(colSize)
                val dbFileSize = CleaningHelper.getFormatSize(colFullSize.toDouble())
                dbFile.specialFileSize = dbFileSize
                Log.d(TAG, "getAudioMediaList: ${tempStr}")
                if (!tempStr.isNullOrEmpty()) {
                    val tempFile = File(tempStr.trim())
                    if (tempFile.isFile && tempFile.exists()) {
                        val colName: Int = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)
                        val tempName: String? = cursor.getString(colName)
                        if (tempName.isNullOrEmpty()) {
                            dbFile.specialFileName = tempFile.name
                            Log.d(TAG, "getAudioMediaList: tempFile: ${tempFile.name}")
                        } else {
                            dbFile.specialFileName = tempName
                            Log.d(TAG, "getAudioMediaList: DISPLAY_NAME: ${tempName}")
                        }
                        files.add(dbFile)
                    } else {
                        Log.e(TAG, "getAudioMediaList:  no such file: ${tempStr}")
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
        // Only these three columns are read, so the projection is narrowed to them.
        val projection = arrayOf(
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATA
        )
        // The limit is bound through "?" and compared inclusively, so a file exactly at
        // Constants.FILE_LARGE_SIZE_LIMIT bytes is listed. No sort order is given, so rows follow
        // the provider's order.
        val selection: String = MediaStore.Files.FileColumns.SIZE + ">=?"
        val selectionArgs = arrayOf(Constants.FILE_LARGE_SIZE_LIMIT)
        val cursor: Cursor? = ctx.getContentResolver()
            .query(MediaStore.Files.getContentUri("external"), projection, selection, selectionArgs, null)
        val files: MutableList<SpecialFileInfo> = mutableListOf<SpecialFileInfo>()
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val dbFile = SpecialFileInfo()
                dbFile.specialFileType = Constants.FILE_TYPE_LARGEFILE
                val colPath: Int = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                val tempStr: String? = cursor.getString(colPath)
                dbFile.specialFilePath = tempStr
                val colSize: Int = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)
                val colFullSize = cursor.getLong(colSize)
                val dbFileSize = CleaningHelper.getFormatSize(colFullSize.toDouble())
                dbFile.specialFileSize = dbFileSize
                Log.d(TAG, "getLargeFileList: ${tempStr}")
                if (!tempStr.isNullOrEmpty()) {
                    val tempFile = File(tempStr.trim())
                    if (tempFile.isFile && tempFile.exists()) {
                        val colName: Int = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)
                        val tempName: String? = cursor.getString(colName)
                        if (tempName.isNullOrEmpty()) {
                            dbFile.specialFileName = tempFile.name
                            Log.d(TAG, "getLargeFileList: tempFile: ${tempFile.name}")
                        } else {
                            dbFile.specialFileName = tempName
                            Log.d(TAG, "getLargeFileList: DISPLAY_NAME: ${tempName}")
                        }
                        files.add(dbFile)
                    } else {
                        Log.e(TAG, "getLargeFileList:  no such file: ${tempStr}")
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
        // Matching on MIME_TYPE finds only rows the provider stored with the type MimeTypeMap
        // reports for "apk". Files with that extension but another stored type are missed.
        val mTmpMime: String? = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk")
        Log.e(TAG, "getApkFileList: ${mTmpMime!!}")
        val selection = MediaStore.Files.FileColumns.MIME_TYPE + "=?"

        val selectionArgs = arrayOf(mTmpMime)
        // Newest APKs come first, as with the media lists.
        val sortBy = MediaStore.Files.FileColumns.DATE_ADDED + " DESC"

        val cursor: Cursor? = ctx.getContentResolver()
            .query(MediaStore.Files.getContentUri("external"), projection, selection, selectionArgs, sortBy)
        val files: MutableList<SpecialFileInfo> = mutableListOf<SpecialFileInfo>()
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val dbFile = SpecialFileInfo()
                dbFile.specialFileType = Constants.FILE_TYPE_APK
                val colPath: Int = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                val tempStr: String? = cursor.getString(colPath)
                dbFile.specialFilePath = tempStr
                val colSize: Int = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)
                val colFullSize = cursor.getLong(colSize)
                val dbFileSize = CleaningHelper.getFormatSize(colFullSize.toDouble())
                dbFile.specialFileSize = dbFileSize
                Log.d(TAG, "getApkFileList: ${tempStr}")
                if (!tempStr.isNullOrEmpty()) {
                    val tempFile = File(tempStr.trim())
                    if (tempFile.isFile && tempFile.exists()) {
                        val colName: Int = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)
                        val tempName: String? = cursor.getString(colName)
                        if (tempName.isNullOrEmpty()) {
                            dbFile.specialFileName = tempFile.name
                            Log.d(TAG, "getApkFileList: tempFile: ${tempFile.name}")
                        } else {
                            dbFile.specialFileName = tempName
                            Log.d(TAG, "getApkFileList: DISPLAY_NAME: ${tempName}")
                        }
                        files.add(dbFile)
                    } else {
                        Log.e(TAG, "getApkFileList:  no such file: ${tempStr}")
                    }
                }
            }
            cursor.close()
        }
        return files
    }
}
