/*
 * Lets the user confirm and request a payout of the wallet balance. The displayed total arrives as
 * the "wallet_total" extra from WalletActivity and is shown and logged. The payout button opens a
 * confirmation sheet, and its confirm button calls requestPayout. That call hides the button
 * behind a progress view until the view model's callback reaches showResult, which restores the
 * button and then either returns to the wallet or shows an error dialog.
 */
package com.galvevo.food.presentation.wallet

import analytics.AnalyticsManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButton
import com.galvevo.food.R
import com.galvevo.food.presentation.help.HelpArticlesActivity
import config.HelpSectionIds
import databinding.PayoutBinding
import app.feedback.AlertSheetDialog
import wallet.payout.WalletPayoutViewModel as PayoutViewModel

class WalletPayoutActivity : WalletPayoutBaseActivity() {

    private lateinit var binding: PayoutBinding

    private lateinit var viewModel: PayoutViewModel

    //region Init

    private fun setupViews() {
        // The extra is read as a String. If it is missing, null is passed to the tracker and the
        // total text ends up empty.
        val walletTotal = intent.getStringExtra("wallet_total")
        AnalyticsManager.trackWalletPayoutViewed(walletTotal)

        binding.walletTotalText.text = walletTotal
        binding.payoutButton.setOnClickListener { onPayoutButtonClicked(it) }
        binding.helpButton.setOnClickListener { onHelpClicked(it) }
    }

    private fun onPayoutButtonClicked(view: View) {
        showConfirmSheet()
    }

    private fun onHelpClicked(view: View) {
        openHelp()
    }

    private fun showResult(success: Boolean) {
        // The button comes back on both outcomes, so a failed request can be retried from this
        // screen.
        binding.progressView.visibility = View.GONE
        binding.payoutButton.visibility = View.VISIBLE
        if (success) {
            returnToWallet()
        } else {
            showErrorDialog()
        }
    }

    private fun openHelp() {
        val intent = Intent(this, HelpArticlesActivity::class.java)
        intent.putExtra("help_section_id", HelpSectionIds.WALLET.toString())
        intent.putExtra("help_section_name", "wallet")
        startActivity(intent)
    }

    private fun returnToWallet() {
        val intent = Intent(this, WalletActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP brings the existing WalletActivity back instead of stacking a
        // new one, and removes the activities above it. Its onResume then fetches the wallet
        // again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
        finish()
    }

    //endregion

    //region Activity Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this).get(PayoutViewModel::class.java)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_payout)
        // The view model is bound before setupViews reads the intent extra and wires the buttons.
        binding.setViewModel(viewModel)
        binding.toolbar.backButton.setOnClickListener {
            onCloseClicked(it)
        }
        binding.toolbar.titleText.text = "Pay out"

        setupViews()
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    //endregion

    //region Event Handlers

    private fun requestPayout() {
        binding.progressView.visibility = View.VISIBLE
        binding.payoutButton.visibility = View.GONE
        // The result goes through onPayoutResult to showResult. Progress stays visible and the
        // button stays hidden until the callback runs.
        viewModel.requestPayout { success -> onPayoutResult(success) }
    }

    //endregion

    //region Data Handlers

    private fun onPayoutResult(success: Boolean) {
        showResult(success)
    }

    //endregion

    //region Helpers

    private fun showErrorDialog() {
        // Skips the dialog when the activity is finishing, because an AlertDialog needs this
        // activity's window to attach to.
        if (!isFinishing) {
            AlertDialog.Builder(this)
                    .setTitle(getString(R.string.core_error_title))
                    .setMessage(getString(R.string.core_error_default))
                    .setCancelable(true)
                    .setNegativeButton("Ok") { dialog, which -> onErrorDismissed(dialog, which) }
                    .create().show()
        }
    }

    private fun onErrorDismissed(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }

    //endregion

    //region Action Sheet

    private fun showConfirmSheet() {
        // The view is inflated with a null parent, so it gets no parent layout params. The cast
        // requires the layout's root to be a MaterialButton, and the same holds for the cancel
        // layout below.
        val actionSheetView = layoutInflater.inflate(R.layout.view_button_confirm, null)
        val buttonConfirm = actionSheetView as MaterialButton
        buttonConfirm.text = resources.getString(R.string.wallet_pay_out_financial_details_button)

        val buttonCancel = layoutInflater.inflate(R.layout.view_button_cancel, null) as MaterialButton
        buttonCancel.text = resources.getString(android.R.string.cancel)

        val description = resources.getString(R.string.wallet_pay_out_message)
        val actionSheetDialog = AlertSheetDialog.newInstance(description, null)

        actionSheetDialog.addButton(buttonConfirm)
        actionSheetDialog.addButton(buttonCancel)
        // The click listeners are set after show, because clicks can only arrive later on the main
        // thread.
        actionSheetDialog.show(supportFragmentManager, "WalletPayoutTag")

        buttonConfirm.setOnClickListener {
            // Confirm closes the sheet first and then starts the payout request through
            // onConfirmClicked.
            actionSheetDialog.dismiss()
            onConfirmClicked(it)
        }
        buttonCancel.setOnClickListener {
            onCancelClicked(actionSheetDialog, it)
        }
    }

    private fun onConfirmClicked(view: View) {
        requestPayout()
    }

    private fun onCancelClicked(dialog: AlertSheetDialog, view: View) {
        dialog.dismiss()
    }

    //endregion

}
