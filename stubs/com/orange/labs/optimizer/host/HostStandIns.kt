// Host stand-in for the phone's storage: external storage folder, StatFs figures, media provider.
package com.orange.labs.optimizer.host

import android.content.Context
import android.os.Environment
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import java.io.File

/**
 * Host stand-in: gives Robolectric what Android's system would give on a phone. The external
 * storage is the given folder, mounted; StatFs reports, for the data directory, the figures of the
 * real filesystem that holds the app's data; the media provider is MediaProviderStandIn.
 */
object HostStandIns {

    fun install(context: Context, externalStorage: File) {
        externalStorage.mkdirs()
        ShadowEnvironment.setExternalStorageDirectory(externalStorage.toPath())
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val disk = context.dataDir
        val block = ShadowStatFs.BLOCK_SIZE
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (disk.totalSpace / block).toInt(),
            (disk.freeSpace / block).toInt(), (disk.usableSpace / block).toInt())
        Robolectric.setupContentProvider(MediaProviderStandIn::class.java, "media")
    }
}
