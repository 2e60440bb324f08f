/*
 * Shows the main menu. onCreate starts a JsonParserTask on the asset, and the task reports back
 * through onJsonParsingCompleted. Only then are the two-column grid and its adapter set up. Icon
 * clicks come back through onItemClick with the item's id, which is mapped either to one of this
 * app's screens or to a system intent.
 */
package com.orange.labs.optimizer.activities

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.orange.labs.optimizer.R
import com.orange.labs.optimizer.adapters.MainScreenListAdapter
import com.orange.labs.optimizer.framework.JsonParserListener
import com.orange.labs.optimizer.framework.JsonParserTask
import com.orange.labs.optimizer.model.IValueObject
import com.orange.labs.optimizer.model.MainScreenListItems
import com.orange.labs.optimizer.utils.IntentUtils

/**
 * The main screen: its items come from a JSON asset, and each icon opens its screen.
 */
class MainActivity : BaseActivity(), JsonParserListener, MainScreenListAdapter.OnItemClickListener {

    companion object {
        /**
         * Asset name handed to JsonParserTask; the constants below are the item ids that
         * onItemClick receives.
         */
        const val MAIN_SCREEN_JSON = "main_screen_list_items.json"
        const val ITEM_CLEANUP = 100
        const val ITEM_BATTERY_USAGE = 101
        const val ITEM_DATA_USAGE = 102
        const val ITEM_ABOUT = 103
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        JsonParserTask(this, this).execute(MAIN_SCREEN_JSON)
    }

    override fun onJsonParsingCompleted(result: IValueObject?) {
        // Without parsed items the screen stays empty.
        if (result == null) return
        val mainScreenList = findViewById<RecyclerView>(R.id.main_screen_list)
        mainScreenList.layoutManager = GridLayoutManager(this, 2)
        // The cast assumes the parser produced MainScreenListItems for this asset.
        mainScreenList.adapter = MainScreenListAdapter(this, result as MainScreenListItems)
    }

    override fun onItemClick(view: View, position: Int, itemId: Int) {
        // An id outside 100 to 103 returns before any intent is built, so such a click does
        // nothing. The two app screens get a new explicit intent per call, while the system
        // intents are read from IntentUtils properties.
        val intent = when (itemId) {
            ITEM_CLEANUP -> IntentUtils.getIntentByCls(this, CleanupActivity::class.java)
            ITEM_BATTERY_USAGE -> IntentUtils.batteryUsageIntent
            ITEM_DATA_USAGE -> IntentUtils.dataUsageIntent
            ITEM_ABOUT -> IntentUtils.getIntentByCls(this, SettingsAboutActivity::class.java)
            else -> return
        }
        // A system screen that nothing on this device resolves is not started.
        if (IntentUtils.isIntentAvailable(this, intent)) {
            startActivity(intent)
        }
    }
}
