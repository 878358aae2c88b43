/*
 * Shows a gift list in select mode and applies a chosen gift's credit to the order whose id
 * arrives in the launch intent. A list action reaches onGiftAction, which puts the gift id on the
 * shared updateRequest and then either accepts the gift first or applies it directly. A successful
 * accept chains into apply. Failures go through showError, which either opens a one-time-password
 * sheet whose callbacks store the code and rerun the failed step, or shows a snackbar with retry.
 * After apply succeeds, the stored order is merged with the returned one and the activity finishes
 * with the gift as its result.
 */
package com.galvevo.food.ui.gifting.activity

import gifting.CloseListener
import gifting.GiftActionListener2
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.analytics7.AnalyticsTracker
import app.databinding.BaseContainerBinding
import config.DebugFlags2
import app.extensions.launchRepeatOnLifecycle
import app.gift.ui.GiftListAdapter2
import app.ui3.OtpFragment
import ui.snackbar.CustomSnackbar
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftUpdateRequestDTO
import com.galvevo.food.core.repositories.GiftsRepository
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import com.galvevo.food.presentation.help.HelpArticlesActivity
import feedback.MessageDialog2
import gifting.GiftsFragment2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class GiftSelectActivity : Hilt_GiftSelectActivity(),
    GiftActionListener2,
    CloseListener {

    private lateinit var binding: BaseContainerBinding
    /**
     * Built when the activity is constructed and attached in showGiftFragment.
     */
    private var giftTab: GiftsFragment2 =
        GiftsFragment2.newInstance(GiftListAdapter2.GiftViewType.SELECT)
    /**
     * Shared by every request from this screen: onGiftAction sets id, acceptGift sets status and
     * the sheet callbacks set otp. It persists across retries, so an entered code is sent with the
     * next attempt.
     */
    var updateRequest: GiftUpdateRequestDTO = GiftUpdateRequestDTO()
        private set
    /**
     * Stays -1 when the intent lacks "order_id"; this value is passed to applyGift and used for
     * the stored-order lookup.
     */
    private var orderId = 0
    /**
     * True once the server has asked for a code, so the OTP success event is tracked only when a
     * code was involved; cleared after each success.
     */
    private var otpRequested = false
    /**
     * Built once on the first OTP_REQUIRED and reused afterwards; while it is null, an INVALID_OTP
     * message has nowhere to appear.
     */
    private var otpSheet: OtpFragment? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.base_container)
        orderId = intent.getIntExtra("order_id", -1)
        binding.toolbar.leftIcon.setOnClickListener { finish() }
        binding.toolbar.titleView.text = "Apply a SnackMe gift"
        binding.toolbar.subtitleView.visibility = View.VISIBLE
        binding.toolbar.subtitleView.text = "Help"
        binding.toolbar.subtitleView.setOnClickListener {
            val intent = Intent(this, HelpArticlesActivity::class.java)
            intent.putExtra(
                "help_section_id",
                DebugFlags2.giftsHelpSectionId.toString()
            )
            intent.putExtra("help_section_name", "gifts")
            startActivity(intent)
        }
        // The fragment is committed before loadGifts is called on it.
        showGiftFragment()
        giftTab.loadGifts()
    }

    private fun acceptGift(
        gift: GiftDTO
    ) {
        AnalyticsTracker.tapApplyGift("awaiting_acceptance")
        val acceptLoadingDialog = MessageDialog2.create("Processing. Please wait...", false)
        acceptLoadingDialog.show(supportFragmentManager, "loading_fragment")
        // Set again on every attempt, including retries from the snackbar or the OTP sheet.
        updateRequest.status = "accepted"
        GiftsRepository.instance.updateGift(updateRequest) { giftDTO, errorDTO ->
            acceptLoadingDialog.dismiss()
            if (errorDTO != null) {
                // The retry reruns acceptGift with the same gift, so any code stored in
                // updateRequest goes out with it.
                showError(
                    errorDTO.error
                ) { -> acceptGift(gift) }
            } else {
                if (otpRequested) {
                    AnalyticsTracker.trackOtpEntered("accept_gift", 200, "Success", "")
                }
                otpRequested = false
                otpSheet?.dismiss()
                // apply receives the server's returned gift rather than the tapped one; if it is
                // null, the flow stops and the screen stays open.
                giftDTO?.let { apply(it) }
            }
        }
    }

    private fun apply(
        gift: GiftDTO
    ) {
        AnalyticsTracker.tapApplyGift("accepted")
        val acceptLoadingDialog =
            MessageDialog2.create("Applying gift credit. Please wait...", false)
        acceptLoadingDialog.show(supportFragmentManager, "loading_fragment")
        GiftsRepository.instance.applyGift(gift, orderId) { restaurantOrderDTO, errorDTO ->
            acceptLoadingDialog.dismiss()
            if (errorDTO != null) {
                showError(
                    errorDTO.error
                ) { -> apply(gift) }
            } else {
                // A null order body with no error ends the flow without a result.
                restaurantOrderDTO?.let { dto ->
                    // Merge the returned order into the stored one, then hand the gift back on the main thread
                    launchRepeatOnLifecycle(
                        lifecycleScope, this, Lifecycle.State.STARTED, Dispatchers.IO
                    ) {
                        // first() reads only the current stored value; if no order matches
                        // orderId, the activity neither sets a result nor finishes.
                        val order = RestaurantOrdersRepository.instance.getOrderById(orderId)
                            .first()
                        order?.let {
                            val updatedOrder = it.updateAsNewOrder(dto)
                            RestaurantOrdersRepository.instance.saveOrder(updatedOrder)
                            // Result and finish run on the main thread after the merged order has
                            // been saved.
                            withContext(Dispatchers.Main) {
                                otpRequested = false
                                otpSheet?.dismiss()
                                val intent = Intent()
                                intent.putExtra("gift", gift)
                                setResult(RESULT_OK, intent)
                                finish()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun showGiftFragment() {
        supportFragmentManager.beginTransaction()
            .add(R.id.fragmentLayout, giftTab, "giftSelect")
            .commit()
    }

    private fun showError(
        error: ErrorResponseDTO.ErrorDTO,
        retry: () -> Unit
    ) {
        // OTP_REQUIRED opens the sheet, INVALID_OTP reports the message on the already open sheet,
        // and any other code shows a snackbar.
        if (error.errorCode == "OTP_REQUIRED") {
            otpRequested = true
            showOtpSheet(error.friendlyMessage, retry)
        } else if (error.errorCode == "INVALID_OTP") {
            otpRequested = true
            otpSheet?.showMessage(error.friendlyMessage, true)
        } else {
            // Visible for 5000 ms with text such as "Gift expired (GIFT_EXPIRED)"; tapping it
            // calls retry.
            CustomSnackbar.make(
                findViewById<View>(android.R.id.content) as ViewGroup,
                5000,
                error.friendlyMessage +
                        " (" + error.errorCode + ")",
                View.OnClickListener { retry() }
            ).show()
        }
    }

    private fun showOtpSheet(message: String, onRetry: () -> Unit) {
        // The listener is attached only when the sheet is first built, so its callbacks run the
        // retry passed on that first call.
        if (otpSheet == null) {
            otpSheet = OtpFragment.newInstance(
                getString(R.string.title_gift_otp), message
            )
            otpSheet?.setOtpAlertSheetListener(object : OtpFragment.OtpAlertSheetListener {

                override fun onOtpComplete(otp: String) {
                    updateRequest.otp = otp
                    onRetry()
                }

                override fun onResendRequested() {
                    // Clearing the code means the rerun request carries no otp value.
                    updateRequest.otp = null
                    onRetry()
                }
            })
        }
        AnalyticsTracker.viewOtpScreen("accept_gift")
        // Guards against adding the same sheet twice when OTP_REQUIRED repeats.
        if (otpSheet?.isAdded != true) {
            otpSheet?.show(supportFragmentManager, "otp_bottom_sheet")
        }
    }

    override fun openTerms() {
        val customTabsIntent = CustomTabsIntent.Builder()
            .setToolbarColor(ContextCompat.getColor(this, R.color.Brand500))
            .setShowTitle(true)
            .build()
        // Marks the app's own package as the referrer of the opened page.
        customTabsIntent.intent.putExtra(
            Intent.EXTRA_REFERRER,
            Uri.parse("android-app://${packageName}")
        )
        customTabsIntent.launchUrl(this, Uri.parse("https://www.deliveryapp.example/terms"))
    }

    /**
     * Only APPLY and ACCEPT start a request; other actions just leave the id set.
     */
    override fun onGiftAction(gift: GiftDTO, action: GiftActionListener2.GiftAction) {
        updateRequest.id = gift.id
        when (action) {
            GiftActionListener2.GiftAction.APPLY -> apply(gift)
            GiftActionListener2.GiftAction.ACCEPT -> acceptGift(gift)
            else -> {}
        }
    }

    /**
     * Every close action ends the activity, whatever its value.
     */
    override fun onAction(action: CloseListener.CloseAction) {
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning true makes the inflated menu appear.
        menuInflater.inflate(R.menu.contacts_menu, menu)
        return true
    }
}
