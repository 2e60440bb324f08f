/*
 * Shows the main-screen entries as a RecyclerView list: each row gets an icon and a label whose
 * resource ids are looked up by name through Utils.getResourceId, and tapping the icon reports the
 * entry's itemId to the listener. The listener also serves as the Context for those lookups, so
 * one object both resolves resources and receives clicks. RecyclerViewHolder finds its two child
 * views once per inflated row, and onBindViewHolder fills them for each position.
 */
package com.orange.labs.optimizer.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.orange.labs.optimizer.R
import com.orange.labs.optimizer.model.Constants
import com.orange.labs.optimizer.model.MainScreenListItems
import com.orange.labs.optimizer.utils.Utils

class MainScreenListAdapter(private val mOnItemClickListener: MainScreenListAdapter.OnItemClickListener?, listItems: MainScreenListItems) : RecyclerView.Adapter<MainScreenListAdapter.RecyclerViewHolder>() {
    // The listener is expected to be the hosting Context
    private val mContext = mOnItemClickListener as Context
    private val mListItems: List<MainScreenListItems.MainScreenListItemsBean>? = listItems.mainScreenListItems

    override fun getItemCount(): Int {
        // The list must be non-null here, or counting throws.
        return mListItems!!.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerViewHolder {
        val layout = View.inflate(viewGroup.context, R.layout.main_screen_list_item, null)
        return RecyclerViewHolder(layout)
    }

    override fun onBindViewHolder(viewHolder: RecyclerViewHolder, position: Int) {
        // Null entries are skipped, which leaves the reused row showing whatever it was last bound
        // to.
        val listItemsBean = mListItems!![position]
        if (listItemsBean != null) {
            // itemIcon and itemText hold resource names that are resolved to ids on each bind, and
            // both must be non-null.
            viewHolder.itemImg.setImageResource(Utils.getResourceId(mContext, listItemsBean.itemIcon!!, Constants.RES_TYPE_DRAWABLE))
            viewHolder.itemTxt.setText(Utils.getResourceId(mContext, listItemsBean.itemText!!, Constants.RES_TYPE_STRING))
            if (mOnItemClickListener != null) {
                // The listener is set on the image only, so tapping the label reports nothing.
                viewHolder.itemImg.setOnClickListener { mOnItemClickListener.onItemClick(viewHolder.itemView, position, listItemsBean.itemId) }
            }
        }
    }

    inner class RecyclerViewHolder(layout: View) : RecyclerView.ViewHolder(layout) {
        var itemImg: ImageView
        var itemTxt: TextView

        init {
            this.itemImg = layout.findViewById(R.id.item_img)
            this.itemTxt = layout.findViewById(R.id.item_txt)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, itemId: Int)
    }
}
