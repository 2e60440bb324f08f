/*
 * Shows the terms of service by rendering an HTML string resource into a single text view once the
 * layout is inflated.
 */
package com.orange.labs.optimizer.activities

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.widget.TextView

import com.orange.labs.optimizer.R

class TermsOfServiceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_of_service)

        findViews()
    }

    private fun findViews() {
        val conditions = resources.getString(R.string.terms_of_service_content)
        // Html.fromHtml with a mode flag exists only from API 24 (N); earlier releases fall back
        // to the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val tvCondition = findViewById<TextView>(R.id.tvCondition)
            tvCondition.setText(Html.fromHtml(conditions, Html.FROM_HTML_MODE_LEGACY))
        } else {
            val tvCondition = findViewById<TextView>(R.id.tvCondition)
            tvCondition.setText(Html.fromHtml(conditions))
        }
    }
}
