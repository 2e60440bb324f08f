/*
 * Deletes one kind of data on a background thread, chosen by the first integer passed to execute,
 * then tells an optional listener that it has finished.
 */
package com.orange.labs.optimizer.framework

import android.content.Context
import android.os.AsyncTask

import com.orange.labs.optimizer.utils.CleaningHelper

import java.lang.ref.WeakReference

class CleanDataTask(context: Context, private val mListener: CleanDataListener?) : AsyncTask<Int, Void, Void>() {
    private val mContext: WeakReference<Context?> = WeakReference(context)

    override fun doInBackground(vararg param: Int?): Void? {

        val context: Context? = mContext.get()
        val cleanType = param[0]

        // Only 100, 101 and 103 start a deletion; any other code, or a null first argument,
        // matches no branch, so nothing is deleted but the listener is still called.
        when (cleanType) {
            100 -> // Clean junk trash
                CleaningHelper.deleteFileWithFilter(CleaningHelper.sdCardRoot, CleaningHelper.JUNK_FILE_TYPE)
            101 -> // Clean cache data
                CleaningHelper.deleteFileWithFilter(CleaningHelper.externalDataPathRoot, null)
            103 -> // Clean residual files
                CleaningHelper.deleteUninstallResidualFile(context!!)
        }

        return null
    }

    override fun onPostExecute(aVoid: Void?) {
        mListener?.onCleanDataCompleted()
    }

    /**
     * Callback interface
     */
    interface CleanDataListener {
        fun onCleanDataCompleted()
    }
}
