// Host stand-in for the phone's launcher and touch screen: the app's start under Robolectric.
package com.orange.labs.optimizer.host

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * Host stand-in for the phone: starts the app under Robolectric from its launcher activity, as
 * Android would, then plays the taps given in the system property app.taps, comma-separated. A tap
 * names a text on the screen (or a view's id, or a dialog button's text), or is Back; a view that
 * is not clickable itself taps the nearest clickable view of its row. Each screen shown is drawn to
 * target/screens/.
 * External storage is the folder target/sdcard; the storage permissions are granted.
 */
fun main() {
    val result = JUnitCore().run(AppStart::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class AppStart {
    private class Screen(val controller: ActivityController<out Activity>, val requestCode: Int) {
        val activity: Activity get() = controller.get()
    }

    private val screens = ArrayList<Screen>()
    private var shots = 0

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        HostStandIns.install(app, File("target/sdcard").absoluteFile)
        SettingsStandIn.install(app)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION)
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        File("target/screens").apply { deleteRecursively(); mkdirs() }

        open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, -1)
        shot()
        follow(Duration.ofSeconds(2))
        for (tap in System.getProperty("app.taps", "").split(",").map { it.trim() }.filter { it.isNotEmpty() }) {
            println("Tap: $tap")
            tap(tap)
            follow(Duration.ofSeconds(1))
        }
    }

    private fun open(intent: android.content.Intent, requestCode: Int) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        screens.add(Screen(Robolectric.buildActivity(cls, intent).setup(), requestCode))
        settle(Duration.ofSeconds(1))
    }

    /**
     * Lets time pass, opens what the top screen started and closes it if it finished, then draws
     * the screen it comes to.
     */
    private fun follow(time: Duration) {
        settle(time)
        while (true) {
            val top = screens.last()
            val started = shadowOf(top.activity).nextStartedActivityForResult
            if (started != null && started.intent.component?.packageName == top.activity.packageName) {
                open(started.intent, started.requestCode)
            } else if (started != null) {
                println("Started outside the app: ${started.intent}")
            } else if (top.activity.isFinishing) {
                screens.remove(top)
                top.controller.pause().stop().destroy()
                if (screens.isEmpty()) return
                if (top.requestCode >= 0) {
                    shadowOf(screens.last().activity).callOnActivityResult(top.requestCode,
                        shadowOf(top.activity).resultCode, shadowOf(top.activity).resultIntent)
                }
                settle(time)
            } else {
                shot()
                return
            }
        }
    }

    private fun settle(time: Duration) {
        // Glide decodes on its own threads: give them a moment, then run what they posted.
        repeat(5) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(time.dividedBy(5))
        }
        ShadowToast.getTextOfLatestToast()?.let { println("Toast: $it"); ShadowToast.reset() }
    }

    private fun tap(target: String) {
        if (target == "Back") {
            screens.last().activity.onBackPressed()
            return
        }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        if (dialog != null && dialog.isShowing) {
            val button = listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE)
                .map { dialog.getButton(it) }.first { it.text.toString() == target }
            button.performClick()
            return
        }
        val root = screens.last().activity.window.decorView
        var view = find(root) { it is TextView && it.text.toString() == target || it.contentDescription?.toString() == target }
            ?: find(root) { it.id != View.NO_ID && it.resources.getResourceEntryName(it.id) == target }
            ?: error("Nothing on the screen reads $target")
        while (!view.hasOnClickListeners()) {
            val row = view.parent as ViewGroup
            view = find(row) { it.hasOnClickListeners() } ?: row
        }
        view.performClick()
    }

    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                find(view.getChildAt(i), match)?.let { return it }
            }
        }
        return null
    }

    private fun shot() {
        val activity = screens.last().activity
        draw(activity.window.decorView, activity.javaClass.simpleName)
        val dialog: AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()
        if (dialog != null && dialog.isShowing) draw(dialog.window!!.decorView, "dialog")
    }

    private fun draw(view: View, name: String) {
        // Check boxes are drawn as they are, not part way through their state animation.
        view.jumpDrawablesToCurrentState()
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(android.graphics.Canvas(bitmap))
        val file = File("target/screens/%02d-%s.png".format(++shots, name)).absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: $file")
    }
}
