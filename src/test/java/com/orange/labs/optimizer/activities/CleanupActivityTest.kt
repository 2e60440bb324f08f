/*
 * Drives the cleanup screen on the simulated device. Each test writes files under TestDevice's
 * storage folder, opens the activity, and calls TestDevice.settle so the held scan tasks run and
 * the rows show sizes. The helpers read the three recommend rows (junk, app data, residual files)
 * and run a clean by tapping a row's button and then a dialog button.
 */
package com.orange.labs.optimizer.activities

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Environment
import android.provider.Settings
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.orange.labs.optimizer.R
import com.orange.labs.optimizer.TestDevice
import com.orange.labs.optimizer.model.Constants
import com.orange.labs.optimizer.utils.DataListManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class CleanupActivityTest {

    @Before
    fun setUp() = TestDevice.setUp()

    /**
     * setup() takes the activity to resumed, but the scans it starts stay queued until
     * TestDevice.settle.
     */
    private fun open(): CleanupActivity = Robolectric.buildActivity(CleanupActivity::class.java).setup().get()

    private fun text(list: RecyclerView, position: Int, id: Int) =
        TestDevice.row(list, position).findViewById<TextView>(id).text.toString()

    private fun recommendSizes(activity: Activity) =
        (0..2).map { text(activity.findViewById(R.id.recommend_list), it, R.id.recommend_item_size) }

    /**
     * row picks the recommend row and button picks the dialog button; settling afterwards runs the
     * delete and the rescan it triggers before any size is read.
     */
    private fun clean(activity: Activity, row: Int, button: Int) {
        TestDevice.row(activity.findViewById(R.id.recommend_list), row).findViewById<TextView>(R.id.recommend_item_btn).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        TestDevice.settle()
    }

    @Test
    fun refusedPermissionsShowWarningWhoseOkLeaves() {
        // Called again so that this test starts with storage access denied, which makes the
        // activity ask for it.
        TestDevice.setUp(grant = false)
        val activity = open()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION),
            request.requestedPermissions.toList())

        // Delivers a refusal for both permissions the activity asked for.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        TestDevice.settle()
        // After settling, the rows still hold their placeholder, so a refusal loads no sizes.
        assertEquals(List(3) { "Scanning…" }, recommendSizes(activity))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Storage access is needed to scan and clean files.", shadowOf(dialog).message.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestDevice.settle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun grantedPermissionsLoadData() {
        TestDevice.setUp(grant = false)
        TestDevice.file("Download/a.log", 1024)
        val activity = open()
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        TestDevice.settle()
        // a.log is junk by its suffix, so once access is granted and the scan runs, the first row
        // shows its 1024 bytes.
        assertEquals("1.00 KB", recommendSizes(activity)[0])
        assertFalse(activity.isFinishing)
    }

    @Test
    fun storageSummaryShowsUsedShareAndOpensStorageSettings() {
        // 10 GB in all, 2.5 GB available
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2621440, 655360, 655360)
        val activity = open()
        TestDevice.settle()

        // Used is total minus available, 10 - 2.5 = 7.5 GB, which is 75 out of 100 on the bar and
        // in the label.
        assertEquals(75, activity.findViewById<ProgressBar>(R.id.storage_p_bar).progress)
        assertEquals("75%", activity.findViewById<TextView>(R.id.p_bar_percent_txt).text.toString())
        val usedTotal = activity.findViewById<TextView>(R.id.txt_used_total)
        assertEquals("7.50 GB used, 10.00 GB total >", usedTotal.text.toString())
        usedTotal.performClick()
        // Tapping the used/total label opens the system storage settings.
        assertEquals(Settings.ACTION_INTERNAL_STORAGE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun recommendRowsShowScanningThenSizesOfJunkAppDataAndResidualFiles() {
        // Junk by suffix: a.log, b.tmp in a subfolder and c.apk, 1024 + 1024 + 2048 = 4096 bytes;
        // notes.txt is not junk.
        TestDevice.file("Download/a.log", 1024)
        TestDevice.file("Download/deep/b.tmp", 1024)
        TestDevice.file("c.apk", 2048)
        TestDevice.file("Download/notes.txt", 5000)
        // Both Android/data files count in the second row, 3072 + 4096 = 7168 bytes; only
        // left.dat, whose package is not installed, counts in the third row.
        TestDevice.file("Android/data/com.orange.labs.optimizer/files/kept.dat", 3072)
        TestDevice.file("Android/data/com.gone.app/files/left.dat", 4096)
        val activity = open()
        // Before settling, the queued scans have not run, so every row shows its placeholder.
        assertEquals(List(3) { "Scanning…" }, recommendSizes(activity))

        TestDevice.settle()
        assertEquals(listOf("4.00 KB", "7.00 KB", "4.00 KB"), recommendSizes(activity))
    }

    @Test
    fun cleaningAskFirstThenDeletesJustItsRowsFilesAndReloads() {
        val junk = TestDevice.file("Download/a.log", 1024)
        val notes = TestDevice.file("Download/notes.txt", 5000)
        val kept = TestDevice.file("Android/data/com.orange.labs.optimizer/files/kept.dat", 3072)
        val left = TestDevice.file("Android/data/com.gone.app/files/left.dat", 4096)
        val activity = open()
        TestDevice.settle()

        // Cancelling the confirmation deletes nothing.
        clean(activity, 0, DialogInterface.BUTTON_NEGATIVE)
        assertTrue(junk.exists())

        // Confirming deletes only the junk-suffixed file, and the rescan empties the first row
        // while the others keep their sizes.
        clean(activity, 0, DialogInterface.BUTTON_POSITIVE)
        assertFalse(junk.exists())
        assertTrue(notes.exists())
        assertEquals(listOf("0.0 B", "7.00 KB", "4.00 KB"), recommendSizes(activity))

        // Cleaning residual files removes the uninstalled package's folder but keeps this app's
        // own data, so the second row drops to the 3.00 KB of kept.dat.
        clean(activity, 2, DialogInterface.BUTTON_POSITIVE)
        assertFalse(left.exists())
        assertTrue(kept.exists())
        assertEquals(listOf("0.0 B", "3.00 KB", "0.0 B"), recommendSizes(activity))

        clean(activity, 1, DialogInterface.BUTTON_POSITIVE)
        assertFalse(kept.exists())
        assertEquals(listOf("0.0 B", "0.0 B", "0.0 B"), recommendSizes(activity))
    }

    @Test
    fun specialTilesSumTheirFilesAndOpenTheirType() {
        TestDevice.file("DCIM/a.jpg", 2048)
        TestDevice.file("Movies/v.mp4", 1024)
        TestDevice.file("Music/s.mp3", 3072)
        TestDevice.file("Download/g.apk", 1024)
        // Exactly 20 × 1024 × 1024 bytes, the smallest size that still counts as a large file.
        TestDevice.file("Download/big.bin", 20 * 1024 * 1024)
        val activity = open()
        TestDevice.settle()

        val tiles = activity.findViewById<RecyclerView>(R.id.special_list)
        assertEquals(listOf("Images", "Videos", "Audio", "APKs", "Large files"), (0..4).map { text(tiles, it, R.id.special_item_name) })
        assertEquals(listOf("2.00 KB", "1.00 KB", "3.00 KB", "1.00 KB", "20.00 MB"), (0..4).map { text(tiles, it, R.id.special_item_size) })
        // DataListManager reports the same sizes the tiles show, which checks the data behind them
        // directly.
        assertEquals(listOf("2.00 KB", "1.00 KB", "3.00 KB", "1.00 KB", "20.00 MB"), DataListManager.getSpecialListData(activity, true).map { it.itemSize })

        // The first tile opens the image list for a result, with the image type in the extras and
        // REQ_CODE_IMAGE as the request code.
        TestDevice.row(tiles, 0).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SpecialGroupListActivity::class.java.name, started.intent.component!!.className)
        assertEquals(Constants.FILE_TYPE_IMAGE, started.intent.getStringExtra(BaseActivity.EXTRA_FILE_TYPE))
        assertEquals(BaseActivity.REQ_CODE_IMAGE, started.requestCode)
    }
}
