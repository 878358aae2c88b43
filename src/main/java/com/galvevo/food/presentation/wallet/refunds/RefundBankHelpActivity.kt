/*
 * Shows a help screen whose header has a close icon, a blank title and no subtitle, and whose
 * single button opens the landing activity. The order vertical is read from the launching intent
 * in onCreate, and the landing button uses it later to choose where the landing activity starts.
 */
package com.galvevo.food.presentation.wallet.refunds

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.galvevo.food.R
import com.galvevo.food.presentation.LandingActivity
import app.databinding.ContentBinding

class RefundBankHelpActivity: RefundBankHelpActivityBase() {
    lateinit var binding: ContentBinding
    private var orderVertical: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_refund_bank_help)
        // A missing extras bundle or key gives an empty string, which falls to the else branch in
        // openLanding, so the default landing fragment is used.
        orderVertical = intent.extras?.getString("order_vertical").orEmpty()

        binding.header.leftIcon.setOnClickListener(::onCloseClicked)
        // The shared header is reused with its title cleared and its subtitle hidden, leaving only
        // the close icon active.
        binding.header.titleView.text = ""
        binding.header.subtitleView.visibility = View.GONE
        binding.button.setOnClickListener(::onLandingClicked)
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    private fun onLandingClicked(view: View) {
        openLanding()
    }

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
        // This activity is not finished here, so it stays on the back stack beneath the landing
        // activity.
        startActivity(intent)
    }
}
