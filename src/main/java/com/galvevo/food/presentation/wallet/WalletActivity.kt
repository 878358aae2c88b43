/*
 * Shows the user's credit wallet. A LiveData from WalletViewModel passes each non-null WalletDTO
 * to updateWallet, which shows either an empty state or a summary with a balance card, a
 * pending-payout banner, a payout section and a transaction list. onResume asks the view model to
 * fetch unless a load is already running, so coming back from the help or payout screens refreshes
 * the data. The payout button opens WalletPayoutActivity with the displayed balance text, and the
 * toolbar action opens help articles. In onCreate, setupViews must run after the binding and view
 * model exist and before the observer is attached, because updateWallet uses the adapter it
 * creates.
 */
package com.galvevo.food.presentation.wallet

import adapter.WalletAdapter
import app.analytics7.AnalyticsTracker
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.wallet.WalletDTO
import com.galvevo.food.presentation.help.HelpArticlesActivity
import config.HelpSectionIds
import databinding.WalletBinding
import wallet.WalletViewModel

class WalletActivity : WalletBaseActivity() {

    private lateinit var binding: WalletBinding

    private lateinit var viewModel: WalletViewModel
    private lateinit var walletAdapter: WalletAdapter

    /**
     * Stays true until the first updateWallet call finishes. Only that first update slides the
     * summary in; later updates show it at once.
     */
    private var shouldAnimate: Boolean = true

    //region Init

    private fun setupViews() {
        walletAdapter = WalletAdapter(this)
        binding.setViewModel(viewModel)
        binding.transactionsList.layoutManager = LinearLayoutManager(this)
        binding.transactionsList.adapter = walletAdapter
        // Every data section starts hidden, so nothing shows before the first WalletDTO arrives.
        // The loading view keeps whatever visibility the layout gives it.
        binding.pendingPayoutBanner.root.visibility = View.GONE
        binding.balanceCard.root.visibility = View.GONE
        binding.emptyView.visibility = View.GONE
        binding.transactionsHeader.visibility = View.GONE
        binding.payoutSection.visibility = View.GONE
        binding.walletSummary.visibility = View.GONE
        binding.transactionsSection.visibility = View.GONE

        binding.payoutButton.setOnClickListener { onBalanceClicked(it) }
    }

    private fun onBalanceClicked(view: View) {
        // Casts the clicked view to TextView, so this handler only suits views that carry text,
        // such as the payout button. Its label is sent to analytics together with the toolbar
        // title.
        val balanceValue = (view as TextView).text.toString()
        AnalyticsTracker.trackButtonClick(balanceValue, binding.toolbar.titleText.text.toString())
        openPayout()
    }

    //endregion

    //region Wallet

    private fun updateWallet(walletDTO: WalletDTO) {
        // With no transactions, only the empty view is switched on. The balance card, banner and
        // payout section keep whatever visibility they had before.
        if (walletDTO.walletTransactions.isEmpty()) {
            // Empty state
            binding.loadingView.visibility = View.GONE
            binding.walletSummary.visibility = View.GONE
            binding.transactionsSection.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
        } else {
            binding.emptyView.visibility = View.GONE
            // A non-empty payoutDate shows the banner and an empty one hides it.
            if (walletDTO.payoutDate.isNotEmpty()) {
                binding.pendingPayoutBanner.root.visibility = View.VISIBLE
                binding.pendingPayoutBanner.messageText.text = getString(R.string.wallet_pending_payout_banner, walletDTO.pendingPayoutDate)
            } else {
                binding.pendingPayoutBanner.root.visibility = View.GONE
            }

            // Animate in on first load only
            if (shouldAnimate) {
                // Both sections share one Animation instance. They are made visible, and the
                // loading view hidden, only when the delayed showTransactions runs 500 ms later.
                val slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up_from_bottom)
                binding.walletSummary.startAnimation(slideUpAnimation)
                binding.transactionsSection.startAnimation(slideUpAnimation)

                // Delay to show transactions
                Handler(Looper.getMainLooper()).postDelayed({
                    showTransactions()
                }, 500)
            } else {
                // Transactions view
                binding.loadingView.visibility = View.GONE
                binding.walletSummary.visibility = View.VISIBLE
                binding.transactionsSection.visibility = View.VISIBLE
            }
            binding.transactionsHeader.visibility = View.VISIBLE

            // Update transactions
            walletAdapter.setTransactions(walletDTO.walletTransactions)

            // Update balance
            binding.balanceCard.root.visibility = View.VISIBLE
            // The balance arrives in hundredths and is divided by 100 for display: for example,
            // 1250 becomes 12.5 before wallet_balance formats it.
            val currentBalance = walletDTO.balance.toFloat() / 100
            binding.balanceCard.balanceText.text = getString(R.string.wallet_balance, currentBalance)
            // Payout is offered only when the view model reports no pending payout, the balance is
            // non-zero and no payout date is set. A negative balance also passes the non-zero
            // check.
            if (!viewModel.hasPendingPayout() && walletDTO.balance != 0 && walletDTO.payoutDate.isEmpty()) {
                binding.payoutSection.visibility = View.VISIBLE
            } else {
                binding.payoutSection.visibility = View.GONE
            }
        }

