/*
 * Lists recommendation entries with an icon, name, size and action button, and forwards button
 * taps with the entry's itemId to OnItemClickedListener. mIsScanning is fixed at construction, so
 * while it is true every button is shown disabled, and switching modes takes a new adapter.
 * RecommendListViewHolder looks up its four child views once per row so onBindViewHolder can reuse
 * them.
 */
package com.orange.labs.optimizer.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.orange.labs.optimizer.R
import com.orange.labs.optimizer.model.OnItemClickedListener
import com.orange.labs.optimizer.model.RecommendListItem

class RecommendListAdapter(private val mOnItemClickListener: OnItemClickedListener?, private val mListItems: List<RecommendListItem>, private val mIsScanning: Boolean) : RecyclerView.Adapter<RecommendListAdapter.RecommendListViewHolder>() {

    override fun getItemCount(): Int {
        return mListItems.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecommendListViewHolder {
        val layout = View.inflate(viewGroup.context, R.layout.list_item_recommend, null)
        return RecommendListViewHolder(layout)
    }

    override fun onBindViewHolder(viewHolder: RecommendListViewHolder, position: Int) {
        val item = mListItems[position]
        viewHolder.itemIcon.setImageResource(item.itemIcon)
        viewHolder.itemName.setText(item.itemName)
        viewHolder.itemSize.setText(item.itemSize)

        // The enabled state is set on every bind because RecyclerView reuses holders across
        // positions.
        if (mIsScanning) {
            viewHolder.itemButton.isEnabled = false
            // Clearing the listener means a disabled button cannot fire a click set by an earlier
            // bind.
            viewHolder.itemButton.setOnClickListener(null)
        } else {
            viewHolder.itemButton.isEnabled = true
            if (mOnItemClickListener != null) {
                // The row's root view, not the button, is reported as the clicked view, together
                // with the bound position and itemId.
                viewHolder.itemButton.setOnClickListener { mOnItemClickListener.onItemButtonClicked(viewHolder.itemView, position, item.itemId) }
            }
        }
    }

    inner class RecommendListViewHolder(layout: View) : RecyclerView.ViewHolder(layout) {
        var itemIcon: ImageView
        var itemName: TextView
        var itemSize: TextView
        var itemButton: Button

        init {
            this.itemIcon = layout.findViewById(R.id.recommend_item_icon)
            this.itemName = layout.findViewById(R.id.recommend_item_name)
            this.itemSize = layout.findViewById(R.id.recommend_item_size)
            this.itemButton = layout.findViewById(R.id.recommend_item_btn)
        }
    }
}
