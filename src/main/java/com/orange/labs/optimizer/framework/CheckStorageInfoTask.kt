/*
 * Reads storage usage figures off the main thread and hands them to an optional listener when it
 * is done. doInBackground fills four fields from StorageInfoUtil, and onPostExecute, which
 * AsyncTask then runs on the main thread, passes them on in one callback.
 */
package com.orange.labs.optimizer.framework

import android.content.Context
import android.os.AsyncTask

import com.orange.labs.optimizer.utils.StorageInfoUtil

import java.lang.ref.WeakReference

/**
 * Asynchronously check the storage info.
 */
class CheckStorageInfoTask(context: Context, private val mListener: CheckStorageInfoListener?) : AsyncTask<Void, Void, Void>() {
    /**
     * Held weakly so that a pending task does not keep the Context alive; it is read once, at the
     * start of doInBackground.
     */
    private val mContext: WeakReference<Context?> = WeakReference(context)
    private var storageUsedNum = 0
    private var storageUsedPercent: String? = null
    private var storageUsedTxt: String? = null
    private var storageTotalTxt: String? = null

    protected override fun doInBackground(vararg voids: Void): Void? {
        val context = mContext.get()

        storageUsedNum = StorageInfoUtil.getStorageUsedNum()
        storageUsedPercent = StorageInfoUtil.getStorageUsedPercent(context!!)
        storageUsedTxt = StorageInfoUtil.getStorageUsedText(context)
        storageTotalTxt = StorageInfoUtil.getStorageTotalText(context)

        return null
    }

    protected override fun onPostExecute(aVoid: Void?) {
        // AsyncTask skips this method if the task was cancelled, so in that case the listener is
        // not called.
        mListener?.onCheckStorageInfoCompleted(storageUsedNum, storageUsedPercent, storageUsedTxt, storageTotalTxt)
    }

    interface CheckStorageInfoListener {
        fun onCheckStorageInfoCompleted(storageUsedNum: Int,
                                        storageUsedPercent: String?,
                                        storageUsedTxt: String?,
                                        storageTotalTxt: String?)
    }
}
