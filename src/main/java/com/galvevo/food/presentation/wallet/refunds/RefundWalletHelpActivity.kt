/*
 * Shows a help screen with a header and two buttons. The close icon finishes the activity. The
 * header subtitle and the secondary button both open the wallet help articles. The primary button
 * opens the landing activity, and the order vertical read in onCreate chooses that activity's
 * start destination. The class is open, so subclasses inherit this wiring.
 */
package com.galvevo.food.presentation.wallet.refunds

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.galvevo.food.R
import com.galvevo.food.presentation.LandingActivity
import com.galvevo.food.presentation.help.HelpArticlesActivity
import config.HelpSections
import app.databinding.RestaurantDetailBinding

open class RefundWalletHelpActivity : RefundWalletHelpActivityBase() {
    lateinit var binding: RestaurantDetailBinding
    private var orderVertical: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_help_refunds_wallet)
        // An absent extra becomes an empty string, so any value other than "GROC" leads to the
        // default landing fragment.
        orderVertical = intent.extras?.getString("order_vertical").orEmpty()

        binding.contentView.run {
            leftIcon.setOnClickListener(::onCloseClicked)
            titleView.text = getString(R.string.refund_header)
            // The subtitle is made visible and clickable here, so it works as a second entry point
            // to the help articles.
            subtitleView.run {
                visibility = View.VISIBLE
                text = getString(R.string.landing_help)
                setOnClickListener(::onHelpClicked)
            }
        }
        binding.actionButton.setOnClickListener(::onLandingClicked)
        // The secondary button leads to the same help articles as the subtitle.
        binding.secondaryButton.setOnClickListener(::onSecondHelpClicked)
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    private fun onHelpClicked(view: View) {
        openHelpArticles()
    }

    private fun onSecondHelpClicked(view: View) {
        openHelpArticles()
    }

    private fun onLandingClicked(view: View) {
        openLanding()
    }

    private fun openHelpArticles() {
        val intent = Intent(this, HelpArticlesActivity::class.java).apply {
            // The section id is passed as a string, so the receiving activity has to read it with
            // getString.
            putExtra(
                "help_section_id",
                HelpSections.walletSectionId.toString()
            )
            putExtra("help_section_name", "wallet")
        }
        startActivity(intent)
    }

    /**
     * Uses the same start-destination choice and splash flag as the bank refund help screen. For
     * example, "GROC" selects groceryFragment.
     */
    private fun openLanding() {
        val intent = LandingActivity.newIntent(this).apply {
            // Grocery orders return to the grocery start destination
            putExtra(
                "landing_start_destination_res_id",
                when (orderVertical) {
                    "GROC" -> R.id.groceryFragment
                    else -> R.id.landingFragment
                }
            )
            putExtra("landing_skip_splash", true)
        }
        // The activity is not finished after starting the landing activity, so going back returns
        // to this screen.
        startActivity(intent)
    }
}
