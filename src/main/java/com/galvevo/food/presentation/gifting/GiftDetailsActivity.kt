/*
 * Shows one gift's remaining balance and its transaction list, fetched by the gift id in the
 * launching intent. onCreate binds the view model to the layout, sets up the toolbar and views,
 * then starts the first load. The repository callback writes the balance and transactions straight
 * into the views and the adapter, then publishes the history, the error and the finished loading
 * state through the view model. The retry button repeats the same load, and the help menu item
 * opens the gift help articles.
 */
package com.galvevo.food.presentation.gifting

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.galvevo.food.BuildConfig
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.gifting.GiftTransactionsAdapter
import com.galvevo.food.core.repositories.GiftsRepository
import com.galvevo.food.databinding.ActivityGiftDetailsBinding
import com.galvevo.food.presentation.help.HelpArticlesActivity
import com.galvevo.food.common.analytics.Analytics

class GiftDetailsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityGiftDetailsBinding
    private lateinit var viewModel: GiftDetailsViewModel
    private lateinit var giftAdapter: GiftTransactionsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this).get(GiftDetailsViewModel::class.java)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_gift_details)
        binding.setViewModel(viewModel)
        // The binding needs a lifecycle owner to observe the view model's values and redraw when
        // loading, error or history change.
        binding.setLifecycleOwner(this)

        // Set supportActionBar
        setSupportActionBar(findViewById(R.id.toolbar))
        // Display back button
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }

        Analytics.trackGiftDetailsViewed()

        // This must run before loadGiftHistory, because the load callback uses giftAdapter, a
        // lateinit field that setupViews creates.
        setupViews()

        loadGiftHistory()

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_fragment_help_page, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.layout_item_help -> {
                openHelpArticles()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupViews() {
        binding.vRemainingBalance.tvTitle.text = getString(R.string.credit_purchased)
        binding.vRemainingBalance.tvMessage.text = getString(R.string.help_check_balance_transaction_history)
        giftAdapter = GiftTransactionsAdapter(this)
        binding.rvTransactions.layoutManager = LinearLayoutManager(this)
        binding.rvTransactions.adapter = giftAdapter

        binding.btnRetry.setOnClickListener {
            loadGiftHistory()
        }
    }

    private fun loadGiftHistory() {
        // If the "gift" extra is missing, the default of -1 fails the check below and no request
        // is made.
        val giftId = intent.getIntExtra("gift", -1)
        viewModel.loading.value = true
        if (giftId > -1) {
            GiftsRepository.getInstance().getGiftHistory(giftId) { giftHistory, errorResponseDTO ->
                giftHistory?.let {
                    // The balance is divided by 100 before formatting, so a balance of 1250 is
                    // passed to the string as 12.5.
                    binding.vRemainingBalance.tvValue.text = getString(R.string.account_credit, it.balance / 100.0f)
                    // When items is null, the adapter keeps whatever list it already had.
                    if (it.items != null) {
                        giftAdapter.setGiftTransactions(it.items)
                    }
                }
                viewModel.giftHistory.value = giftHistory
                viewModel.error.value = errorResponseDTO
                // This runs for both success and failure, so the loading state is cleared either
                // way.
                viewModel.loading.value = false
            }
        }
    }

    private fun openHelpArticles() {
        val intent = Intent(this, HelpArticlesActivity::class.java)
        intent.putExtra("help_section_id", BuildConfig.HelpSectionId.toLong().toString())
        intent.putExtra("help_section_name", "gifts")
        startActivity(intent)
    }

}
