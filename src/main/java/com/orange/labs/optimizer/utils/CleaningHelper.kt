/*
 * Measures and deletes files for a storage cleaner, both in app-private data directories and on
 * shared external storage. Size properties walk directories recursively through
 * getAllFileSizeInPath or getFilterFilesSize, add up byte lengths, and pass the total to
 * getFormatSize to get a readable string. List properties go through getAllFileListInPath, which
 * appends bare file names to the shared fileList, so callers clear it first. Residual detection
 * treats each directory under externalDataPathRoot as a package name and checks it with
 * Utils.isInstalled. The delete functions remove regular files recursively but never remove
 * directories, and deleteSpecialFile also drops the matching MediaStore row.
 */
package com.orange.labs.optimizer.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import com.orange.labs.optimizer.model.Constants
import java.io.File
import java.math.BigDecimal

object CleaningHelper {
    private const val TAG = "CleaningHelper"
    /**
     * Base of the private data path, used twice by dataPathRoot.
     */
    private val DATA_PATH = Environment.getDataDirectory().path
    /**
     * Stored without a trailing separator; sdCardRoot adds one, but only when storage counts as
     * available.
     */
    private val SDCARD_ROOT = Environment.getExternalStorageDirectory().path
    /**
     * Shared accumulator for getAllFileListInPath. Every call appends to this one list and returns
     * the same object, so results from earlier listings remain until clearFileList clears it.
     */
    private var fileList: MutableList<String> = ArrayList()

    /**
     * Has a leading separator, so "<pkgdir>" + "/cache" + "/" forms the package's cache directory.
     */
    private const val CACHE_PATH = "/cache"
    private const val ANDROID_DATA = "/Android/data"

    /**
     * Extensions are matched with a case-sensitive endsWith on the file name, so "photo.JPG"
     * matches nothing. ".apk" is in both the junk and APK lists, and ".rm" is in both video and
     * audio, so such files count in both categories.
     */
    val JUNK_FILE_TYPE: Array<String> = arrayOf(".apk", ".log", ".tmp", ".temp", ".bak")
    val IMAGE_FILE_TYPE: Array<String> = arrayOf(".jpg", ".png", ".bmp")
    val VIDEO_FILE_TYPE: Array<String> = arrayOf(".mp4", ".3gp", ".avi", ".rm", ".rmvb", ".mpg", ".mpeg")
    val AUDIO_FILE_TYPE: Array<String> = arrayOf(".mp3", ".wma", ".wav", ".rm")
    val APK_FILE_TYPE: Array<String> = arrayOf(".apk")

    // The data directory appended to itself, e.g. "/data/data/"
    private val dataPathRoot: String
        get() {
            return "$DATA_PATH$DATA_PATH${File.separator}"
        }

    /**
     * Sums every file under dataPathRoot; if that directory is missing or unreadable the sum is 0,
     * which getFormatSize renders as "0.0 B".
     */
    val allAppDataSize: String
        get() = getFormatSize(getAllFileSizeInPath(dataPathRoot).toDouble())

    /**
     * Counts as available either when the storage is mounted or when primary storage is not
     * removable, whatever its reported state.
     */
    private val isExternalStorageAvailable: Boolean
        get() = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()

    /**
     * The empty result is not treated as "no path" by the helpers below: they append a separator
     * to "", turning it into "/", and scan from the filesystem root.
     */
    val sdCardRoot: String
        get() = if (isExternalStorageAvailable) "$SDCARD_ROOT${File.separator}" else ""

    val externalDataPathRoot: String
        get() {
            // Ends with a separator, so removing this prefix from a child's absolute path leaves
            // just the directory name.
            return if (isExternalStorageAvailable) "$SDCARD_ROOT$ANDROID_DATA${File.separator}" else ""
        }

    val allExternalDataSize: String
        get() = getFormatSize(getAllFileSizeInPath(externalDataPathRoot).toDouble())

    /**
     * Uses SDCARD_ROOT directly, so unlike the other external totals it is not gated by
     * isExternalStorageAvailable.
     */
    val allSDFileSize: String
        get() = getFormatSize(getAllFileSizeInPath(SDCARD_ROOT).toDouble())

