/*
 * Shows the about screen: a toolbar with an Up arrow, a version line, and four entry points, to
 * the licenses screen, the terms of service screen, an external apps page and a feedback email.
 * The open* methods are public and take a View, the signature a click handler set from a layout
 * needs, and each builds one Intent and starts it. Up is handled in onOptionsItemSelected by
 * finishing this activity.
 */
package com.orange.labs.optimizer.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.orange.labs.optimizer.R

class SettingsAboutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_about)

        setTitle(R.string.settings_about_title)

        findViews()
    }

    private fun findViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The toolbar has to be installed as the action bar before supportActionBar returns it; if
        // that is still null, the Up arrow setup is skipped.
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        val tvAboutVersion = findViewById<TextView>(R.id.tv_about_version)
        // The leading newline leaves a blank line above the text, and the label and the hard-coded
        // version are joined by a single space.
        tvAboutVersion.text = java.lang.String.format("\n%s %s", getString(R.string.settings_about_version), "1.2")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // android.R.id.home is the toolbar's Up arrow; tapping it finishes this screen, and the
        // call still falls through to super for every item.
        if (id == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    fun openLegalInfoScreen(view: View) {
        val licensesIntent = Intent(this, SettingLicensesActivity::class.java)
        startActivity(licensesIntent)
    }

    fun openTermsOfService(view: View) {
        val termsOfServiceIntent = Intent(this, TermsOfServiceActivity::class.java)
        startActivity(termsOfServiceIntent)
    }

    fun openMoreAppsLink(view: View) {
        val moreAppsIntent = Intent(Intent.ACTION_VIEW)
        moreAppsIntent.data = Uri.parse("https://apps.example")
        // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task instead of on this activity's
        // stack.
        moreAppsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(moreAppsIntent)
    }

    fun openSendEmail(view: View) {
        val recipient = arrayOf("feedback@mail.example")
        val sendEmailIntent = Intent(Intent.ACTION_SEND)
        sendEmailIntent.putExtra(Intent.EXTRA_EMAIL, recipient)
        // The body is the label, a space, the version, then the head string appended with no
        // space, then three newlines that leave room below for the user's text.
        val content = String.format("%s %s%s\n\n\n", getString(R.string.settings_about_version), "1.2", getString(R.string.settings_about_email_content_head))
        sendEmailIntent.putExtra(Intent.EXTRA_TEXT, content)

        // The message/rfc822 type steers the chooser toward apps that handle email messages.
        sendEmailIntent.type = "message/rfc822"
        sendEmailIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(sendEmailIntent)
    }
}
