/*
 * Shows a group of special files as a checkable list and keeps each entry's selection in its
 * SpecialFileInfo.isSelected flag, so code holding the same objects can read the choices back. The
 * icon and layout of a row depend on specialFileType, while name, size and checkbox state are
 * filled for every row. Tapping anywhere on the row flips both the checkbox and the model flag,
 * and each bind copies the flag back into the checkbox. mFileInfoList is public and can be
 * replaced; after that, the adapter must be notified for the list to redraw.
 */
package com.orange.labs.optimizer.adapters

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.orange.labs.optimizer.R
import com.orange.labs.optimizer.model.Constants
import com.orange.labs.optimizer.model.SpecialFileInfo

class SpecialGroupFileListAdapter(private val mContext: Context, var mFileInfoList: List<SpecialFileInfo>) : RecyclerView.Adapter<SpecialGroupFileListAdapter.SpecialGroupFileListViewHolder>() {

    override fun getItemCount(): Int {
        return mFileInfoList.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SpecialGroupFileListViewHolder {
        val layout = View.inflate(viewGroup.context, R.layout.list_item_file_group, null)
        return SpecialGroupFileListViewHolder(layout)
    }

    override fun onBindViewHolder(viewHolder: SpecialGroupFileListViewHolder, position: Int) {
        val info = mFileInfoList[position]

        // Image and video rows, and any type not listed, leave the icon, size visibility and name
        // width as they are.
        when (info.specialFileType) {
            Constants.FILE_TYPE_AUDIO -> {
                viewHolder.itemIcon.setImageResource(R.drawable.ic_item_audio)
            }
            Constants.FILE_TYPE_IMAGE -> {
            }
            Constants.FILE_TYPE_VIDEO -> {
            }
            Constants.FILE_TYPE_APK -> {
                viewHolder.itemIcon.setImageResource(R.drawable.ic_item_app)
                // APK and large-file rows show the size label and narrow the name to the
                // file_name_text_min_size dimension so both fit.
                viewHolder.itemSize.visibility = View.VISIBLE
                viewHolder.itemTxt.width = mContext.resources.getDimensionPixelSize(R.dimen.file_name_text_min_size)
            }
            Constants.FILE_TYPE_LARGEFILE -> {
                viewHolder.itemIcon.setImageResource(R.drawable.ic_item_largefile)
                viewHolder.itemSize.visibility = View.VISIBLE
                viewHolder.itemTxt.width = mContext.resources.getDimensionPixelSize(R.dimen.file_name_text_min_size)
            }
        }

        viewHolder.itemTxt.text = info.specialFileName
        viewHolder.itemSize.text = info.specialFileSize
        // This is reapplied on every bind because a recycled holder may carry another item's
        // checked state.
        viewHolder.itemCBox.isChecked = info.isSelected
        viewHolder.layoutItem.setOnClickListener {
            // The checkbox and the flag both flip from the same old isSelected, so they stay
            // equal; for example, false becomes true in both.
            viewHolder.itemCBox.setChecked(!info.isSelected)
            info.isSelected = !info.isSelected
            // specialFilePath must be non-null, or the tap throws while logging.
            Log.d(TAG, "onClick: selected item path: " + info.specialFilePath!!)
        }
    }

    inner class SpecialGroupFileListViewHolder(layout: View) : RecyclerView.ViewHolder(layout) {
        /**
         * This is the row's root container and the click target for toggling selection.
         */
        var layoutItem: View
        var itemIcon: ImageView
        var itemTxt: TextView
        var itemSize: TextView
        var itemCBox: CheckBox

        init {
            this.layoutItem = layout.findViewById(R.id.layout_file_group_list_item)
            this.itemIcon = layout.findViewById(R.id.file_group_item_icon)
            this.itemTxt = layout.findViewById(R.id.file_group_item_txt)
            this.itemSize = layout.findViewById(R.id.file_group_item_size_txt)
            this.itemCBox = layout.findViewById(R.id.file_group_item_cbox)
        }
    }

    companion object {
        private const val TAG = "GroupFileListAdapter"
    }

}
