// Host stand-in for the phone's system Settings app: its package, activities and intent filters.
package com.orange.labs.optimizer.host

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.provider.Settings
import org.robolectric.Shadows.shadowOf

/**
 * Host stand-in: the system Settings app that a phone has, installed in the package manager as the
 * package com.android.settings with the screens the app opens: battery usage, internal storage and
 * data usage. Nothing is drawn for them; the start only sees them resolve and be started.
 */
object SettingsStandIn {
    private const val PACKAGE = "com.android.settings"

    /** Each activity of the package, with the action its intent filter answers, if any. */
    private val activities = mapOf(
        "$PACKAGE.Settings\$PowerUsageSummaryActivity" to Intent.ACTION_POWER_USAGE_SUMMARY,
        "$PACKAGE.Settings\$StorageDashboardActivity" to Settings.ACTION_INTERNAL_STORAGE_SETTINGS,
        "$PACKAGE.Settings\$DataUsageSummaryActivity" to null,
    )

    fun install(context: Context) {
        val application = ApplicationInfo().apply { packageName = PACKAGE }
        val pm = shadowOf(context.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = PACKAGE; applicationInfo = application })
        for ((name, action) in activities) {
            pm.addOrUpdateActivity(ActivityInfo().also {
                it.packageName = PACKAGE; it.name = name; it.applicationInfo = application
            })
            if (action != null) {
                pm.addIntentFilterForActivity(ComponentName(PACKAGE, name),
                    IntentFilter(action).apply { addCategory(Intent.CATEGORY_DEFAULT) })
            }
        }
    }
}
