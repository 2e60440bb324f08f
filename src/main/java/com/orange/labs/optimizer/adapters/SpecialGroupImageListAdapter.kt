/*
 * Shows a group of image files as checkable thumbnails, loading each file from specialFilePath
 * with Glide into the row's icon. Selection lives in each SpecialFileInfo.isSelected flag, which a
 * tap on the thumbnail flips together with the checkbox, and each bind copies the flag back into
 * the checkbox so recycled holders show the right state.
 */
package com.orange.labs.optimizer.adapters

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.orange.labs.optimizer.R
import com.orange.labs.optimizer.model.SpecialFileInfo

import java.io.File

class SpecialGroupImageListAdapter(private val mContext: Context, var mFileInfoList: List<SpecialFileInfo>) : RecyclerView.Adapter<SpecialGroupImageListAdapter.SpecialGroupImageListViewHolder>() {

    override fun getItemCount(): Int {
        return mFileInfoList.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SpecialGroupImageListViewHolder {
        val layout = View.inflate(viewGroup.context, R.layout.list_item_image_group, null)
        return SpecialGroupImageListViewHolder(layout)
    }

    override fun onBindViewHolder(viewHolder: SpecialGroupImageListViewHolder, position: Int) {
        val info = mFileInfoList[position]

        // specialFilePath must be non-null, or binding throws.
        val file = File(info.specialFilePath!!)
        // Glide decodes the file in the background and sets the image on the view when it is
        // ready.
        Glide.with(mContext).load(file).into(viewHolder.itemIcon)
        viewHolder.itemCBox.isChecked = info.isSelected
        // Only the thumbnail toggles selection; the checkbox and the flag both flip from the same
        // old value, so they stay equal.
        viewHolder.itemIcon.setOnClickListener {
            viewHolder.itemCBox.setChecked(!info.isSelected)
            info.isSelected = !info.isSelected
            Log.d(TAG, "onClick: selected item path: " + info.specialFilePath!!)
        }
    }

    inner class SpecialGroupImageListViewHolder(layout: View) : RecyclerView.ViewHolder(layout) {
        var itemIcon: ImageView
        var itemCBox: CheckBox

        init {
            this.itemIcon = layout.findViewById(R.id.image_group_item_icon)
            this.itemCBox = layout.findViewById(R.id.image_group_item_cbox)
        }
    }

    companion object {
        private const val TAG = "GroupImageListAdapter"
    }

}
