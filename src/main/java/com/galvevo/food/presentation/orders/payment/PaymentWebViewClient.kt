/*
 * Watches page loads in the payment web view and turns them into events for a listener. A page
 * start shows progress, and its URL is checked against success and cancel markers. A page finish
 * hides progress and reports a failure if an earlier main-frame load error was recorded for that
 * URL. Failures are sent to Crashlytics and to the listener once per client instance, while
 * success is not limited in this way.
 */
package com.galvevo.food.presentation.orders.payment

import app.analytics7.AnalyticsTracker
import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.food.R
import com.galvevo.food.presentation.orders.payment.PaymentWebViewClient.PaymentEventListener.PaymentEvent.HandleUrl
import com.galvevo.food.presentation.orders.payment.PaymentWebViewClient.PaymentEventListener.PaymentEvent.HideProgress
import com.galvevo.food.presentation.orders.payment.PaymentWebViewClient.PaymentEventListener.PaymentEvent.PaymentFailed
import com.galvevo.food.presentation.orders.payment.PaymentWebViewClient.PaymentEventListener.PaymentEvent.PaymentSuccess
import com.galvevo.food.presentation.orders.payment.PaymentWebViewClient.PaymentEventListener.PaymentEvent.ShowProgress

class PaymentWebViewClient(private val listener: PaymentEventListener?,
                           private val paymentType: String?
) : WebViewClient() {

    interface PaymentEventListener {
        fun onPaymentEvent(event: PaymentEvent)

        sealed class PaymentEvent {
            data class HandleUrl(val url: String?):PaymentEvent()
            data class ShowProgress(val message: Int):PaymentEvent()
            data object HideProgress:PaymentEvent()
            data object PaymentSuccess:PaymentEvent()
            data object PaymentFailed:PaymentEvent()
        }
    }

    /**
     * Set by the first reportFailure call, so later failures are neither logged nor sent to the
     * listener.
     */
    private var failureReported = false
    /**
     * Holds URLs whose main-frame load reported an error. onReceivedError fills it and
     * onPageFinished checks it.
     */
    private val failedUrls = HashSet<String?>(1)

    override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
        super.onFormResubmission(view, dontResend, resend)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        if (failedUrls.contains(url)) {
            reportFailure(url)
        }
        listener?.onPaymentEvent(HideProgress)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        listener?.onPaymentEvent(ShowProgress(R.string.payment_progress_message))
        // A null, blank or about:blank URL skips this block, as does a missing listener, and the
        // page start is then reported as a failure below.
        url?.takeIf { it.isNotBlank() }?.takeIf { it != "about:blank" }?.let { safeUrl ->

            if (hasHost(safeUrl, "success_url.com", "ipay_success_url.com")) {
                listener?.onPaymentEvent(PaymentSuccess)
                view?.stopLoading()
                view?.visibility = View.GONE
            }
            // The cancel and error markers are plain substring checks, so they also match when
            // they appear in a path or query.
            if (safeUrl.contains("/cancel_url.com") || safeUrl.contains("/ipay_cancel_url.com") || safeUrl.contains("/ipay_error_url.com")) {
                reportFailure(url)
                view?.stopLoading()
            }
            // Without a listener the page start counts as unhandled and is reported below
            listener?.onPaymentEvent(HandleUrl(safeUrl))
        }?.let {
            super.onPageStarted(view, url, favicon)
            return
        }
        reportFailure(url)
        view?.stopLoading()
        super.onPageStarted(view, url, favicon)
    }

    private fun hasHost(url: String, vararg hosts: String): Boolean {
        val host = Uri.parse(url).host ?: return false
        return hosts.any { host.equals(it, ignoreCase = true) }
    }

    private fun reportFailure(s: String?) {
        if (!failureReported) {
            failureReported = true
            FirebaseCrashlytics.getInstance()
                .recordException(Exception("Payment failed with url: $s"))
            listener?.onPaymentEvent(PaymentFailed)
        }
    }


    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // Only main-frame errors are forwarded, so a failing image or script on the page is
        // neither tracked nor recorded. A missing error code becomes 0.
        if (request?.isForMainFrame == true) {
            onReceivedError(
                view, error?.errorCode ?: 0,
                error?.description.toString(), request.url.toString()
            )
        }
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        AnalyticsTracker.trackPaymentWebError(errorCode, description, failingUrl, paymentType)
        // Every error is tracked, but URLs containing this literal are not recorded, so they never
        // lead to a failure report in onPageFinished.
        failingUrl?.takeIf { !it.contains("mrdelivery") }?.let {
            failedUrls += it
        }
    }

}
