/*
 * Deletes, on a background thread, the files in a given list that are marked as selected, all
 * under one file type, then notifies an optional listener. The listener gets no count or status,
 * only the signal that the loop has finished.
 */
package com.orange.labs.optimizer.framework

import android.content.Context
import android.os.AsyncTask
import android.util.Log

import com.orange.labs.optimizer.model.SpecialFileInfo
import com.orange.labs.optimizer.utils.CleaningHelper

import java.lang.ref.WeakReference

/**
 * Asynchronously delete the special file.
 */
class DeleteSpecialFileTask(context: Context, private val mListener: DeleteSpecialFileListener?, private val mFileInfos: List<SpecialFileInfo>, private val mFileType: String) : AsyncTask<Void, Void, Void>() {
    private val mContext: WeakReference<Context> = WeakReference(context)

    override fun doInBackground(vararg param: Void): Void? {
        val context: Context? = mContext.get()

        // Unselected entries are skipped, so a list with nothing selected deletes nothing but
        // still reaches the completion callback.
        for (fileInfo in mFileInfos) {
            if (fileInfo.isSelected) {
                Log.d(TAG, "doInBackground: " + fileInfo.specialFilePath!!)
                CleaningHelper.deleteSpecialFile(context!!, mFileType, fileInfo.specialFilePath!!)
            }
        }
        return null
    }

    override fun onPostExecute(aVoid: Void?) {
        mListener?.onDeleteSpecialFileCompleted()
    }

    companion object {
        private const val TAG = "DeleteSpecialFileTask"
    }

    interface DeleteSpecialFileListener {
        fun onDeleteSpecialFileCompleted()
    }
}
