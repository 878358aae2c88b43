package app.model2

import android.content.Context
import com.google.android.gms.common.api.Result
import kotlinx.coroutines.flow.first
import app.remoteconfig.CardTypeFlowFactory
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.order.OrderDTO
import com.galvevo.domain.model.order.orderId
import io.sentry.Sentry
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GooglePayDataRequestBuilder(
    private val context: Context,
    private val getGooglePaySupportedCardTypesUseCase: CardTypeFlowFactory
) {

    // Step 1: Build the base request JSON
    private val baseRequestJson = JSONObject()
        .put("apiVersion", 2)
        .put("apiVersionMinor", 0)

    // Step 2: Tokenization specification for Stitch as the gateway
    private val tokenizationSpecification = JSONObject().apply {
        put("type", "PAYMENT_GATEWAY")
        put(
            "parameters", JSONObject(
                mapOf(
                    "gateway" to "stitch",
                    "gatewayMerchantId" to "YOUR_GATEWAY_MERCHANT_ID"
                )
            )
        )
    }

    private val allowedAuthMethods = JSONArray(listOf("CRYPTOGRAM_3DS"))

    private suspend fun buildCardPaymentMethod(): JSONObject {

        // Note: card types are converted to uppercase

        val cardTypes = getGooglePaySupportedCardTypesUseCase.cardTypeFlow().first().map { it.uppercase() }
        // remove empty strings
        val filteredCardTypes = cardTypes.filter { it.isNotEmpty() }
        // If the flow yields no non-empty names, allowedCardNetworks is sent as an empty array.
        val supportedCards = JSONArray(filteredCardTypes)

        return JSONObject()
            .put("type", "CARD")
            .put(
                "parameters", JSONObject()
                    .put("allowedAuthMethods", allowedAuthMethods)
                    .put("allowedCardNetworks", supportedCards)
            )
    }

    /**
     * buildCardPaymentMethod builds a new object on each call, so adding the tokenization spec
     * here does not alter the object used elsewhere.
     */
    private suspend fun buildTokenizedCardPaymentMethod(): JSONObject {
        return buildCardPaymentMethod().put("tokenizationSpecification", tokenizationSpecification)
    }

    // Step 3: Define transaction information
    private fun buildTransactionInfo(dto: OrderDTO): JSONObject {
        // Determine the value based on vertical conditions
        val totalPrice = if (dto.getVertical() == "DFD") {
            // For the DFD vertical the amount comes from grandTotal, not from displayTotals.
            dto.grandTotal
        } else {
            // A missing displayTotals or total falls back to 0.0, which is sent as "0.00".
            dto.displayTotals?.getTotalFromDisplayTotal() ?: 0.0
        }
        // Locale.US keeps a dot as the decimal separator whatever the device locale. For example,
        // 123.456 becomes "123.46" and 50.0 becomes "50.00".
        val formattedTotalPrice = String.format(Locale.US, "%.2f", totalPrice)

        return JSONObject()
            .put("totalPrice", formattedTotalPrice)
            .put("totalPriceStatus", "FINAL")
            .put("checkoutOption", "COMPLETE_IMMEDIATE_PURCHASE")
            .put("countryCode", "ZA")
            .put("currencyCode", "ZAR")
    }

    private val merchantInfo = JSONObject().apply {
        put("merchantName", "Example Eats")
        put("merchantId", "YOUR_GOOGLE_PAY_MERCHANT_ID")
    }

    // Step 5: Combine all parts to define allowed payment methods
    suspend fun buildAllowedPaymentMethods(): JSONArray {
        return JSONArray().apply {
            put(buildTokenizedCardPaymentMethod())
        }
    }

    // Step 6: Prepare the final request
    suspend fun buildPaymentDataRequestJson(order: OrderDTO): JSONObject {
        // baseRequestJson is copied, so every call builds a fresh request and the shared
        // instance is never changed.
        return JSONObject(baseRequestJson.toString())
            .put("allowedPaymentMethods", buildAllowedPaymentMethods())
            .put("transactionInfo", buildTransactionInfo(order))
            .put("merchantInfo", merchantInfo)
    }

    suspend fun buildAllowedPaymentMethodsSafely(): JSONObject? {
        return try {
            // A fresh copy of baseRequestJson gets allowedPaymentMethods, here with the card
            // method without tokenizationSpecification. No keys from
            // buildPaymentDataRequestJson end up in the result.
            JSONObject(baseRequestJson.toString()).put(
                "allowedPaymentMethods", JSONArray().put(buildCardPaymentMethod())
            )
        } catch (e: JSONException) {
            // Only JSONException is turned into null. Exceptions from the card type flow still
            // propagate.
            null
        }
    }

    // Step 7: Function to create the Task
    suspend fun requestPaymentData(dto: OrderDTO, paymentsClient: PaymentsClient): Task<PaymentData> {
        val paymentDataRequestJson = buildPaymentDataRequestJson(dto)
        val request = PaymentDataRequest.fromJson(paymentDataRequestJson.toString())
        return paymentsClient.loadPaymentData(request)
    }

    // Step 8: Define the request code
    val requestCode = 6

    // Step 10: Create the payments client
    fun createPaymentsClient(): PaymentsClient {
        val walletOptions = Wallet.WalletOptions.Builder()
            .setEnvironment(1)
            .build()

        return Wallet.getPaymentsClient(context, walletOptions)
    }

    /**
     * Logs detailed information about Google Pay errors to Firebase Crashlytics and Sentry
     * @param taskResult The failed result containing the error status
     * @param order The order that was being processed when the error occurred
     */
    fun reportPaymentTaskError(taskResult: Result, order: OrderDTO) {
        // Any failure while reading the status or logging lands in the catch block. That block
        // records a fallback exception and keeps the original as its cause.
        try {
            val status = taskResult.status
            val statusCode = status.statusCode
            // The fallbacks keep these values non-null, since they are passed as Crashlytics
            // custom key strings.
            val statusMessage = status.statusMessage ?: "No status message provided"
            val resolution = status.resolution?.toString() ?: "No resolution available"
            val taskResultString = taskResult.toString()

            // Create a comprehensive error message
            val errorMessage = "GooglePay Error — StatusCode: $statusCode, Message: $statusMessage, Resolution: $resolution, TaskResult: $taskResultString"
            // This exception is only recorded, never thrown.
            val exception = Exception(errorMessage)

            // Log to Firebase Crashlytics
            FirebaseCrashlytics.getInstance().apply {
                setCustomKey("GooglePay_StatusCode", statusCode.toString())
                setCustomKey("GooglePay_StatusMessage", statusMessage)
                setCustomKey("GooglePay_Resolution", resolution)
                setCustomKey("GooglePay_TaskResult", taskResultString)
                setCustomKey("Order_Id", order.orderId)
                setCustomKey("Vertical", order.getVertical())
                recordException(exception)
            }

            // Log to Sentry with detailed context
            Sentry.configureScope { scope ->
                scope.setTag("GooglePay_StatusCode", statusCode.toString())
                scope.setExtra("GooglePay_StatusMessage", statusMessage)
                scope.setExtra("GooglePay_Resolution", resolution)
                scope.setExtra("GooglePay_TaskResult", taskResultString)
                scope.setExtra("Order_Id", order.orderId.toString())
                scope.setExtra("Vertical", order.getVertical())
            }
            Sentry.addBreadcrumb(
                io.sentry.Breadcrumb.error("Google Pay token generation failed")
            )
            // Capture the exception with detailed context
            Sentry.captureException(exception)
        } catch (e: Exception) {
            // If we can't extract details, at least log the task result
            val fallbackMessage = "Failed to log GooglePay exception: ${e.message}, TaskResult: $taskResult"
            // The original exception is passed as the cause so its stack trace stays with the
            // report.
            val fallbackException = Exception(fallbackMessage, e)
            FirebaseCrashlytics.getInstance().recordException(fallbackException)

            Sentry.configureScope { scope ->
                scope.setExtra("Order_Id", order.orderId.toString())
                scope.setExtra("Vertical", order.getVertical())
            }
            Sentry.addBreadcrumb(
                io.sentry.Breadcrumb.error("Google Pay token generation failed")
            )
            // Capture the fallback exception
            Sentry.captureException(fallbackException)
        }
    }

}
