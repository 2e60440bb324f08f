/*
 * Tests CleaningHelper's size formatting and its two cleaning rules on files in TestDevice's
 * storage. Junk is chosen by file suffix anywhere under the storage root. Residual data is
 * whatever lies under Android/data outside the folders of installed packages.
 */
package com.orange.labs.optimizer.utils

import android.content.pm.PackageInfo
import com.orange.labs.optimizer.TestDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CleaningHelperTest {

    @Before
    fun setUp() = TestDevice.setUp()

    @Test
    fun formatSizeStepsThroughUnitsAndRoundsHalfUp() {
        // Below 1024 bytes the value keeps one decimal with the unit B; from 1024 on it is divided
        // by 1024 at each step up to TB and shown with two decimals.
        assertEquals("0.0 B", CleaningHelper.getFormatSize(0.0))
        assertEquals("1023.0 B", CleaningHelper.getFormatSize(1023.0))
        assertEquals("1.00 KB", CleaningHelper.getFormatSize(1024.0))
        assertEquals("1.50 KB", CleaningHelper.getFormatSize(1536.0))
        // 1024 × 1.005 bytes is 1.005 KB, shown as 1.01 KB because the half rounds up.
        assertEquals("1.01 KB", CleaningHelper.getFormatSize(1024 * 1.005))
        assertEquals("1.00 MB", CleaningHelper.getFormatSize(1048576.0))
        assertEquals("5.00 GB", CleaningHelper.getFormatSize(5368709120.0))
        assertEquals("2.00 TB", CleaningHelper.getFormatSize(2.0 * 1024 * 1024 * 1024 * 1024))
    }

    @Test
    fun junkFilterCountsAndDeletesOnlyJunkSuffixesInEverySubfolder() {
        // Five files with junk suffixes, 5 × 1000 = 5000 bytes in all.
        val junk = listOf("a.apk", "Download/b.log", "Download/x/c.tmp", "d.temp", "DCIM/e.bak")
            .map { TestDevice.file(it, 1000) }
        // g.logs and apk.jpg contain a junk word but do not end in a junk suffix, so they are
        // kept.
        val others = listOf("f.txt", "Download/g.logs", "DCIM/apk.jpg").map { TestDevice.file(it, 1000) }
        assertEquals(CleaningHelper.getFormatSize(5000.0), CleaningHelper.allExternalJunkFileSize)

        CleaningHelper.deleteFileWithFilter(CleaningHelper.sdCardRoot, CleaningHelper.JUNK_FILE_TYPE)
        assertTrue(junk.none { it.exists() })
        assertTrue(others.all { it.exists() })
        // Deleting removes the files but keeps their emptied folders.
        assertTrue(File(TestDevice.storage, "Download/x").isDirectory)
    }

    @Test
    fun residualFilesAreThoseOfPackagesNotInstalledAndLooseFiles() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.other.app" })
        val own = TestDevice.file("Android/data/${app.packageName}/cache/a", 1000)
        val other = TestDevice.file("Android/data/com.other.app/files/b", 1000)
        val gone = TestDevice.file("Android/data/com.gone.app/files/c", 2000)
        val loose = TestDevice.file("Android/data/loose.dat", 500)

        // The 2000 bytes in the uninstalled package's folder plus the 500-byte loose file give
        // 2500; the app's own package and the installed one add nothing.
        assertEquals(CleaningHelper.getFormatSize(2500.0), CleaningHelper.getAllExternalResidualFileSize(app))
        assertEquals(listOf(CleaningHelper.externalDataPathRoot + "com.gone.app"),
            CleaningHelper.getUninstallResidualPackagesPath(app))

        CleaningHelper.deleteUninstallResidualFile(app)
        assertFalse(gone.exists() || loose.exists())
        assertTrue(own.exists() && other.exists())
    }
}
