/*
 * Callbacks for a tap on a list row and for a tap on its button.
 */
package com.orange.labs.optimizer.model

import android.view.View

interface OnItemClickedListener {
    fun onItemClicked(view: View, position: Int, itemId: Int)
    fun onItemButtonClicked(view: View, position: Int, itemId: Int)
}
