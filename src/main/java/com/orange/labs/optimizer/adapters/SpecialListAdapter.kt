/*
 * Shows a fixed list of SpecialListItem rows in a RecyclerView, each with an icon, name and size,
 * and forwards row taps to an optional OnItemClickedListener. The view holder looks up its four
 * views once when it is created, and onBindViewHolder fills them from the item at the bound
 * position. Whether taps are accepted depends on the scanning flag passed at construction. Because
 * that flag and the list are fixed, a change in scan state or in the items needs a new adapter.
 */
package com.orange.labs.optimizer.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.orange.labs.optimizer.R
import com.orange.labs.optimizer.model.OnItemClickedListener
import com.orange.labs.optimizer.model.SpecialListItem

/**
 * The adapter for special list.
 */
class SpecialListAdapter(private val mOnItemClickListener: OnItemClickedListener?, private val mListItems: List<SpecialListItem>, private val mIsScanning: Boolean) : RecyclerView.Adapter<SpecialListAdapter.SpecialListViewHolder>() {

    override fun getItemCount(): Int {
        return mListItems.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SpecialListViewHolder {
        val v = View.inflate(viewGroup.context, R.layout.list_item_special, null)
        return SpecialListViewHolder(v)
    }

    override fun onBindViewHolder(viewHolder: SpecialListViewHolder, position: Int) {
        val item = mListItems[position]
        viewHolder.itemIcon.setImageResource(item.getItemIcon())
        viewHolder.itemName.text = item.getItemName()
        viewHolder.itemSize.text = item.getItemSize()

        // Prevent clicking on item when storage info scanning
        if (mIsScanning) {
            viewHolder.itemLayout.setOnClickListener(null)
        } else if (mOnItemClickListener != null) {
            // The tap reports the row view, the bound position and the item's id, so a tap on
            // position 3 passes 3 together with the id of the fourth item.
            viewHolder.itemLayout.setOnClickListener { mOnItemClickListener.onItemClicked(viewHolder.itemView, position, item.getItemId()) }
        }
    }

    inner class SpecialListViewHolder(layout: View) : RecyclerView.ViewHolder(layout) {
        var itemLayout: View
        var itemIcon: ImageView
        var itemName: TextView
        var itemSize: TextView

        init {
            itemLayout = layout.findViewById(R.id.layout_special_item)
            itemIcon = layout.findViewById(R.id.special_item_icon)
            itemName = layout.findViewById(R.id.special_item_name)
            itemSize = layout.findViewById(R.id.special_item_size)
        }
    }
}