    /**
     * Adds the DCIM and Pictures trees; sdCardRoot already ends with a separator, so the result is
     * "<root>/DCIM" and "<root>/Pictures".
     */
    val sdDCIMFileSize: String
        get() = getFormatSize((getAllFileSizeInPath("$sdCardRoot${Environment.DIRECTORY_DCIM}") + getAllFileSizeInPath("$sdCardRoot${Environment.DIRECTORY_PICTURES}")).toDouble())

    val allExternalImageFileSize: String
        get() = getFormatSize(getFilterFilesSize(sdCardRoot, IMAGE_FILE_TYPE).toDouble())

    /**
     * Returns the shared fileList itself (names only, no directories), or null when the root is
     * missing or unreadable; the list properties below behave the same way.
     */
    val allExternalImageFileList: List<String>?
        get() = getAllFileListInPath(sdCardRoot, IMAGE_FILE_TYPE)

    val allExternalVideoFileSize: String
        get() = getFormatSize(getFilterFilesSize(sdCardRoot, VIDEO_FILE_TYPE).toDouble())

    val allExternalVideoFileList: List<String>?
        get() = getAllFileListInPath(sdCardRoot, VIDEO_FILE_TYPE)

    val allExternalAudioFileSize: String
        get() = getFormatSize(getFilterFilesSize(sdCardRoot, AUDIO_FILE_TYPE).toDouble())

    val allExternalAudioFileList: List<String>?
        get() = getAllFileListInPath(sdCardRoot, AUDIO_FILE_TYPE)

    val allExternalApkFileSize: String
        get() = getFormatSize(getFilterFilesSize(sdCardRoot, APK_FILE_TYPE).toDouble())

    val allExternalApkFileList: List<String>?
        get() = getAllFileListInPath(sdCardRoot, APK_FILE_TYPE)

    /**
     * Files of at least Constants.FILE_LARGE_SIZE_LIMIT bytes, whatever their type.
     */
    val allExternalLargeFileSize: String
        get() = getFormatSize(File(sdCardRoot).walk().filter { it.isFile && it.length() >= Constants.FILE_LARGE_SIZE_LIMIT.toLong() }.sumOf { it.length() }.toDouble())

    val allExternalJunkFileSize: String
        get() = getFormatSize(getFilterFilesSize(sdCardRoot, JUNK_FILE_TYPE).toDouble())

    val allExternalJunkFileList: List<String>?
        get() = getAllFileListInPath(sdCardRoot, JUNK_FILE_TYPE)

    /**
     * With a null filter every file name under Android/data is listed, including those of
     * installed apps, unlike the residual size and delete functions, which skip installed
     * packages.
     */
    val allExternalResidualFileList: List<String>?
        get() = getAllFileListInPath(externalDataPathRoot, null)

    /**
     * No trailing separator; getCachePathByPkg appends "/cache/" to it.
     */
    private fun getDataPathByPkg(pkgName: String): String {
        return "$dataPathRoot$pkgName"
    }

    private fun getCachePathByPkg(pkgName: String): String {
        return getDataPathByPkg(pkgName) + CACHE_PATH + File.separator
    }

    private fun getCacheSizeByPkg(pkgName: String): Long {
        return getAllFileSizeInPath(getCachePathByPkg(pkgName))
    }

    /**
     * Adds the private cache size of each package returned by getPackageInfos; a cache directory
     * that cannot be read contributes 0. Returns raw bytes, while the external variant returns a
     * formatted string.
     */
    fun getAllAppCacheSize(context: Context): Long {
        var cacheSize: Long = 0
        val pkgInfos: List<PackageInfo> = getPackageInfos(context)
        if (pkgInfos.size > 0) {
            Log.d(TAG, "size: ${pkgInfos.size}")
            for (pkgInfo in pkgInfos) {
                cacheSize += getCacheSizeByPkg(pkgInfo.packageName)
            }
        }

        Log.d(TAG, "getAllAppCacheSize: $cacheSize")
        return cacheSize

    }

