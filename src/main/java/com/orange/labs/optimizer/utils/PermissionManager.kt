/*
 * Checks runtime permissions for an activity and, on the first permission not granted, asks the
 * system for the whole set.
 */
package com.orange.labs.optimizer.utils

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionManager {

    //check permissions, requesting them all if any is missing
    fun hasPermissions(activity: Activity, permissions: Array<out String>, requestCode: Int): Boolean {
        // An empty array skips the loop and returns true without asking for anything.
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // Requests every permission in the array, not only the missing one; the answer
                // arrives later through the activity's permission-result callback with
                // requestCode, so false means "not granted yet".
                ActivityCompat.requestPermissions(activity, permissions, requestCode)
                return false
            }
        }
        return true
    }
}
