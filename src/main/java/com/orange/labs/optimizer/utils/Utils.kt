/*
 * Stateless helpers that read the current device configuration, ask the package manager about apps
 * and activities, convert between pixels and density-independent units, and classify SIM operator
 * strings. Each method reads only the Context or strings it is given and keeps no state, so the
 * calls can be made in any order.
 */
package com.orange.labs.optimizer.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.view.View

import com.orange.labs.optimizer.R

object Utils {
    fun isTablet(context: Context): Boolean {
        val xlarge = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_XLARGE
        val large = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK == Configuration.SCREENLAYOUT_SIZE_LARGE
        return xlarge || large
    }

    fun isLandscape(context: Context): Boolean
    {
        return Configuration.ORIENTATION_LANDSCAPE == context.resources.configuration.orientation
    }

    fun isRTLDirection(context: Context): Boolean
    {
        return context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }

    fun isInstalled(c: Context, packageName: String): Boolean
    {
        var installed = false

        try
        {
            // getApplicationInfo throws NameNotFoundException for an unknown package, which leaves
            // installed at false.
            c.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            installed = true
        }
        catch (e: PackageManager.NameNotFoundException)
        {
            e.printStackTrace()
        }

        return installed
    }

    fun isEnabledByPkg(c: Context, packageName: String): Boolean
    {

        // The package manager gives no launch intent when the package is absent or has no
        // launchable activity, and both cases yield false.
        val launchIntent = c.packageManager.getLaunchIntentForPackage(packageName)


        return when
        {
            launchIntent != null -> true
            else -> false
        }
    }

    fun isEnabledByCls(c: Context, packageName: String, className: String): Boolean
    {
        val packageManager = c.packageManager
        val intent = Intent()

        // The intent names one explicit component, so any non-empty result means that activity
        // resolves.
        intent.setClassName(packageName, className)
        val list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL)

        return when
        {
            list.size > 0 -> true
            else -> false
        }
    }

    fun isEnabledByAction(context: Context, actionName : String): Boolean
    {
        val packageManager = context.packageManager
        val intent = Intent()

        intent.action = actionName
        val list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL)

        return when
        {
            list.size > 0 -> true
            else -> false
        }
    }

    fun px2dip(context: Context, pxValue: Float): Int {
        val scale: Float = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds half up for non-negative input: with pxValue 33 at
        // density 2.0, 16.5 + 0.5 gives 17.
        return (pxValue / scale + 0.5f).toInt()
    }

    fun dip2px(context: Context, dpValue: Float): Int {
        val scale: Float = context.resources.displayMetrics.density
        // Same rounding: with dpValue 10 at density 1.5, 15.0 + 0.5 truncates to 15.
        return (dpValue * scale + 0.5f).toInt()
    }

    fun getResourceId(c: Context, resourceName: String, resourceType: String): Int {
        // getIdentifier returns 0 when no resource of that name and type exists in this package.
        return c.resources.getIdentifier(resourceName, resourceType, c.packageName)
    }

    fun isChinaSim(simOperator: String?): Boolean {
        return when(simOperator){
            // Null or empty input is rejected before startsWith runs. Any other value counts only
            // if its first three characters are 460.
            null, "" -> false
            else -> simOperator.startsWith("460")
        }
    }

    fun isOrangeSim(context: Context , simOperator : String): Boolean
    {
        val orangeSims = context.resources.getStringArray(
            R.array.orange_sim_cards)

        // The match is exact and case-sensitive against each entry of the resource array.
        return orangeSims.toList().contains(simOperator)
    }

}