    /**
     * GET_UNINSTALLED_PACKAGES also asks for packages that were uninstalled but kept their data.
     */
    private fun getPackageInfos(context: Context): List<PackageInfo> {
        return context.packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES)
    }

    /**
     * Returns "" when storage is unavailable; externalDataPathRoot would be "" in that case as
     * well.
     */
    private fun getExternalDataPathByPkg(pkgName: String): String {
        return if (isExternalStorageAvailable) {
            externalDataPathRoot + pkgName
        } else {
            ""
        }
    }

    private fun getExternalCachePathByPkg(pkgName: String): String {
        return if (isExternalStorageAvailable) {
            getExternalDataPathByPkg(pkgName) + CACHE_PATH + File.separator
        } else {
            ""
        }
    }

    private fun getExternalCacheSizeByPkg(pkgName: String): Long {
        return getAllFileSizeInPath(getExternalCachePathByPkg(pkgName))
    }

    /**
     * Same loop as getAllAppCacheSize, but over "<Android/data>/<pkg>/cache/", and the total is
     * formatted before it is returned.
     */
    fun getAllExternalCacheSize(context: Context): String {
        var cacheSize: Long = 0
        val pkgInfos: List<PackageInfo> = getPackageInfos(context)
        if (pkgInfos.size > 0) {
            for (pkgInfo in pkgInfos) {
                cacheSize += getExternalCacheSizeByPkg(pkgInfo.packageName)
            }
        }

        Log.d(TAG, "getAllExternalCacheSize: $cacheSize")
        return getFormatSize(cacheSize.toDouble())

    }

    /**
     * Returns the app's own external files directory for the given type, or "" when storage is
     * unavailable or the context returns no directory.
     */
    private fun getExternalFilePathByType(context: Context, type: String): String {
        var path = ""
        if (isExternalStorageAvailable) {
            val filesDir = context.getExternalFilesDir(type)
            if (filesDir != null) {
                path = filesDir.path
                Log.d(TAG, "getExternalFilePathByType: $path")
            }
        }
        return path
    }

    /**
     * Recursive byte total: regular files add their length, subdirectories add their own recursive
     * total, and other entries are skipped. Example: a.txt of 100 bytes plus sub/b.txt of 50 gives
     * 150. A subdirectory that cannot be listed adds 0 to its parent.
     */
    private fun getAllFileSizeInPath(path: String): Long {
        var path = path
        var allSize: Long = 0
        // Normalizes the trailing separator; an empty path becomes "/".
        if (!path.endsWith(File.separator)) {
            path = path + File.separator
        }
        val file = File(path)
        if (file.exists() && file.isDirectory) {
            val files = file.listFiles()
            // listFiles returns null on an I/O error or when access is denied.
            if (files == null) {
                Log.d(TAG, "getAllFileSizeInPath: listFiles is NULL. ==> $file")
                return 0
            }
            for (f in files) {
                var fileSize: Long
                if (f.isFile) {
                    fileSize = f.length()
                } else if (f.isDirectory) {
                    fileSize = getAllFileSizeInPath(f.absolutePath)
                } else {
                    continue
                }

                allSize += fileSize
            }

            Log.d(TAG, "getAllFileSizeInPath= $allSize")
            return allSize

        } else {
            Log.d(TAG, "getAllFileSizeInPath: filePath not exists. --> $file")
            return 0
        }
    }

    /**
     * Loose files directly under Android/data always count; a directory counts with its full
     * recursive size only when its name is not an installed package.
     */
    private fun getAllUninstallResidualFileSize(context: Context): Long {
        var allSize: Long = 0
        val file = File(externalDataPathRoot)
        if (file.exists() && file.isDirectory) {
            val files = file.listFiles()
            if (files == null) {
                Log.d(TAG, "getAllUninstallResidualFileSize: listFiles is NULL. ==> $file")
                return 0
            }
            for (f in files) {
                var fileSize: Long
                if (f.isFile) {
                    fileSize = f.length()
                } else if (f.isDirectory) {
                    // For a child such as "<root>/Android/data/a.b", removing the prefix yields
                    // "a.b", which is then checked as a package name.
                    val pkgName: String = f.absolutePath.substring(externalDataPathRoot.length)
                    if (Utils.isInstalled(context, pkgName)) {
                        continue
                    } else {
                        Log.d(TAG, "getAllUninstallResidualFileSize: UninstallResidual: $pkgName")
                        fileSize = getAllFileSizeInPath(f.absolutePath)
                    }

                } else {
                    continue
                }

                allSize += fileSize
            }

            Log.d(TAG, "getAllUninstallResidualFileSize= $allSize")
            return allSize

        } else {
            Log.d(TAG, "getAllUninstallResidualFileSize: filePath not exists. --> $file")
            return 0
        }
    }

    /**
     * Must be called before each new listing, because getAllFileListInPath only ever appends.
     */
    fun clearFileList() {
        if (fileList.isNotEmpty()) {
            fileList.clear()
        }
    }

    /**
     * Adds matching file names from the whole tree to fileList and returns that same list. Nested
     * calls fill the same list, so their return values are discarded. A name is added once for
     * each suffix it matches, so overlapping suffixes such as ".gz" and ".tar.gz" add it twice,
     * unlike getFilterFilesSize, which stops at the first match.
     */
    fun getAllFileListInPath(path: String, filterType: Array<String>?): List<String>? {
        var path = path

        if (!path.endsWith(File.separator)) {
            path = path + File.separator
        }
        val file = File(path)
        if (file.exists() && file.isDirectory) {
            val files = file.listFiles()
            if (files == null) {
                Log.d(TAG, "getAllFileListInPath: listFiles is NULL. ==> $file")
                // Returns null even when fileList still holds entries from earlier calls;
                // unreadable subdirectories reach here only in nested calls, and that result is
                // ignored.
                return null
            }
            for (f in files) {

                if (f.isFile) {
                    if (filterType != null && filterType.isNotEmpty()) {
                        val fileName: String = f.name
                        for (fType in filterType) {
                            if (fileName.endsWith(fType)) {
                                fileList.add(f.name)
                            }
                        }
                    } else {
                        fileList.add(f.name)
                    }
                } else if (f.isDirectory) {
                    getAllFileListInPath(f.absolutePath, filterType)
                }

            }

            Log.d(TAG, "getAllFileListInPath= $fileList")
            return fileList

        } else {
            Log.d(TAG, "getAllFileListInPath: filePath not exists. --> $file")
            return null
        }
    }

    fun getAllExternalResidualFileSize(context: Context): String {
        return getFormatSize(getAllUninstallResidualFileSize(context).toDouble())
    }

    /**
     * Turns each residual package name into its external data path; when the root is missing the
     * name lookup returns null and this returns an empty list.
     */
    fun getUninstallResidualPackagesPath(context: Context): List<String> {
        val pkgNames = getUninstallResidualPackageNames(context)
        val pkgsPath: MutableList<String> = ArrayList()
        if (pkgNames != null && pkgNames.size > 0) {
            for (pkgName in pkgNames) {
                pkgsPath.add(getExternalDataPathByPkg(pkgName))
            }
        }
        return pkgsPath
    }

    /**
     * Only directories are considered here, so loose files under Android/data never appear as
     * residual packages.
     */
    private fun getUninstallResidualPackageNames(context: Context): List<String>? {
        val pkgNames: MutableList<String> = ArrayList()
        val file = File(externalDataPathRoot)
        if (file.exists() && file.isDirectory) {
            val files = file.listFiles()
            if (files == null) {
                Log.d(TAG, "getUninstallResidualPackageNames: listFiles is NULL. ==> $file")
                return null
            }
            for (f in files) {
                if (f.isDirectory) {
                    val pkgName: String = f.absolutePath.substring(externalDataPathRoot.length)
                    if (!Utils.isInstalled(context, pkgName)) {
                        Log.d(TAG, "getUninstallResidualPackageNames: -------$pkgName")
                        pkgNames.add(pkgName)
                    }
                }
            }

            return pkgNames

        } else {
            Log.d(TAG, "getUninstallResidualPackageNames: filePath not exists. --> $file")
            return null
        }
    }


    /**
     * Each file is counted at most once, because the loop breaks at the first matching suffix; a
     * null or empty filter counts every file below path.
     */
    private fun getFilterFilesSize(path: String, filterType: Array<String>?): Long {
        var path = path
        var allSize: Long = 0
        if (!path.endsWith(File.separator)) {
            path = path + File.separator
        }
        val file = File(path)
        if (file.exists() && file.isDirectory) {
            val files = file.listFiles()
            if (files == null) {
                Log.d(TAG, "getFilterFilesSize: listFiles is NULL. ==> $file")
                return 0
            }
            for (f in files) {
                if (f.isDirectory) {
                    allSize += getFilterFilesSize(f.absolutePath, filterType)
                    continue
                } else {
                    if (filterType != null && filterType.isNotEmpty()) {
                        val fileName: String = f.name
                        for (fType in filterType) {
                            if (fileName.endsWith(fType)) {
                                Log.d(TAG, "getFilterFilesSize: filter: $fileName")
                                allSize += f.length()
                                break
                            }
                        }
                    } else {
                        allSize += f.length()
                    }
                }

            }

            Log.d(TAG, "getAllFiles: allSize=$allSize")
            return allSize

        } else {
            Log.d(TAG, "getFilterFilesSize: filePath not exists. --> $file")
            return 0
        }
    }


    /**
     * Divides by 1024 at each step and stops at the first unit where the value is at least 1.
     * Below 1 KB the raw double is printed, e.g. 500.0 gives "500.0 B"; otherwise it is rounded
     * half-up to two places, e.g. 1536.0 gives kiloByte 1.5, megaByte < 1, so "1.50 KB". Values of
     * 1024 TB or more stay in TB.
     */
    fun getFormatSize(fileSize: Double): String {
        val kiloByte = fileSize / 1024
        if (kiloByte < 1) {
            return "$fileSize B"
        }

        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            // BigDecimal is built from the double's decimal string, so rounding applies to the
            // printed digits rather than to the exact binary value.
            return "${BigDecimal(kiloByte.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()} KB"
        }

        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            return "${BigDecimal(megaByte.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()} MB"
        }

        val teraBytes = gigaByte / 1024
        return if (teraBytes < 1) {
            "${BigDecimal(gigaByte.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()} GB"
        } else "${BigDecimal(teraBytes.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()} TB"
    }

    /**
     * Deletes every regular file below path, but the directories themselves remain; failures are
     * only logged and the caller gets no result.
     */
    private fun deleteFile(path: String) {
        var path = path
        Log.d(TAG, "deleteFile: $path")
        if (!path.endsWith(File.separator)) {
            path = path + File.separator
        }
        val file = File(path)
        if (file.exists() && file.isDirectory) {
            val files = file.listFiles()
            if (files == null) {
                Log.d(TAG, "deleteFile: listFiles is NULL. ==> $file")
                return
            }
            for (f in files) {
                if (f.isFile) {
                    if (f.delete()) {
                        Log.d(TAG, "deleteFile: OK! ")
                    } else {
                        Log.d(TAG, "deleteFile: Fail: ${f.absolutePath}")
                    }
                } else if (f.isDirectory) {
                    deleteFile(f.absolutePath)
                }
            }
        } else {
            Log.d(TAG, "deleteFile: filePath not exists. --> $file")
        }
    }

    /**
     * Loose files directly under Android/data are deleted whatever app they belong to; directories
     * of packages that are not installed are emptied through deleteFile.
     */
    fun deleteUninstallResidualFile(context: Context) {
        val file = File(externalDataPathRoot)
        if (file.exists() && file.isDirectory) {
            val files = file.listFiles()
            if (files == null) {
                Log.d(TAG, "deleteUninstallResidualFile: listFiles is NULL. ==> $file")
                return
            }
            for (f in files) {
                if (f.isFile) {
                    if (f.delete()) {
                        Log.d(TAG, "deleteUninstallResidualFile: OK! ")
                    } else {
                        Log.d(TAG, "deleteUninstallResidualFile: Fail: ${f.absolutePath}")
                    }
                } else if (f.isDirectory) {
                    val pkgName: String = f.absolutePath.substring(externalDataPathRoot.length)
                    if (Utils.isInstalled(context, pkgName)) {
                        continue
                    } else {
                        Log.d(TAG, "deleteUninstallResidualFile: UninstallResidual: $pkgName")
                        deleteFile(f.absolutePath)
                    }
                }
            }
        } else {
            Log.d(TAG, "deleteUninstallResidualFile: filePath not exists. --> $file")
        }
    }

    /**
     * A null or empty filter deletes every file below path. When a name matches two suffixes, the
     * second delete fails, since the file is already gone, and logs Fail.
     */
    fun deleteFileWithFilter(path: String, filterType: Array<String>?) {
        var path = path
        Log.d(TAG, "deleteFileWithFilter: $path")
        if (!path.endsWith(File.separator)) {
            path = path + File.separator
        }
        val file = File(path)
        if (file.exists() && file.isDirectory) {
            val files = file.listFiles()
            if (files == null) {
                Log.d(TAG, "deleteFileWithFilter: listFiles is NULL. ==> $file")
                return
            }
            for (f in files) {
                if (f.isFile) {
                    if (filterType != null && filterType.isNotEmpty()) {
                        val fileName: String = f.name
                        for (fType in filterType) {
                            if (fileName.endsWith(fType)) {
                                if (f.delete()) {
                                    Log.d(TAG, "deleteFileWithFilter: OK! $fileName")
                                } else {
                                    Log.d(TAG, "deleteFileWithFilter: Fail: ${f.absolutePath}")
                                }
                            }
                        }
                    } else {
                        if (f.delete()) {
                            Log.d(TAG, "deleteFileWithFilter: OK! ${f.name}")
                        } else {
                            Log.d(TAG, "deleteFileWithFilter: Fail: ${f.absolutePath}")
                        }
                    }
                } else if (f.isDirectory) {
                    deleteFileWithFilter(f.absolutePath, filterType)
                }
            }
        } else {
            Log.d(TAG, "deleteFileWithFilter: filePath not exists. --> $file")
        }
    }

    /**
     * Returns true only when the file is deleted; directories and missing paths return false.
     * After the delete, the MediaStore row whose DATA column equals filePath is removed for known
     * types; an unrecognized fileType skips this step.
     */
    fun deleteSpecialFile(context: Context, fileType: String, filePath: String): Boolean {
        var isSuccess = false
        Log.d(TAG, "deleteSpecialFile: $filePath")
        val file = File(filePath)
        if (file.exists() && file.isFile) {
            if (file.delete()) {
                Log.d(TAG, "deleteSpecialFile: OK! ")
                val contentResolver = context.contentResolver
                when (fileType) {
                    Constants.FILE_TYPE_IMAGE -> {
                        contentResolver.delete(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media.DATA + "=?",
                            arrayOf(filePath)
                        )
                    }
                    Constants.FILE_TYPE_VIDEO -> {
                        contentResolver.delete(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Video.Media.DATA + "=?",
                            arrayOf(filePath)
                        )
                    }
                    Constants.FILE_TYPE_AUDIO -> {
                        contentResolver.delete(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Audio.Media.DATA + "=?",
                            arrayOf(filePath)
                        )
                    }
                    // APK files are not in the image, video or audio tables, so the generic
                    // external Files table is used; large files use the same table.
                    Constants.FILE_TYPE_APK -> {
                        contentResolver.delete(
                            MediaStore.Files.getContentUri("external"),
                            MediaStore.Files.FileColumns.DATA + "=?",
                            arrayOf(filePath)
                        )
                    }
                    Constants.FILE_TYPE_LARGEFILE -> {
                        contentResolver.delete(
                            MediaStore.Files.getContentUri("external"),
                            MediaStore.Files.FileColumns.DATA + "=?",
                            arrayOf(filePath)
                        )
                    }
                }
                // Set once the file is deleted; the number of rows removed by
                // contentResolver.delete is not checked.
                isSuccess = true
            } else {
                Log.d(TAG, "deleteSpecialFile: Fail: ${file.absolutePath}")
            }
        } else {
            Log.d(TAG, "deleteSpecialFile: fileName not exists or not a file --> $file")
        }

        return isSuccess
    }
}
