/*
 * Builds the fixed rows of two cleanup lists: recommended items with ids 100, 101 and 103, and
 * special-media items with ids 0 to 4. With isRefresh false, each row's size is the localized
 * scanning placeholder, so a list can be shown before any sizes are known. With isRefresh true,
 * each size is read from CleaningHelper at call time. The special list uses the same ids, icons
 * and order as ScanSpecialListTask, so its rows line up by id with the scan results.
 */
package com.orange.labs.optimizer.utils

import android.content.Context

import com.orange.labs.optimizer.R
import com.orange.labs.optimizer.model.RecommendListItem
import com.orange.labs.optimizer.model.SpecialListItem

import java.util.ArrayList

object DataListManager {

    /**
     * Returns a new list of three rows on every call. Each row is filled through setters, and the
     * rows are added in display order.
     */
    fun getRecommendListData(context: Context, isRefresh: Boolean): List<RecommendListItem> {
        // One variable is reused for every row; it is reassigned before each setItemSize call.
        var itemSize: String?

        val list = ArrayList<RecommendListItem>()

        var item = RecommendListItem()
        item.setItemId(100)
        item.setItemIcon(R.drawable.ic_item_junk_files)
        item.setItemName(context.getString(R.string.item_txt_junk_file))
        itemSize = if (isRefresh) CleaningHelper.allExternalJunkFileSize else context.getString(R.string.txt_cleanup_list_item_scanning)
        item.setItemSize(itemSize)
        list.add(item)


        item = RecommendListItem()
        item.setItemId(101)
        item.setItemIcon(R.drawable.ic_item_app_data)
        item.setItemName(context.getString(R.string.item_txt_app_data))
        itemSize = if (isRefresh) CleaningHelper.allExternalDataSize else context.getString(R.string.txt_cleanup_list_item_scanning)
        item.setItemSize(itemSize)
        list.add(item)

        item = RecommendListItem()
        item.setItemId(103)
        item.setItemIcon(R.drawable.ic_item_residual_files)
        item.setItemName(context.getString(R.string.item_txt_residual_file))
        // Unlike the other two sizes, the residual-file size is computed from the passed context.
        itemSize = if (isRefresh) CleaningHelper.getAllExternalResidualFileSize(context) else context.getString(R.string.txt_cleanup_list_item_scanning)
        item.setItemSize(itemSize)
        list.add(item)

        return list
    }

    /**
     * Returns a new list of five rows, ids 0 to 4 in order: images, videos, audio, APK and large
     * files. Sizes follow the same isRefresh rule as getRecommendListData.
     */
    fun getSpecialListData(context: Context, isRefresh: Boolean): List<SpecialListItem> {
        var itemSize: String?

        val list = ArrayList<SpecialListItem>()

        var itemName = context.getString(R.string.item_txt_images)
        itemSize = if (isRefresh) CleaningHelper.allExternalImageFileSize else context.getString(R.string.txt_cleanup_list_item_scanning)
        // The constructor takes id, icon resource, display name and size text in that order, as
        // ScanSpecialListTask also uses it.
        var item = SpecialListItem(0, R.drawable.ic_item_image, itemName, itemSize)
        list.add(item)

        itemName = context.getString(R.string.item_txt_videos)
        itemSize = if (isRefresh) CleaningHelper.allExternalVideoFileSize else context.getString(R.string.txt_cleanup_list_item_scanning)
        item = SpecialListItem(1, R.drawable.ic_item_video, itemName, itemSize)
        list.add(item)

        itemName = context.getString(R.string.item_txt_audio)
        itemSize = if (isRefresh) CleaningHelper.allExternalAudioFileSize else context.getString(R.string.txt_cleanup_list_item_scanning)
        item = SpecialListItem(2, R.drawable.ic_item_audio, itemName, itemSize)
        list.add(item)

        itemName = context.getString(R.string.item_txt_apk)
        itemSize = if (isRefresh) CleaningHelper.allExternalApkFileSize else context.getString(R.string.txt_cleanup_list_item_scanning)
        item = SpecialListItem(3, R.drawable.ic_item_app, itemName, itemSize)
        list.add(item)

        itemName = context.getString(R.string.item_txt_largefile)
        itemSize = if (isRefresh) CleaningHelper.allExternalLargeFileSize else context.getString(R.string.txt_cleanup_list_item_scanning)
        item = SpecialListItem(4, R.drawable.ic_item_largefile, itemName, itemSize)
        list.add(item)

        return list
    }
}
