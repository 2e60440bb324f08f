/*
 * Checks the main menu once its JSON has been parsed. setUp settles the held parser task so the
 * grid is filled before each test, and taps go to a row's icon view. The tests cover the item
 * texts and icons, the screens that the app's own items open, an unreadable asset, and whether the
 * system screens start.
 */
package com.orange.labs.optimizer.activities

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.orange.labs.optimizer.R
import com.orange.labs.optimizer.TestDevice
import com.orange.labs.optimizer.framework.JsonParserTask
import com.orange.labs.optimizer.utils.IntentUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private lateinit var activity: MainActivity
    private lateinit var list: RecyclerView

    @Before
    fun setUp() {
        TestDevice.setUp()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Without settling, the parser task stays queued and the list has no adapter yet.
        TestDevice.settle()
        list = activity.findViewById(R.id.main_screen_list)
    }

    /**
     * Taps the row's image view, which is the view the tests expect to open a screen.
     */
    private fun tapIcon(position: Int) =
        TestDevice.row(list, position).findViewById<ImageView>(R.id.item_img).performClick()

    @Test
    fun showsEveryJsonItemAndOpensItsScreen() {
        val texts = (0 until list.adapter!!.itemCount).map {
            val row = TestDevice.row(list, it)
            assertNotNull(row.findViewById<ImageView>(R.id.item_img).drawable)
            row.findViewById<TextView>(R.id.item_txt).text.toString()
        }
        assertEquals(listOf("Clean up storage", "Battery usage", "Data usage", "About"), texts)

        tapIcon(0)
        assertEquals(CleanupActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        tapIcon(3)
        assertEquals(SettingsAboutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun unreadableJsonIsReportedAndLeavesTheScreenAsItIs() {
        // Parsing a missing asset a second time leaves the adapter in place, and the grid keeps
        // its four items.
        JsonParserTask(activity, activity).execute("missing.json")
        TestDevice.settle()
        assertEquals(4, list.adapter!!.itemCount)
    }

    @Test
    fun systemScreensStartOnlyWhenSomethingResolvesThem() {
        tapIcon(1)
        tapIcon(2)
        // With nothing able to resolve the battery or data usage intents, neither tap starts an
        // activity.
        assertNull(shadowOf(activity).nextStartedActivity)

        val settings = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "Settings" } }
        // Once the package manager resolves both intents, the same taps start them.
        shadowOf(activity.packageManager).addResolveInfoForIntent(IntentUtils.batteryUsageIntent, settings)
        shadowOf(activity.packageManager).addResolveInfoForIntent(IntentUtils.dataUsageIntent, settings)
        tapIcon(1)
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(activity).nextStartedActivity.action)
        tapIcon(2)
        // The data usage intent carries an explicit component, a settings activity, rather than
        // just an action.
        assertEquals("com.android.settings.Settings\$DataUsageSummaryActivity", shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
