/*
 * Holds the intent extra key and the request codes that activities use to launch file-type screens
 * and match their results.
 */
package com.orange.labs.optimizer.activities

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity(){

    companion object{
        val EXTRA_FILE_TYPE = "FILE_TYPE"
        val REQ_CODE_IMAGE = 0xc9
        val REQ_CODE_VIDEO = 0xca
        val REQ_CODE_AUDIO = 0xcb
        val REQ_CODE_APK = 0xcc
        val REQ_CODE_LARGEFILE = 0xcd
    }
}
