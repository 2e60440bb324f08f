/*
 * Opens the about, legal information and terms screens and checks what they display and where
 * their controls lead. The about test finds its buttons by their position in the layout's root, so
 * their order there is part of what it checks. The legal and terms tests check that the HTML
 * markup was turned into styled text.
 */
package com.orange.labs.optimizer.activities

import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import com.orange.labs.optimizer.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {

    @Test
    fun aboutScreenHasUpVersionAndOpensWhatEachButtonNames() {
        val activity = Robolectric.buildActivity(SettingsAboutActivity::class.java).setup().get()
        // The toolbar is the action bar: it carries the screen's title and the Up arrow.
        assertEquals("About", activity.findViewById<Toolbar>(R.id.toolbar).title)
        assertTrue(activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        // The version text begins with a line break before the version string.
        assertEquals("\nVersion 1.2", activity.findViewById<TextView>(R.id.tv_about_version).text.toString())

        // Children 2 to 5 of the root are, in order, licences, terms of service, a web page and
        // feedback mail; moving any of them breaks this mapping.
        val buttons = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val started = (2..5).map {
            buttons.getChildAt(it).performClick()
            // Each started intent is read right after its click, so started holds one intent per
            // button, in click order.
            shadowOf(activity).nextStartedActivity
        }
        assertEquals(SettingLicensesActivity::class.java.name, started[0].component!!.className)
        assertEquals(TermsOfServiceActivity::class.java.name, started[1].component!!.className)
        assertEquals(Intent.ACTION_VIEW, started[2].action)
        assertEquals(Uri.parse("https://apps.example"), started[2].data)
        assertEquals(Intent.ACTION_SEND, started[3].action)
        // The feedback intent is a send of type message/rfc822; the address goes in EXTRA_EMAIL as
        // an array, and the body starts with the app version.
        assertEquals("message/rfc822", started[3].type)
        assertArrayEquals(arrayOf("feedback@mail.example"), started[3].getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertTrue(started[3].getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Version 1.2"))

        assertFalse(activity.isFinishing)
        // Selecting the Up item, android.R.id.home, finishes the screen.
        activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun legalInformationRendersHtmlAndItsLicenceLinksRespond() {
        val activity = Robolectric.buildActivity(SettingLicensesActivity::class.java).setup().get()
        val legal = activity.findViewById<TextView>(R.id.tvLegals).text.toString()
        assertTrue(legal.startsWith("Legal information"))
        // With no angle bracket left, the HTML source was parsed rather than shown raw.
        assertFalse(legal.contains("<"))
        for (id in listOf(R.id.thirdPartySoftwareLicenses, R.id.iconResLicenses)) {
            val licences = activity.findViewById<TextView>(id)
            // LinkMovementMethod is what lets taps reach the URLSpans checked next.
            assertTrue(licences.movementMethod is LinkMovementMethod)
            val text = licences.text as Spanned
            assertTrue(text.getSpans(0, text.length, URLSpan::class.java).isNotEmpty())
        }
    }

    @Test
    fun termsOfServiceRendersHtml() {
        val activity = Robolectric.buildActivity(TermsOfServiceActivity::class.java).setup().get()
        val terms = activity.findViewById<TextView>(R.id.tvCondition).text.toString()
        assertTrue(terms.startsWith("Terms of service"))
        assertFalse(terms.contains("<"))
    }
}
