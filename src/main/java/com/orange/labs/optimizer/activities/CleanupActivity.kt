/*
 * Shows storage usage plus two lists, a recommended list and a special list, and keeps them
 * current by rerunning background scans. The adapters are first filled from DataListManager, then
 * replaced when each scan task calls back. Scans start only after the storage permissions pass,
 * either at once in onCreate or later in onRequestPermissionsResult. A confirmed delete, or a
 * RESULT_OK from any file-type screen, calls initData again, so every change ends with a fresh
 * scan.
 */
package com.orange.labs.optimizer.activities

import android.Manifest
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.orange.labs.optimizer.R
import com.orange.labs.optimizer.adapters.RecommendListAdapter
import com.orange.labs.optimizer.adapters.SpecialListAdapter
import com.orange.labs.optimizer.framework.CheckStorageInfoTask
import com.orange.labs.optimizer.framework.CleanDataTask
import com.orange.labs.optimizer.framework.ScanRecommendListTask
import com.orange.labs.optimizer.framework.ScanSpecialListTask
import com.orange.labs.optimizer.model.Constants
import com.orange.labs.optimizer.model.OnItemClickedListener
import com.orange.labs.optimizer.model.RecommendListItem
import com.orange.labs.optimizer.model.SpecialListItem
import com.orange.labs.optimizer.utils.DataListManager
import com.orange.labs.optimizer.utils.IntentUtils
import com.orange.labs.optimizer.utils.PermissionManager

