/*
 * Loads, off the main thread, the list of files of one type from MediaStoreHelper and passes the
 * list and the type to an optional listener. The type is the first string given to execute.
 * doInBackground stores the type and the matching list in fields, and onPostExecute reads both
 * back on the main thread.
 */
package com.orange.labs.optimizer.framework

import android.content.Context
import android.os.AsyncTask

import com.orange.labs.optimizer.model.Constants
import com.orange.labs.optimizer.model.SpecialFileInfo
import com.orange.labs.optimizer.utils.MediaStoreHelper

import java.lang.ref.WeakReference

/**
 * Asynchronously get special file info list to show file info in special list.
 */
class GetSpecialFileInfoListTask(context: Context, private val mListener: GetSpecialFileInfoListListener?) : AsyncTask<String, Void, Void>() {
    private val mContext: WeakReference<Context> = WeakReference(context)
    /**
     * Starts empty, so a type that matches no branch below reaches the listener as an empty list
     * rather than null.
     */
    private var fileInfoList: List<SpecialFileInfo> = ArrayList()
    private var mFileType: String? = Constants.FILE_TYPE_IMAGE

    override fun doInBackground(vararg param: String): Void? {
        val context: Context? = mContext.get()

        // Get the special file info list
        mFileType = param[0]
        when (mFileType) {
            Constants.FILE_TYPE_IMAGE -> fileInfoList = MediaStoreHelper.getImageMediaList(context!!)
            Constants.FILE_TYPE_VIDEO -> fileInfoList = MediaStoreHelper.getVideoMediaList(context!!)
            Constants.FILE_TYPE_AUDIO -> fileInfoList = MediaStoreHelper.getAudioMediaList(context!!)
            Constants.FILE_TYPE_APK -> fileInfoList = MediaStoreHelper.getApkFileList(context!!)
            Constants.FILE_TYPE_LARGEFILE -> fileInfoList = MediaStoreHelper.getLargeFileList(context!!)
        }

        return null
    }

    override fun onPostExecute(aVoid: Void?) {
        mListener?.onGetSpecialFileInfoListCompleted(fileInfoList, mFileType)
    }

    interface GetSpecialFileInfoListListener {
        fun onGetSpecialFileInfoListCompleted(fileInfoList: List<SpecialFileInfo>, fileType: String?)
    }
}
