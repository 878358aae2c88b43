/*
 * Shows a static help screen about bank refunds, with a back button and a button that returns to
 * the landing screen. onCreate reads the order vertical from the launching intent, and
 * navigateToLanding uses it to choose where the landing screen starts.
 */
package com.galvevo.food.presentation.wallet

import databinding.RefundBankHelpBinding
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.galvevo.food.R
import com.galvevo.food.presentation.LandingActivity

class RefundBankHelpActivity : BaseActivity() {
    lateinit var binding: RefundBankHelpBinding
    private var orderVertical: String = ""

    private fun navigateToLanding() {
        startActivity(
            LandingActivity.newIntent(this).apply {
                putExtra("landing_skip_splash", true)
                // A GROC order opens landing on nav_org_choice, and any other value opens
                // nav_restaurants, including a missing extra, which becomes an empty string.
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
        binding = DataBindingUtil.setContentView(this, R.layout.activity_refund_bank_help)
        orderVertical = intent.extras?.getString("order_vertical") ?: ""
        binding.toolbar.backButton.setOnClickListener { finish() }
        binding.toolbar.titleText.text = ""
        binding.toolbar.actionButton.visibility = View.GONE
        binding.goHomeButton.setOnClickListener { navigateToLanding() }
    }
}
