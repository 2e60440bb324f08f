package com.orange.labs.optimizer.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import com.orange.labs.optimizer.R

class PZSplashScreenActivity : BaseActivity() {
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pz_splashscreen)

        // Opens the main screen after a short delay
        handler.postDelayed(launchMainRunnable, 2000)
    }

    /**
     * A splash left before the delay, by Back for one, opens nothing.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Finishes the splash after starting MainActivity, so Back from the main screen does not
     * return here.
     */
    private val launchMainRunnable: () -> Unit = {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