        // Runs on both branches, so each update scrolls back to the top. It then clears
        // shouldAnimate so later fetches skip the slide-in.
        binding.scrollView.scrollTo(0, 0)
        shouldAnimate = false
    }

    /**
     * The shared end state of both updateWallet paths: loading hidden, summary and transactions
     * visible.
     */
    private fun showTransactions() {
        // Transactions view
        binding.loadingView.visibility = View.GONE
        binding.walletSummary.visibility = View.VISIBLE
        binding.transactionsSection.visibility = View.VISIBLE
    }

    //endregion

    //region Event Handlers

    private fun openHelp() {
        AnalyticsTracker.HelpEvents.openHelp("credit_wallet")

        val intent = Intent(this, HelpArticlesActivity::class.java)
        // This section id and name pair is the same one WalletPayoutActivity sends when it opens
        // help.
        intent.putExtra("help_section_id", HelpSectionIds.WALLET.toString())
        intent.putExtra("help_section_name", "wallet")
        startActivity(intent)
    }

    private fun openPayout() {
        val intent = Intent(this, WalletPayoutActivity::class.java)
        // Passes the formatted balance text rather than the raw amount, so the payout screen shows
        // exactly what this card displays.
        val balanceValue = binding.balanceCard.balanceText.text
        intent.putExtra("wallet_total", balanceValue)
        startActivity(intent)
    }

    //endregion

    //region Activity Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model must exist before setupViews binds it and before its LiveData is
        // observed.
        viewModel = ViewModelProvider(this).get(WalletViewModel::class.java)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_wallet)

        binding.toolbar.backButton.setOnClickListener {
            onBackClicked(it)
        }
        binding.toolbar.titleText.text = "Credit wallet"
        binding.toolbar.actionButton.visibility = View.VISIBLE
        binding.toolbar.actionButton.text = getString(R.string.core_help)
        binding.toolbar.actionButton.setOnClickListener {
            onHelpButtonClicked(it)
        }

        setupViews()

        // Subscribe to viewModel
        val walletLiveData = viewModel.getWalletData()
        // With the activity as lifecycle owner, updates arrive only while it is started. Null
        // values are dropped in onWalletChanged.
        walletLiveData.observe(this) { onWalletChanged(it) }
    }

    override fun onResume() {
        super.onResume()

        // Fetches on every resume, including the first one after onCreate, unless the view model
        // reports a load already in progress.
        if (!viewModel.isLoading()) {
            viewModel.fetchWallet()
        }
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun onHelpButtonClicked(view: View) {
        openHelp()
        // Show loading until the wallet is fetched again on resume
        binding.loadingView.visibility = View.VISIBLE
    }

    //endregion

    //region Data Handlers

    private fun onWalletChanged(walletDTO: WalletDTO?) {
        if (walletDTO != null) {
            updateWallet(walletDTO)
        }
    }

    //endregion

}
