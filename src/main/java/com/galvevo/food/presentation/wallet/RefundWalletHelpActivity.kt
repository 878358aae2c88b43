/*
 * Explains the credit wallet after a refund, with links to the wallet help articles and a way back
 * to the landing screen. onCreate reads the order vertical, wires both the toolbar action button
 * and the in-page link to openWalletHelp, and wires the home button to navigateToLanding. The
 * class is open so it can be subclassed.
 */
package com.galvevo.food.presentation.wallet

import databinding.RefundWalletHelpBinding
import config.HelpSections
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.galvevo.food.R
import com.galvevo.food.presentation.LandingActivity
import com.galvevo.food.presentation.help.HelpArticlesActivity

open class RefundWalletHelpActivity : BaseRefundActivity() {
    lateinit var binding: RefundWalletHelpBinding
    private var orderVertical: String = ""

    private fun openWalletHelp() {
        val intent = Intent(this, HelpArticlesActivity::class.java)
        // The section id is sent as a string and paired with a fixed section name for
        // HelpArticlesActivity.
        intent.putExtra("help_section_id", HelpSections.WALLET_SECTION_ID.toString())
        intent.putExtra("help_section_name", "wallet")
        startActivity(intent)
    }

    private fun navigateToLanding() {
        startActivity(
            LandingActivity.newIntent(this).apply {
                putExtra("landing_skip_splash", true)
                // GROC starts landing on nav_org_choice, while any other vertical, or none, starts
                // it on nav_restaurants.
                if (orderVertical == "GROC") {
                    putExtra("landing_start_destination_res_id", R.id.nav_org_choice)
                } else {
                    putExtra("landing_start_destination_res_id", R.id.nav_restaurants)
                }
            },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_refund_wallet_help)
        orderVertical = intent.extras?.getString("order_vertical") ?: ""
        binding.toolbar.backButton.setOnClickListener { finish() }
        binding.toolbar.titleText.text = "What is a credit wallet"
        // Unlike the bank help screen, this screen shows the toolbar action and relabels it as a
        // help entry point.
        binding.toolbar.actionButton.visibility = View.VISIBLE
        binding.toolbar.actionButton.text = "Help"
        binding.toolbar.actionButton.setOnClickListener { openWalletHelp() }
        binding.goHomeButton.setOnClickListener { navigateToLanding() }
        binding.helpArticlesLink.setOnClickListener { openWalletHelp() }
    }
}
