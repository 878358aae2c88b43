/*
 * Hosts a gift list in select mode for one order and turns the user's choice into server calls.
 * Accepting a gift updates its status and, when the server returns the gift, applies it as credit
 * to the order. A single updateRequest is shared across the steps: onGiftAction sets its id,
 * acceptGift sets its status and the OTP dialog sets its otp, so every retry resends the same
 * request with whatever has been gathered. Errors go through handleError, which either opens or
 * updates the OTP dialog or shows a snackbar, and keeps a retry closure that reruns the failed
 * step. A successful apply saves the order and returns the gift to the caller with RESULT_OK.
 */
package com.galvevo.food.presentation.gifting

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.galvevo.food.Constants
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftUpdateRequestDTO
import com.galvevo.food.core.repositories.GiftsRepository
import com.galvevo.food.model.Order
import com.galvevo.food.presentation.OtpDialog
import com.galvevo.food.presentation.friends.SnackbarHelper
import com.galvevo.food.presentation.help.HelpArticlesActivity
import com.galvevo.food.common.callbacks.DismissListener
import com.galvevo.food.common.callbacks.GiftActionListener
import com.galvevo.food.services.storage.database.DbAdapter
import com.galvevo.food.common.analytics.Analytics

class GiftSelectActivity : AppCompatActivity(), GiftActionListener,
    DismissListener {
    /**
     * Looked up from the "order_id" extra; while it is null, applyGift makes no request and the
     * activity stays open.
     */
    private var order: Order? = null
    /**
     * Created with the activity rather than in onCreate, so setupToolbar can add this same
     * instance and onCreate can then ask it to load gifts.
     */
    private var selectFragment: GiftListFragment =
        GiftListFragment.newInstance(GiftListAdapter.Mode.SELECT)
    /**
     * Other classes can read it, but only this class replaces it; its fields are filled in stages
     * by onGiftAction, acceptGift and the OTP listener.
     */
    var updateRequest = GiftUpdateRequestDTO()
        private set
    /**
     * True from the moment the server asks for an OTP until a call succeeds, so acceptGift records
     * an OTP success only when a prompt was actually involved.
     */
    private var awaitingOtp = false
    private var otpDialog: OtpDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_select)
        // A missing extra yields -1, which is passed to the lookup as is.
        order = Order.findById(intent.getIntExtra("order_id", -1))
        setupToolbar()
        selectFragment.loadGifts()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportFragmentManager.beginTransaction().add(
            R.id.fragContainer, selectFragment, "giftSelect"
        ).commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(
            R.menu.help_only, menu
        )
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.menu_help -> {
                openHelp()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun openHelp() {
        val intent = Intent(
            this,
            HelpArticlesActivity::class.java
        )
        intent.putExtra("help_section_id", Constants.GIFTS_HELP_SECTION_ID.toString())
        intent.putExtra("help_section_name", "gifts")
        startActivity(intent)
    }

    /**
     * Marks the shared request as accepted and sends it; on failure the retry reruns this method,
     * so an otp filled in by the dialog goes out with the next attempt. On success the OTP state
     * is cleared and the returned gift is applied to the order; a null response only closes the
     * progress dialog.
     */
    private fun acceptGift(gift: GiftDTO) {
        Analytics.trackGiftStatus("awaiting_acceptance")
        val dialog = ProgressDialog.show(this, "", "Processing. Please wait...", true)
        updateRequest.status = "accepted"
        GiftsRepository.getInstance().updateGift(updateRequest) { response, error ->
            dialog.dismiss()
            if (error != null) {
                handleError(error.error) { acceptGift(gift) }
            } else {
                if (awaitingOtp) {
                    Analytics.trackOtpResult("accept_gift", 200, "Success", "")
                }
                awaitingOtp = false
                otpDialog?.dismiss()
                response?.let { applyGift(it) }
            }
        }
    }

    private fun applyGift(gift: GiftDTO) {
        Analytics.trackGiftStatus("accepted")
        if (order != null) {
            val dialog =
                ProgressDialog.show(this, "", "Applying gift credit. Please wait...", true)
            GiftsRepository.getInstance()
                .applyGift(gift, order!!.getOrderId()) { dto, error ->
                    dialog.dismiss()
                    if (error != null) {
                        // A failed apply is retried by applying again.
                        handleError(error.error) { applyGift(gift) }
                    } else {
                        // Handle success
                        awaitingOtp = false
                        otpDialog?.dismiss()
                        // The order is refreshed from the apply response and saved before the
                        // result is returned, so the stored copy matches what the server sent.
                        order!!.updateFromResponse(dto)
                        val dbAdapter = DbAdapter.getInstance()
                        dbAdapter.saveOrder(order)
                        val intent = Intent()
                        intent.putExtra("gift", gift)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
        }
    }

    /**
     * Routes a server error by its code. OTP_REQUIRED opens the prompt with retry as its
     * continuation; INVALID_OTP only shows the message inside the dialog that is already open, so
     * the user can enter another code. Any other code shows a snackbar for 5000 ms with the
     * message followed by the code in brackets, and the snackbar's action runs retry.
     */
    private fun handleError(error: ErrorResponseDTO.ErrorDTO, retry: () -> Unit) {
        when (error.errorCode) {
            "OTP_REQUIRED" -> {
                awaitingOtp = true
                showOtpDialog(error.friendlyMessage, retry)
            }
            "INVALID_OTP" -> {
                awaitingOtp = true
                otpDialog?.showError(error.friendlyMessage, true)
            }
            else -> {
                val rootView = findViewById<View>(android.R.id.content)
                val message =
                    error.friendlyMessage + " (" + error.errorCode + ")"
                SnackbarHelper.showMessage(
                    rootView as ViewGroup, 5000, message
                ) { v: View? -> retry() }.show()
            }
        }
    }

    private fun showOtpDialog(message: String, onSuccess: () -> Unit) {
        // The listener is attached only when the dialog is first built, so later prompts keep
        // calling the onSuccess captured on that first call.
        if (otpDialog == null) {
            otpDialog = OtpDialog(this)
            otpDialog!!.setListener(object :
                OtpDialog.OtpDialogListener {
                override fun onOtpSkipped() {
                    // Skipping clears any earlier code, so the retry is sent without one.
                    updateRequest.otp = null
                    onSuccess()
                }

                override fun onOtpEntered(otp: String) {
                    updateRequest.otp = otp
                    onSuccess()
                }
            })
        }
        Analytics.trackOtpRequested("accept_gift")
        otpDialog!!.showPrompt("", message)
    }

    override fun onTermsClicked() {
        val builder = CustomTabsIntent.Builder()
            .setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .setShowTitle(true)
        val customTabsIntent = builder.build()

        // EXTRA_REFERRER exists from API level 22, so older devices open the tab without naming
        // this app as referrer.
        if (Build.VERSION.SDK_INT >= 22) {
            customTabsIntent.intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + packageName))
        }

        customTabsIntent.launchUrl(this, Uri.parse("https://www.delivery.example/terms"))
    }

    override fun onGiftAction(gift: GiftDTO, action: GiftActionListener.GiftAction) {
        // The id is stored before dispatch so that acceptGift and any of its retries send the
        // request for this gift; any other action only sets the id.
        updateRequest.id = gift.id
        when (action) {
            GiftActionListener.GiftAction.ACCEPT -> acceptGift(gift)
            GiftActionListener.GiftAction.APPLY -> applyGift(gift)
            else -> {}
        }
    }

    /**
     * Any navigation action from a dismissed dialog closes the activity.
     */
    override fun onDismissed(action: DismissListener.NavigationAction) {
        finish()
    }
}
