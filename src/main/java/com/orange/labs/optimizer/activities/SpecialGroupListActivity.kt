/*
 * Lists the files of one type named by the launching intent, lets the user select some, and
 * deletes them after a confirmation. initListData reads the type, uses it as the title and starts
 * GetSpecialFileInfoListTask; its callback shows a two-column grid with the image adapter for
 * images and video, or a single column with dividers and the file adapter for audio, APKs and
 * large files. The delete button reads the selection flags back from whichever adapter was set,
 * asks for confirmation and runs DeleteSpecialFileTask, whose callback returns RESULT_OK and
 * closes the screen. mFileType links these steps and is overwritten by the type the load callback
 * reports.
 */
package com.orange.labs.optimizer.activities

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.orange.labs.optimizer.R
import com.orange.labs.optimizer.adapters.SpecialGroupFileListAdapter
import com.orange.labs.optimizer.adapters.SpecialGroupImageListAdapter
import com.orange.labs.optimizer.framework.DeleteSpecialFileTask
import com.orange.labs.optimizer.framework.GetSpecialFileInfoListTask
import com.orange.labs.optimizer.model.Constants
import com.orange.labs.optimizer.model.SpecialFileInfo

class SpecialGroupListActivity : BaseActivity(), GetSpecialFileInfoListTask.GetSpecialFileInfoListListener, DeleteSpecialFileTask.DeleteSpecialFileListener {

    /**
     * At most one of the two adapters is set, chosen by the file type; the other stays null.
     */
    private var mImageListAdapter: SpecialGroupImageListAdapter? = null
    private var mFileListAdapter: SpecialGroupFileListAdapter? = null
    private var mFileType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_special_group)

        initListData()
    }

    private fun initListData() {

        mFileType = intent.getStringExtra(EXTRA_FILE_TYPE)

        setTitle(mFileType)
        // The task gets the application context, not the activity, and reports back through this
        // activity, which it receives as its listener.
        GetSpecialFileInfoListTask(applicationContext, this).execute(mFileType)
    }

    /**
     * A type outside the five known ones sets no layout manager and no adapter, so the list stays
     * empty.
     */
    override fun onGetSpecialFileInfoListCompleted(fileInfoList: List<SpecialFileInfo>, fileType: String?) {
        Log.d(TAG, "onGetSpecialFileInfoListCompleted: " + fileInfoList.size)
        mFileType = fileType
        if (mFileType == Constants.FILE_TYPE_IMAGE || mFileType == Constants.FILE_TYPE_VIDEO) {

            val specialGroupList = findViewById<RecyclerView>(R.id.special_group_list)
            // Images and video show in two columns, so six items fill three rows.
            specialGroupList.layoutManager = GridLayoutManager(this, 2)

            mImageListAdapter = SpecialGroupImageListAdapter(this, fileInfoList)
            specialGroupList.adapter = mImageListAdapter

        } else if (mFileType == Constants.FILE_TYPE_AUDIO || mFileType == Constants.FILE_TYPE_APK || mFileType == Constants.FILE_TYPE_LARGEFILE) {

            val specialGroupList = findViewById<RecyclerView>(R.id.special_group_list)
            specialGroupList.layoutManager = LinearLayoutManager(this)
            val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
            specialGroupList.addItemDecoration(dividerItemDecoration)

            mFileListAdapter = SpecialGroupFileListAdapter(this, fileInfoList)
            specialGroupList.adapter = mFileListAdapter
        }
    }

    fun onClickDeleteButton(view: View) {
        // Picks the list from the adapter matching mFileType; an unknown type, or a list not loaded
        // yet, gives an empty list, so only the "no file selected" toast appears.
        val fileInfoList: List<SpecialFileInfo> = if (mFileType == Constants.FILE_TYPE_IMAGE || mFileType == Constants.FILE_TYPE_VIDEO) {
            mImageListAdapter?.mFileInfoList ?: ArrayList()

        } else if (mFileType == Constants.FILE_TYPE_AUDIO || mFileType == Constants.FILE_TYPE_APK || mFileType == Constants.FILE_TYPE_LARGEFILE) {
            mFileListAdapter?.mFileInfoList ?: ArrayList()

        } else {
            ArrayList()
        }

        var hasFileSelected = false
        // The loop only asks whether at least one entry is selected; a single true flag is enough.
        for (fileInfo in fileInfoList) {
            if (fileInfo.isSelected) {
                hasFileSelected = true
            }
        }

        if (hasFileSelected) {
            // handleDelete gets the whole list, selected and unselected entries alike, with each
            // selection flag carried on its SpecialFileInfo.
            handleDelete(fileInfoList)
        } else {
            Toast.makeText(this, R.string.msg_no_file_selected, Toast.LENGTH_SHORT).show()
        }
    }

    private fun handleDelete(specialFileInfoList: List<SpecialFileInfo>) {
        // Nothing is deleted until Continue is tapped, and Cancel only dismisses the dialog; the
        // task receives the application context, the list and the current file type.
        AlertDialog.Builder(this)
                .setTitle(R.string.dialog_warning_title)
                .setMessage(R.string.dialog_confirm_delete)
                .setIcon(R.drawable.ic_warning)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.dialog_continue) { _, _ -> DeleteSpecialFileTask(applicationContext, this@SpecialGroupListActivity, specialFileInfoList, mFileType!!).execute() }
                .create()
                .show()
    }

    override fun onDeleteSpecialFileCompleted() {
        Log.d("GroupImageListAdapter", "onDeleteSpecialFileCompleted: ")
        // RESULT_OK tells an activity that started this screen for a result that the delete
        // finished.
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        private const val TAG = "SpecialGroupList"
    }
}
