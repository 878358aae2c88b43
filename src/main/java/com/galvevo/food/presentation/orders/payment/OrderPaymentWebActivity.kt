/*
 * Hosts a web view that loads a payment page and turns the payment events it receives into an
 * activity result. The intent supplies the order id, the page URL and the payment type, and
 * onCreate reads them before building the views. PaymentWebViewClient watches page loads and calls
 * back into onPaymentEvent, which shows or hides the progress bar or sets the result and finishes.
 */
package com.galvevo.food.presentation.orders.payment

import app.analytics7.AnalyticsTracker
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.galvevo.food.R
import com.galvevo.food.presentation.orders.payment.PaymentWebViewClient.PaymentEventListener
import com.galvevo.food.presentation.orders.payment.PaymentWebViewClient.PaymentEventListener.PaymentEvent
import app.databinding.WebContentBinding

class OrderPaymentWebActivity :
    Hilt_OrderPaymentWebActivity(),
    PaymentEventListener {

    private lateinit var binding: WebContentBinding

    private var orderId = 0
    private var paymentUrl = ""
    private var paymentType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_payment_webview)
        readIntentExtras()
        setupViews()
    }


    /**
     * Back navigation sets no result of its own, so the caller keeps whatever result was already
     * set, or the default cancelled one.
     */
    override fun onBackPressed() {
        hideProgressAndFinish()
        super.onBackPressed()
    }

    override fun onPaymentEvent(event: PaymentEvent) {
        when (event) {
            is PaymentEvent.PaymentSuccess -> {
                // Success returns RESULT_OK with no data, while failure also returns RESULT_OK but
                // adds the paymentFailure extra, so callers must check that extra to tell the two
                // apart.
                setResult(Activity.RESULT_OK)
                hideProgressAndFinish()
            }

            is PaymentEvent.PaymentFailed -> {
                AnalyticsTracker.trackSimpleEvent("view_payment_declined")
                binding.webView.visibility = View.GONE
                val intent = Intent()
                intent.putExtra("paymentFailure", true)
                setResult(Activity.RESULT_OK, intent)
                hideProgressAndFinish()
            }

            is PaymentEvent.ShowProgress -> {
                binding.progressBar.visibility = View.VISIBLE
            }

            is PaymentEvent.HideProgress -> {
                binding.progressBar.visibility = View.GONE
            }

            is PaymentEvent.HandleUrl -> Unit
        }
    }


    private fun readIntentExtras() {
        orderId = intent.getIntExtra("order_id", 0)
        paymentUrl = intent.getStringExtra("paymentUrl") ?: ""
        paymentType = intent.getStringExtra("paymentType") ?: ""

        // A missing order id reads as 0 and a missing URL as an empty string, and either case is
        // reported as a failed payment. This runs before setupViews, and finish() does not stop
        // onCreate, so setupViews still runs afterwards.
        if (orderId == 0 || paymentUrl.isEmpty()) {
            onPaymentEvent(PaymentEvent.PaymentFailed)
        }
    }

    private fun setupViews() {
        binding.toolbarBack.backButton.setOnClickListener {
            onBackPressed()
            finish()
        }

        // Only "credit" and "instant_eft" set a title and send the web view analytics event, and
        // any other type leaves both untouched.
        if (paymentType == "credit") {
            binding.toolbarBack.titleText.text = resources.getString(R.string.web_title_yoco)
            AnalyticsTracker.trackPaymentWebview(paymentUrl, "credit")
        } else if (paymentType == "instant_eft") {
            binding.toolbarBack.titleText.text = resources.getString(R.string.web_title_payfast)
            AnalyticsTracker.trackPaymentWebview(paymentUrl, "instant_eft")
        }

        binding.webView.settings.javaScriptEnabled = true
        // The activity is passed in as the listener, so every event from the client comes back
        // through onPaymentEvent.
        binding.webView.webViewClient = PaymentWebViewClient(this, paymentType)
        binding.webView.loadUrl(paymentUrl)
    }

    private fun hideProgressAndFinish() {
        onPaymentEvent(PaymentEvent.HideProgress)
        finish()
    }
}
