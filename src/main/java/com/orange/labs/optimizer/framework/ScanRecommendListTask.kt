/*
 * Builds the recommend list on a background thread through DataListManager and passes it to an
 * optional listener on the main thread.
 */
package com.orange.labs.optimizer.framework

import android.content.Context
import android.os.AsyncTask

import com.orange.labs.optimizer.model.RecommendListItem
import com.orange.labs.optimizer.utils.DataListManager

import java.lang.ref.WeakReference

/**
 * Asynchronously get recommend list items to show
 */
class ScanRecommendListTask(context: Context, private val mListener: ScanRecommendListListener?) : AsyncTask<Void, Void, Void>() {
    private val mContext: WeakReference<Context> = WeakReference(context)
    /**
     * Stays null until doInBackground assigns it and is passed to the listener as it is, so the
     * callback takes a nullable list.
     */
    private var recommendListItems: List<RecommendListItem>? = null

    override fun doInBackground(vararg voids: Void?): Void? {
        val context: Context? = mContext.get()

        // Scan and get recommend list
        recommendListItems = DataListManager.getRecommendListData(context!!, true)
        return null
    }

    override fun onPostExecute(aVoid: Void?) {
        mListener?.onScanRecommendListCompleted(recommendListItems)
    }

    interface ScanRecommendListListener {
        fun onScanRecommendListCompleted(recommendListItems: List<RecommendListItem>?)
    }
}
