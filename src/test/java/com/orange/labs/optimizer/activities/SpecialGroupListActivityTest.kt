/*
 * Exercises the per-type file list that a cleanup tile opens. It checks how images, audio and APK
 * files are laid out and selected. It also checks that deleting selected files asks for
 * confirmation, reports RESULT_OK and makes the cleanup screen rescan. Files come from
 * TestDevice's storage, and each open settles the held tasks so the list is filled before it is
 * read.
 */
package com.orange.labs.optimizer.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.orange.labs.optimizer.R
import com.orange.labs.optimizer.TestDevice
import com.orange.labs.optimizer.model.Constants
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class SpecialGroupListActivityTest {

    @Before
    fun setUp() = TestDevice.setUp()

    /**
     * Settles after opening so the scan for the given type has filled the list.
     */
    private fun open(intent: Intent): SpecialGroupListActivity {
        val activity = Robolectric.buildActivity(SpecialGroupListActivity::class.java, intent).setup().get()
        TestDevice.settle()
        return activity
    }

    private fun open(type: String) = open(Intent().putExtra(BaseActivity.EXTRA_FILE_TYPE, type))

    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(R.id.special_group_list)

    /**
     * The delete control is taken as the second child of the layout's root, so the test depends on
     * that order.
     */
    private fun tapDelete(activity: Activity) {
        val screen = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        screen.getChildAt(1).performClick()
    }

    @Test
    fun imagesShowAsTwoColumnGridWhoseThumbnailTapTogglesSelection() {
        TestDevice.file("DCIM/a.png", 100)
        TestDevice.file("DCIM/b.jpg", 100)
        TestDevice.file("Music/s.mp3", 100)
        val activity = open(Constants.FILE_TYPE_IMAGE)

        assertEquals("IMAGE", activity.title)
        // Images use a two-column grid; the mp3 is left out, so only the png and the jpg are
        // listed.
        assertEquals(2, (list(activity).layoutManager as GridLayoutManager).spanCount)
        assertEquals(2, list(activity).adapter!!.itemCount)
        val row = TestDevice.row(list(activity), 0)
        val box = row.findViewById<CheckBox>(R.id.image_group_item_cbox)
        // Tapping the thumbnail toggles the checkbox: the first tap checks it, the second unchecks
        // it.
        row.findViewById<View>(R.id.image_group_item_icon).performClick()
        assertTrue(box.isChecked)
        row.findViewById<View>(R.id.image_group_item_icon).performClick()
        assertFalse(box.isChecked)
    }

    @Test
    fun audioApksAndLargeFilesShowAsRowsWithIconNameAndSizeWhereItApplies() {
        TestDevice.file("Music/s.mp3", 100)
        TestDevice.file("Download/g.apk", 2048)
        val audio = open(Constants.FILE_TYPE_AUDIO)
        // Non-image types use a plain linear list, not a grid.
        assertTrue(list(audio).layoutManager is LinearLayoutManager && list(audio).layoutManager !is GridLayoutManager)
        val audioRow = TestDevice.row(list(audio), 0)
        assertEquals("s.mp3", audioRow.findViewById<TextView>(R.id.file_group_item_txt).text.toString())
        // Audio rows hide the size text, and a tap anywhere on the row checks its box.
        assertEquals(View.GONE, audioRow.findViewById<View>(R.id.file_group_item_size_txt).visibility)
        audioRow.performClick()
        assertTrue(audioRow.findViewById<CheckBox>(R.id.file_group_item_cbox).isChecked)

        val apkRow = TestDevice.row(list(open(Constants.FILE_TYPE_APK)), 0)
        assertEquals("g.apk", apkRow.findViewById<TextView>(R.id.file_group_item_txt).text.toString())
        val size = apkRow.findViewById<TextView>(R.id.file_group_item_size_txt)
        // APK rows show the size, with 2048 bytes shown as 2.00 KB.
        assertEquals(View.VISIBLE, size.visibility)
        assertEquals("2.00 KB", size.text.toString())
    }

    @Test
    fun deleteRemovesJustTheSelectedFilesAndTheCleanupScreenRescans() {
        val first = TestDevice.file("DCIM/a.png", 1024)
        val second = TestDevice.file("DCIM/b.png", 2048)
        // first is made 60 s older than second, which fixes their order in the newest-first list.
        first.setLastModified(second.lastModified() - 60_000)
        val cleanup = Robolectric.buildActivity(CleanupActivity::class.java).setup().get()
        TestDevice.settle()
        val tiles = cleanup.findViewById<RecyclerView>(R.id.special_list)
        TestDevice.row(tiles, 0).performClick()
        val request = shadowOf(cleanup).nextStartedActivityForResult
        // Opening with the intent that the cleanup tile sent keeps the extras and request code of
        // the real flow.
        val activity = open(request.intent)

        // Newest first: the older file is the second thumbnail.
        TestDevice.row(list(activity), 1).findViewById<View>(R.id.image_group_item_icon).performClick()
        tapDelete(activity)
        // Cancelling the confirmation leaves both files.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue(first.exists() && second.exists())

        tapDelete(activity)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestDevice.settle()
        assertFalse(first.exists())
        assertTrue(second.exists())
        // Confirming deletes only a.png, sets RESULT_OK and closes the list.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)

        // Handing the result back to the cleanup screen makes it rescan, and the image tile then
        // holds only the 2048 bytes of b.png.
        shadowOf(cleanup).receiveResult(request.intent, Activity.RESULT_OK, null)
        TestDevice.settle()
        assertEquals("2.00 KB", TestDevice.row(tiles, 0).findViewById<TextView>(R.id.special_item_size).text.toString())
    }

    @Test
    fun deleteWithNothingSelectedOnlyToasts() {
        val file = TestDevice.file("Music/s.mp3", 100)
        // Not settled on purpose: the list is still loading when delete is tapped.
        val loading = Robolectric.buildActivity(SpecialGroupListActivity::class.java,
            Intent().putExtra(BaseActivity.EXTRA_FILE_TYPE, Constants.FILE_TYPE_AUDIO)).setup().get()
        tapDelete(loading)
        assertEquals("No file selected", ShadowToast.getTextOfLatestToast())
        TestDevice.settle()

        val activity = open(Constants.FILE_TYPE_AUDIO)
        tapDelete(activity)
        assertEquals("No file selected", ShadowToast.getTextOfLatestToast())
        // No confirmation dialog is shown at any point, and the file stays.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog())
        assertTrue(file.exists())
    }
}
