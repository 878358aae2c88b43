/*
 * Shows the error screen for one order: the order id from the launching intent goes into the
 * toolbar title, and an OrderErrorFragment built for that id fills the container view. The
 * toolbar's left icon closes the screen, and its Help action opens the help articles screen for
 * the same order.
 */
package com.galvevo.food.presentation.orders.error

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.galvevo.food.R
import com.galvevo.food.presentation.help.HelpArticlesActivity
import app.databinding.AppBarScreenBinding

class OrderErrorActivity : Hilt_OrderErrorActivity() {


    lateinit var binding: AppBarScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.app_bar_screen)

        val orderId = intent.getIntExtra("order_id", 0)
        binding.toolbarBinding.titleView.text = "Order #DFD$orderId"
        binding.toolbarBinding.leftIcon.setOnClickListener { finish() }

        binding.toolbarBinding.actionText.visibility = View.VISIBLE
        binding.toolbarBinding.actionText.text = "Help"
        binding.toolbarBinding.actionText.setOnClickListener { openHelpArticles(orderId) }

        // This runs on every onCreate, including after recreation, so replace swaps out any
        // fragment restored into the container, and commitAllowingStateLoss lets the commit
        // proceed even if state was already saved.
        val fragment = OrderErrorFragment.newInstance(orderId)
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment)
            .commitAllowingStateLoss()
    }

    private fun openHelpArticles(id: Int) {
        val intent = Intent(this, HelpArticlesActivity::class.java)
        intent.putExtra("order_id", id)
        startActivityForResult(intent, 0)
    }
}
