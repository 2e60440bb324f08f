/*
 * Tests MediaStoreHelper's per-type lists and the tile sizes built from them. The first test
 * replaces the media provider with GivenRows, which answers every query with the same rows. All
 * five lists therefore get the same input, and the check is about which rows survive and how names
 * fall back. The second test uses real files in TestDevice's storage to check type, order and the
 * large-file threshold.
 */
package com.orange.labs.optimizer.utils

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import com.orange.labs.optimizer.TestDevice
import com.orange.labs.optimizer.framework.ScanSpecialListTask
import com.orange.labs.optimizer.model.Constants
import com.orange.labs.optimizer.model.SpecialListItem
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MediaStoreHelperTest {

    /** A media store holding the rows a test gives it, whether or not their files exist. */
    class GivenRows : ContentProvider() {
        override fun onCreate() = true
        /**
         * The uri, projection, selection and order are ignored, so every query returns all rows in
         * the order given.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DISPLAY_NAME))
                .apply { rows.forEach { addRow(it) } }
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    companion object {
        /**
         * Rows shared with the provider instance; the test sets them before it registers
         * GivenRows.
         */
        var rows: List<Array<Any?>> = emptyList()
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestDevice.setUp()

    @Test
    fun rowsWhoseFileIsMissingAreLeftOutAndNamesFallBackToTheFile() {
        val named = TestDevice.file("DCIM/a.jpg", 10).path
        val unnamed = TestDevice.file("DCIM/b.jpg", 20).path
        // Of these five rows, the one whose file is missing and the one with a null path are
        // dropped. The padded path still yields b.jpg, and blank or null names fall back to the
        // file name.
        rows = listOf(arrayOf(named, 10L, "Holiday"), arrayOf(unnamed, 20L, ""),
            arrayOf("$named.gone", 30L, "Gone"), arrayOf(" $unnamed ", 20L, null), arrayOf(null, 40L, "Pending"))
        // Registered under the media authority, so MediaStore queries reach GivenRows.
        Robolectric.setupContentProvider(GivenRows::class.java, "media")

        for (list in listOf(MediaStoreHelper.getImageMediaList(app), MediaStoreHelper.getVideoMediaList(app),
                MediaStoreHelper.getAudioMediaList(app), MediaStoreHelper.getApkFileList(app), MediaStoreHelper.getLargeFileList(app))) {
            assertEquals(listOf("Holiday", "b.jpg", "b.jpg"), list.map { it.specialFileName })
            assertEquals(listOf("10.0 B", "20.0 B", "20.0 B"), list.map { it.specialFileSize })
        }
        var tiles: List<SpecialListItem> = emptyList()
        ScanSpecialListTask(app, object : ScanSpecialListTask.ScanSpecialListListener {
            override fun onScanSpecialListCompleted(specialListItems: List<SpecialListItem>) { tiles = specialListItems }
        }).execute()
        TestDevice.settle()
        // Each tile sums the three rows kept in its list, 10 + 20 + 20 = 50 bytes.
        assertEquals(List(5) { "50.0 B" }, tiles.map { it.itemSize })
    }

    @Test
    fun listsHoldTheirTypeNewestFirstAndLargeFilesFrom20MbInclusive() {
        val old = TestDevice.file("DCIM/old.png", 10)
        // Made a minute older so that new.jpg must come first.
        old.setLastModified(old.lastModified() - 60_000)
        TestDevice.file("DCIM/new.jpg", 10)
        TestDevice.file("Music/s.mp3", 10)
        // Exactly 20 × 1024 × 1024 bytes counts as large; one byte less does not.
        TestDevice.file("Download/at-bound.bin", 20 * 1024 * 1024)
        TestDevice.file("Download/below-bound.bin", 20 * 1024 * 1024 - 1)

        assertEquals(listOf("new.jpg", "old.png"), MediaStoreHelper.getImageMediaList(app).map { it.specialFileName })
        assertEquals(listOf(Constants.FILE_TYPE_IMAGE), MediaStoreHelper.getImageMediaList(app).map { it.specialFileType }.distinct())
        assertEquals(listOf("s.mp3"), MediaStoreHelper.getAudioMediaList(app).map { it.specialFileName })
        assertEquals(listOf("at-bound.bin"), MediaStoreHelper.getLargeFileList(app).map { it.specialFileName })
    }
}
