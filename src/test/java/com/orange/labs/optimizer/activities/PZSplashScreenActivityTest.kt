/*
 * Checks that the launcher intent points at the splash screen, and that the splash hands over to
 * the main screen after two seconds, timed on the paused main looper.
 */
package com.orange.labs.optimizer.activities

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PZSplashScreenActivityTest {

    @Test
    fun launcherShowsSplashThenOpensMainScreenAfterTwoSeconds() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(PZSplashScreenActivity::class.java.name, launch.component!!.className)

        val splash = Robolectric.buildActivity(PZSplashScreenActivity::class.java, launch).setup().get()
        // At 1900 ms the delayed launch has not run yet, and the splash is still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertNull(shadowOf(splash).peekNextStartedActivity())
        assertFalse(splash.isFinishing)

        // 100 ms more brings the clock to 2000 ms, when the main screen starts and the splash
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
