/*
 * Checks StorageInfoUtil against disk figures registered with Robolectric's StatFs shadow for the
 * data directory, and against usage-access states set through the AppOps and permission shadows.
 * Each test sets this state first and then reads the util, so every assertion depends on the disk
 * or mode set just before it.
 */
package com.orange.labs.optimizer.utils

import android.Manifest
import android.app.AppOpsManager
import android.os.Environment
import android.os.Process
import androidx.core.content.ContextCompat
import com.orange.labs.optimizer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class StorageInfoUtilTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The expected HTML carries this color as a decimal Int, which is how string interpolation
     * prints it.
     */
    private val orange = ContextCompat.getColor(app, R.color.orange)

    /** Sizes in MB; 256 blocks of 4096 bytes make one MB. */
    private fun disk(totalMb: Int, availableMb: Int) =
        ShadowStatFs.registerStats(Environment.getDataDirectory(), totalMb * 256, availableMb * 256, availableMb * 256)

    @Test
    fun textIsInMbBelow1024MbAndInGbFromThere() {
        // 1024 MB total with 1 MB free leaves 1023 MB used, which still shows in MB. The total of
        // exactly 1024 MB already shows as 1.00 GB.
        disk(totalMb = 1024, availableMb = 1)
        assertEquals("<font color ='$orange'>1023.00</font> MB", StorageInfoUtil.getStorageUsedText(app))
        assertEquals("<font color ='$orange'>1.00</font> GB", StorageInfoUtil.getStorageTotalText(app))
        assertEquals("<font color ='$orange'>1.00</font> MB", StorageInfoUtil.getStorageAvailableText(app))
        // 10752 MB total less 512 MB free is 10240 MB used, which shows as 10.00 GB; the total
        // shows as 10.50 GB.
        disk(totalMb = 10 * 1024 + 512, availableMb = 512)
        assertEquals("<font color ='$orange'>10.00</font> GB", StorageInfoUtil.getStorageUsedText(app))
        assertEquals("<font color ='$orange'>10.50</font> GB", StorageInfoUtil.getStorageTotalText(app))
    }

    @Test
    fun usedAndAvailableShares() {
        // 30 of 64 MB used is 46.875%: the number method is expected to give 46 but the text 47%.
        // 34 of 64 free is 53.125%, expected as 53.
        disk(totalMb = 64, availableMb = 34)
        assertEquals(46, StorageInfoUtil.getStorageUsedNum())
        assertEquals(53, StorageInfoUtil.getStorageAvailable())
        assertEquals("<font color ='$orange'>47%</font>", StorageInfoUtil.getStorageUsedPercent(app))
    }

    @Test
    fun usageAccessFollowsAppOpsThenTheUsageStatsPermission() {
        val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
        fun mode(mode: Int) = appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, mode)
        mode(AppOpsManager.MODE_IGNORED)
        assertFalse(StorageInfoUtil.usageAccessGranted(app))
        mode(AppOpsManager.MODE_ALLOWED)
        assertTrue(StorageInfoUtil.usageAccessGranted(app))
        // With MODE_DEFAULT the answer falls back to the usage stats permission, which is not
        // granted until the next step, so the result is false.
        mode(AppOpsManager.MODE_DEFAULT)
        assertFalse(StorageInfoUtil.usageAccessGranted(app))
        shadowOf(app).grantPermissions(Manifest.permission.PACKAGE_USAGE_STATS)
        assertTrue(StorageInfoUtil.usageAccessGranted(app))
    }
}
