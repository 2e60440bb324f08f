/*
 * Reports space on the data partition: total, available, and used (total minus available), as
 * whole-number percents and as display strings with font markup. Each getter builds a fresh
 * StatFs, so every figure is read at the moment of the call, and percent methods read numerator
 * and denominator separately. On an exception a getter returns -1. It also checks usage-stats
 * access through AppOpsManager.
 */
package com.orange.labs.optimizer.utils

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.os.StatFs
import androidx.core.content.ContextCompat
import com.orange.labs.optimizer.R
import java.text.DecimalFormat

object StorageInfoUtil {
    /**
     * Used space is derived from two separate StatFs reads, not read directly.
     */
    private fun getInternalUsedSpace(): Long {
        return try {
            getInternalTotalSpace() -getInternalAvailableSpace()

        } catch (e: Exception) {
            // Any exception from either read is printed and turned into -1.
            e.printStackTrace()
            -1

        }
    }

    private fun getInternalTotalSpace(): Long {
        return try {
            // Environment.getDataDirectory() is the partition holding app data; restat refreshes
            // the figures for that same path.
            val statFs = StatFs(Environment.getDataDirectory().path)
            statFs.restat(Environment.getDataDirectory().path)
            statFs.totalBytes

        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }

    private fun getInternalAvailableSpace(): Long {
        return try {
            val statFs = StatFs(Environment.getDataDirectory().path)
            statFs.restat(Environment.getDataDirectory().path)
            // availableBytes counts space usable by apps, which can be less than the raw free
            // space.
            statFs.availableBytes

        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }

    //get percentage of used space
    fun getStorageUsedNum(): Int {
        // Integer arithmetic truncates, e.g. 37 GiB used of 64 GiB gives 100*37/64 = 57, not 58.
        return ((100 * getInternalUsedSpace()) / getInternalTotalSpace()).toInt()
    }

    //get percentage of available space
    fun getStorageAvailable(): Int {
        return ((100 * getInternalAvailableSpace()) / getInternalTotalSpace()).toInt()
    }

    //format text fot the used space
    fun getStorageUsedText(context: Context): String {
        return formatText(context, getInternalUsedSpace())
    }

    //format text fot the total space
    fun getStorageTotalText(context: Context): String {
        return formatText(context, getInternalTotalSpace())
    }

    //format text fot the available space
    fun getStorageAvailableText(context: Context): String {
        return formatText(context, getInternalAvailableSpace())
    }

    private fun formatText(context: Context, storageBytes:Long): String{
        val decimalFormat = DecimalFormat("#.00")
        // Integer division keeps whole MiB only, e.g. 1,600,000,000 bytes becomes 1525 MiB.
        val mb = storageBytes/1024/1024
        // Below 1024 MiB the value shows as MB with two decimals, e.g. 512 gives "512.00".
        if (mb < 1024) {
            var txt = "<font color ='${ContextCompat.getColor(context, R.color.orange)}'>${decimalFormat.format(mb.toFloat())}</font>"
            txt += context.resources.getString(R.string.storage_unit_mb)
            return txt
        }
        // From 1024 MiB up it shows as GB, e.g. 1536 MiB gives 1.5 and "1.50".
        val gb = mb.toFloat()/1024
        // The number goes inside a font tag whose color is the resource color as a decimal int;
        // the unit text follows outside the tag.
        var txt = "<font color ='${ContextCompat.getColor(context, R.color.orange)}'>${decimalFormat.format(gb)}</font>"
        txt += context.resources.getString(R.string.storage_unit_gb)
        return txt
    }

    //get percentage of the used space
    fun getStorageUsedPercent(context: Context): String {
        val decimalFormat = DecimalFormat("##%")
        // The "##%" pattern multiplies by 100 and rounds to a whole percent, e.g. 0.578 becomes
        // "58%".
        return "<font color ='${ContextCompat.getColor(context, R.color.orange)}'>${decimalFormat.format(getInternalUsedSpace().toFloat()/getInternalTotalSpace())}</font>"
    }

    //check usage access permission
    fun usageAccessGranted(context: Context): Boolean {
        var isGranted = false
        val appOps: AppOpsManager? = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        if (appOps != null) {
            // checkOpNoThrow returns the mode of the usage-stats op for this app's uid and
            // package.
            val state = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(),
                    context.packageName)
            isGranted = when (state) {
                // MODE_DEFAULT defers to the normal permission check, so PACKAGE_USAGE_STATS
                // decides; any other mode grants access only when it is MODE_ALLOWED.
                AppOpsManager.MODE_DEFAULT -> context.checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED
                else -> state == AppOpsManager.MODE_ALLOWED
            }

        }
        return isGranted
    }
}
