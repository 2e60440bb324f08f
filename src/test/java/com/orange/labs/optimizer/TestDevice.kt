package com.orange.labs.optimizer

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.orange.labs.optimizer.host.HostStandIns
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.io.File
import java.nio.file.Files
import java.time.Duration

/**
 * The phone the tests run on: the host stand-ins, an emptied external storage folder, the storage
 * permissions granted, and AsyncTask work held until settle() runs it.
 */
object TestDevice {
    /** One folder for the whole run, as CleaningHelper keeps the first external storage path it sees. */
    val storage: File by lazy { Files.createTempDirectory("sdcard").toFile() }
    private val pending = ArrayList<Runnable>()

    fun setUp(grant: Boolean = true) {
        storage.deleteRecursively()
        val app = RuntimeEnvironment.getApplication()
        HostStandIns.install(app, storage)
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION)
        if (grant) shadowOf(app).grantPermissions(*permissions) else shadowOf(app).denyPermissions(*permissions)
        pending.clear()
        ShadowPausedAsyncTask.overrideExecutor { pending.add(it) }
    }

    fun file(path: String, size: Int): File =
        File(storage, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }

    /** Runs the background work, and the work it starts, then lets a second pass on the main thread. */
    fun settle() {
        do {
            while (pending.isNotEmpty()) pending.removeAt(0).run()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        } while (pending.isNotEmpty())
    }

    fun row(list: RecyclerView, position: Int): View = list.findViewHolderForAdapterPosition(position)!!.itemView
}