class CleanupActivity : BaseActivity(), OnItemClickedListener,
      CleanDataTask.CleanDataListener, CheckStorageInfoTask.CheckStorageInfoListener,
      ScanRecommendListTask.ScanRecommendListListener, ScanSpecialListTask.ScanSpecialListListener{
    companion object{
        /**
         * Lets onRequestPermissionsResult recognise the answer to the permission request made in
         * onCreate.
         */
        private const val REQ_PERMISSION_WRITE_EXTERNAL_AND_ACCESS_MEDIA = 101
        private const val TAG = "Cleanup_Cleanup"
    }

    private lateinit var mRecommendListAdapter: RecommendListAdapter
    private lateinit var mSpecialListAdapter: SpecialListAdapter
    private lateinit var recommend_list: RecyclerView
    private lateinit var special_list: RecyclerView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cleanup)
        setTitle(R.string.title_cleanup)
        recommend_list = findViewById(R.id.recommend_list)
        special_list = findViewById(R.id.special_list)

        // Adapters must exist before any scan callback replaces them, so they are built before the
        // permission check can start loading.
        initAdapter()

        // When this check fails, loading waits for onRequestPermissionsResult, which calls
        // initData once the grants pass.
        if(PermissionManager.hasPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_MEDIA_LOCATION), REQ_PERMISSION_WRITE_EXTERNAL_AND_ACCESS_MEDIA)){
            initData()
        }
    }

    private fun initAdapter(){
        // The initial adapters are built with the flag true; the scan callbacks later rebuild them
        // with false and the scanned items.
        mRecommendListAdapter = RecommendListAdapter(
                this, DataListManager.getRecommendListData(this, false), true)
        recommend_list.layoutManager = LinearLayoutManager(this)
        recommend_list.adapter = mRecommendListAdapter

        mSpecialListAdapter = SpecialListAdapter(
                this, DataListManager.getSpecialListData(this, false), true)
        special_list.layoutManager = GridLayoutManager(this, 3)
        special_list.adapter = mSpecialListAdapter
    }

    /**
     * Each call starts new tasks without cancelling earlier ones, so repeated triggers can
     * overlap. The first two use AsyncTask's default serial executor. The recommend scan uses the
     * thread pool so it does not queue behind them.
     */
    private fun initData(){
        CheckStorageInfoTask(applicationContext, this).execute()
        ScanSpecialListTask(applicationContext, this).execute()
        ScanRecommendListTask(applicationContext, this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Always animates from 0 up to targetNum over one second, slowing near the end. For example,
     * 42 fills the bar from 0 to 42.
     */
    private fun initProgressAnimation(targetNum: Int){
        val pb = findViewById<ProgressBar>(R.id.storage_p_bar)
        val animation:ObjectAnimator = ObjectAnimator.ofInt(pb, "progress",0, targetNum)
        animation.duration = 1000
        animation.interpolator = DecelerateInterpolator()
        animation.start()
        pb.invalidate()
    }

    /**
     * Takes a View so it can act as a click handler; the view itself is ignored.
     */
    fun onClickOpenStorageSettings(@Suppress("UNUSED_PARAMETER") view: View){
        startActivity(IntentUtils.storageSettingsIntent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        Log.d(TAG, "onRequestPermissionsResult: $requestCode")
        // The warning appears if the request code differs, fewer than two results arrive, or the
        // first grant is denied. The second grant is only checked when the SDK is exactly Q. For
        // example, on a newer SDK, results of [granted, denied] still load the data.
        if (REQ_PERMISSION_WRITE_EXTERNAL_AND_ACCESS_MEDIA != requestCode ||
            grantResults.size < 2 || PackageManager.PERMISSION_GRANTED != grantResults[0] ||
            (Build.VERSION_CODES.Q == Build.VERSION.SDK_INT &&
                        PackageManager.PERMISSION_GRANTED != grantResults[1])) {
            AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_warning_title)
                    .setMessage(R.string.dialog_permission_warning)
                    .setIcon(R.drawable.ic_warning)
                    .setPositiveButton(R.string.dialog_ok) { _, _ ->
                        onBackPressed()
                    }
                    .create().show()
        }else{
            initData()
        }
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "onActivityResult: requestCode==$requestCode, resultCode==$resultCode")
        super.onActivityResult(requestCode, resultCode, data)
        // Only the five file-type codes with RESULT_OK rescan. A cancelled or unknown result
        // leaves the current display as it is.
        if((REQ_CODE_IMAGE == requestCode || REQ_CODE_VIDEO == requestCode ||
                REQ_CODE_AUDIO == requestCode || REQ_CODE_APK == requestCode ||
                REQ_CODE_LARGEFILE == requestCode) && Activity.RESULT_OK == resultCode){
            initData()
        }
    }


    override fun onItemClicked(view: View, position: Int, itemId: Int) {
        val intent = Intent(this@CleanupActivity, SpecialGroupListActivity::class.java)
        // Each id from 0 to 4 selects a file type and its own request code, so onActivityResult
        // can tell the screens apart. Any other id builds the intent but starts nothing.
        when(itemId){
            0 -> {intent.putExtra(EXTRA_FILE_TYPE, Constants.FILE_TYPE_IMAGE)
                  startActivityForResult(intent, REQ_CODE_IMAGE) }
            1 -> {intent.putExtra(EXTRA_FILE_TYPE, Constants.FILE_TYPE_VIDEO)
                  startActivityForResult(intent, REQ_CODE_VIDEO)}
            2 -> {intent.putExtra(EXTRA_FILE_TYPE, Constants.FILE_TYPE_AUDIO)
                  startActivityForResult(intent, REQ_CODE_AUDIO)}
            3 -> {intent.putExtra(EXTRA_FILE_TYPE, Constants.FILE_TYPE_APK)
                  startActivityForResult(intent, REQ_CODE_APK)}
            4 -> {intent.putExtra(EXTRA_FILE_TYPE, Constants.FILE_TYPE_LARGEFILE)
                  startActivityForResult(intent, REQ_CODE_LARGEFILE)
            }
        }
    }

    override fun onItemButtonClicked(view: View, position: Int, itemId: Int) {
        Log.d(TAG, "onItemButtonClicked: $position")
        // Deletion is keyed by itemId, not by the clicked position.
        handleDelete(itemId)
    }

    /**
     * Cancel does nothing. Continue runs CleanDataTask on itemId, and its completion triggers a
     * rescan through onCleanDataCompleted.
     */
    private fun handleDelete(itemId: Int){
        AlertDialog.Builder(this)
                .setTitle(R.string.dialog_warning_title)
                .setMessage(R.string.dialog_confirm_delete)
                .setIcon(R.drawable.ic_warning)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.dialog_continue) { _, _ ->
                    CleanDataTask(applicationContext, this)
                            .execute(itemId)
                }
                .create().show()
    }



    override fun onCheckStorageInfoCompleted(storageUsedNum: Int,
                                             storageUsedPercent: String?,
                                             storageUsedTxt: String?,
                                             storageTotalTxt: String?) {
        initProgressAnimation(storageUsedNum)
        findViewById<TextView>(R.id.p_bar_percent_txt).apply {
            // storageUsedPercent must not be null; the !! throws otherwise.
            text = HtmlCompat.fromHtml(storageUsedPercent!!, Html.FROM_HTML_MODE_LEGACY)
        }

        findViewById<TextView>(R.id.txt_used_total).apply {
            val usedStr = HtmlCompat.fromHtml(getString(R.string.storage_info_used_suf, storageUsedTxt), Html.FROM_HTML_MODE_LEGACY)
            val totalStr = HtmlCompat.fromHtml(getString(R.string.storage_info_total_suf, storageTotalTxt), Html.FROM_HTML_MODE_LEGACY)
            // Each text is put into its string resource and parsed as HTML. TextUtils.concat keeps
            // the spans when joining them into "used, total >".
            text = TextUtils.concat(usedStr, ", ", totalStr, " >")
        }
    }


    override fun onScanRecommendListCompleted(recommendListItems: List<RecommendListItem>?) {
        // Each scan result replaces the adapter and layout manager rather than updating the old
        // adapter. A null list would throw at the !!.
        mRecommendListAdapter = RecommendListAdapter(
                this, recommendListItems!!, false)
        recommend_list.layoutManager = LinearLayoutManager(this)
        recommend_list.adapter = mRecommendListAdapter
    }

    override fun onScanSpecialListCompleted(specialListItems: List<SpecialListItem>) {
        Log.d(TAG, "onScanSpecialListCompleted: ${specialListItems.size}")
        mSpecialListAdapter = SpecialListAdapter(
                this, specialListItems, false)
        special_list.layoutManager = GridLayoutManager(this, 3)
        special_list.adapter = mSpecialListAdapter
    }

    override fun onCleanDataCompleted() {
        Log.d(TAG, "onCleanDataCompleted: ")
        // Rescans everything so the storage figures and both lists reflect the deleted data.
        initData()
    }
}
