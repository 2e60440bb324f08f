/*
 * Exercises Utils and IntentUtils under Robolectric: SIM operator codes, dp and px conversion at a
 * fixed density, and screen traits taken from resource qualifiers. It also covers lookups in the
 * test app's own package manager and resources, and the intents built for settings screens and app
 * activities. Unknown packages, classes, actions and resource names are each expected to give
 * false, 0 or null rather than throw.
 */
package com.orange.labs.optimizer.utils

import android.content.Intent
import android.provider.Settings
import com.orange.labs.optimizer.activities.MainActivity
import com.orange.labs.optimizer.activities.PZSplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun simOperatorChecks() {
        // Null and empty codes are expected to be rejected without a crash. "46001" counts as
        // China but not as Orange, and "20801" counts as Orange only.
        assertFalse(Utils.isChinaSim(null))
        assertFalse(Utils.isChinaSim(""))
        assertTrue(Utils.isChinaSim("46001"))
        assertFalse(Utils.isChinaSim("20801"))
        assertTrue(Utils.isOrangeSim(app, "20801"))
        // A four-character prefix of the Orange code is expected not to match.
        assertFalse(Utils.isOrangeSim(app, "2080"))
        assertFalse(Utils.isOrangeSim(app, "46001"))
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun pixelConversionsRoundToNearest() {
        // At xhdpi the density is 2.0. So 45 px is 22.5 dp, expected as 23, and 44.9 px is 22.45
        // dp, expected as 22. Likewise 10.3 dp is 20.6 px, expected as 21, and 10.2 dp is 20.4 px,
        // expected as 20.
        assertEquals(23, Utils.px2dip(app, 45f))
        assertEquals(22, Utils.px2dip(app, 44.9f))
        assertEquals(21, Utils.dip2px(app, 10.3f))
        assertEquals(20, Utils.dip2px(app, 10.2f))
    }

    @Test
    fun screenChecksFollowTheConfiguration() {
        assertFalse(Utils.isTablet(app) || Utils.isLandscape(app) || Utils.isRTLDirection(app))
        // "ar" gives a right-to-left locale, "large" a tablet-sized screen and "land" the
        // landscape orientation, so all three checks turn true together.
        RuntimeEnvironment.setQualifiers("ar-large-land")
        assertTrue(Utils.isTablet(app) && Utils.isLandscape(app) && Utils.isRTLDirection(app))
        // Qualifiers without a leading plus replace the earlier ones, so "xlarge" alone is
        // expected to count as a tablet too.
        RuntimeEnvironment.setQualifiers("xlarge")
        assertTrue(Utils.isTablet(app))
    }

    @Test
    fun packageAndActivityChecks() {
        // The test app's own package and MainActivity stand for installed, enabled components; the
        // "com.gone" names stand for absent ones.
        assertTrue(Utils.isInstalled(app, app.packageName))
        assertFalse(Utils.isInstalled(app, "com.gone.app"))
        assertTrue(Utils.isEnabledByPkg(app, app.packageName))
        assertFalse(Utils.isEnabledByPkg(app, "com.gone.app"))
        assertTrue(Utils.isEnabledByCls(app, app.packageName, MainActivity::class.java.name))
        assertFalse(Utils.isEnabledByCls(app, app.packageName, "com.gone.Activity"))
        assertTrue(Utils.isEnabledByAction(app, Intent.ACTION_MAIN))
        assertFalse(Utils.isEnabledByAction(app, "com.gone.ACTION"))
        assertEquals(app.resources.getIdentifier("ic_warning", "drawable", app.packageName),
            Utils.getResourceId(app, "ic_warning", "drawable"))
        // An unknown name gives 0, the same value Resources.getIdentifier returns when nothing
        // matches.
        assertEquals(0, Utils.getResourceId(app, "no_such_icon", "drawable"))
    }

    @Test
    fun intentsCarryTheirTargetAndSingleTop() {
        val intents = listOf(IntentUtils.batteryUsageIntent, IntentUtils.dataUsageIntent,
            IntentUtils.storageSettingsIntent, IntentUtils.getIntentByCls(app, MainActivity::class.java))
        // Flags must equal SINGLE_TOP exactly, so any extra flag set by IntentUtils fails this
        // check.
        assertTrue(intents.all { it.flags == Intent.FLAG_ACTIVITY_SINGLE_TOP })
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, intents[0].action)
        // The data usage screen is reached by an explicit component, not by an action.
        assertEquals("com.android.settings", intents[1].component!!.packageName)
        assertEquals("com.android.settings.Settings\$DataUsageSummaryActivity", intents[1].component!!.className)
        assertEquals(Settings.ACTION_INTERNAL_STORAGE_SETTINGS, intents[2].action)
        assertEquals(MainActivity::class.java.name, intents[3].component!!.className)
        // For the app's own package, the launch intent is expected to point at the splash screen
        // rather than MainActivity; an unknown package gives null.
        assertEquals(PZSplashScreenActivity::class.java.name, IntentUtils.getIntentByPackage(app, app.packageName)!!.component!!.className)
        assertNull(IntentUtils.getIntentByPackage(app, "com.gone.app"))
    }
}
