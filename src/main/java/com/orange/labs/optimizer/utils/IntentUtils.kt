/*
 * Builds intents that open system screens: battery usage, data usage and storage settings, an
 * app's own activity, or another package's launcher. isIntentAvailable checks whether any activity
 * resolves an intent. It is a lambda property, so it is called as isIntentAvailable(context,
 * intent). The getters build a new Intent on each access. Every helper except getIntentByPackage
 * sets FLAG_ACTIVITY_SINGLE_TOP.
 */
package com.orange.labs.optimizer.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings

object IntentUtils {

    /**
     * Check if an intent/action available
     * @param context -- context
     * @param intent  -- intent to check
     * @return boolean
     */
    val isIntentAvailable = { context: Context, intent: Intent -> context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size > 0 }

    /**
     * Get battery usage intent
     */
    val batteryUsageIntent: Intent
        get() = getIntentByAction(Intent.ACTION_POWER_USAGE_SUMMARY)

    /**
     * Get data usage intent
     */
    val dataUsageIntent: Intent
        get() = getIntentByPkgCls("com.android.settings", "com.android.settings.Settings\$DataUsageSummaryActivity")

    /**
     * Get storage intent
     */
    val storageSettingsIntent: Intent
        get() = getIntentByAction(Settings.ACTION_INTERNAL_STORAGE_SETTINGS)


    private fun getIntentByAction(actionName: String): Intent {
        val intent = Intent()
        intent.action = actionName
        // Assigning flags replaces any flags already set rather than adding to them.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        return intent
    }

    private fun getIntentByPkgCls(pkgName: String, clsName: String): Intent {
        val intent = Intent()
        intent.setClassName(pkgName, clsName)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        return intent
    }

    fun getIntentByCls(context: Context, cls: Class<*>): Intent {
        val intent = Intent(context, cls)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        return intent
    }

    /**
     * Returns null when the package has no launchable activity, so callers must handle a null
     * intent.
     */
    fun getIntentByPackage(context: Context, packageName: String): Intent? {
        return context.packageManager.getLaunchIntentForPackage(packageName)
    }
}
