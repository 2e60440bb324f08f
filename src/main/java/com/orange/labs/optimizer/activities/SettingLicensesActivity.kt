/*
 * Shows the legal information text, rendered from an HTML string resource, and makes the links in
 * two more text views tappable. onCreate inflates the layout first, then findViews fills and wires
 * the views, so the views exist before they are looked up.
 */
package com.orange.labs.optimizer.activities

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.widget.TextView

import com.orange.labs.optimizer.R

class SettingLicensesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_licenses)

        findViews()
    }

    private fun findViews() {
        val legals = resources.getString(R.string.legal_information_content)
        // Html.fromHtml with a mode flag exists only from API 24 (N); older releases take the
        // one-argument form, which newer releases mark deprecated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val tvLegals = findViewById<TextView>(R.id.tvLegals)
            tvLegals.setText(Html.fromHtml(legals, Html.FROM_HTML_MODE_LEGACY))
        } else {
            val tvLegals = findViewById<TextView>(R.id.tvLegals)
            tvLegals.setText(Html.fromHtml(legals))
        }

        val thirdPartySoftwareLicenses = findViewById<TextView>(R.id.thirdPartySoftwareLicenses)
        // LinkMovementMethod makes taps on links inside the text open them; without it the links
        // still show but do nothing.
        thirdPartySoftwareLicenses.movementMethod = LinkMovementMethod.getInstance()
        val iconResLicenses = findViewById<TextView>(R.id.iconResLicenses)
        iconResLicenses.movementMethod = LinkMovementMethod.getInstance()
    }
}
