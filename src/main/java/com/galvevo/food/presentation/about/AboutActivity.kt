/*
 * Shows the about screen, whose toolbar back icon finishes the activity, and logs a screen-view
 * event on each onCreate. Its click handlers either open the licences screen after logging a
 * separate event, or hand off to ExternalLinks for the terms screen.
 */
package com.galvevo.food.presentation.about

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import app.analytics7.AnalyticsTracker
import app.databinding.ContentBaseBinding
import links.ExternalLinks
import com.galvevo.food.R

class AboutActivity : BaseAboutActivity() {
    private lateinit var binding: ContentBaseBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This assigns the lateinit binding before the toolbar lines use it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_about)
        binding.toolbarBinding.leftIcon.setOnClickListener { finish() }
        binding.toolbarBinding.titleView.text = "About"

        AnalyticsTracker.trackSimpleEvent("view_about_screen")
    }

    fun onSoftwareLicencesClick(view: View) {
        AnalyticsTracker.trackSimpleEvent("view_sw_licence_screen")
        startActivity(Intent(this, SoftwareLicensesActivity::class.java))
    }

    fun onTermsConditionsClick(v: View) = ExternalLinks.openTermsScreen(
        context = this
    )
}
