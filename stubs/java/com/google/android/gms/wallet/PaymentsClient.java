/*
 * Part of the stand-in for Google Pay (see Wallet): the device has Google Pay with a card, so
 * isReadyToPay answers true. Google Pay is billing-like: its payment sheet is closed by the user
 * (the task is cancelled) unless a test's own call to setPaymentsApproved(true) lets it pay; then
 * it answers PaymentData for the request's first card network, with an opaque gateway token for
 * the request's amount.
 */
package com.google.android.gms.wallet;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class PaymentsClient {
    private static volatile boolean paymentsApproved;

    private final Context context;
    private final Wallet.WalletOptions options;

    PaymentsClient(Context context, Wallet.WalletOptions options) {
        this.context = context;
        this.options = options;
    }

    /** A test's own call: the user approves the payment sheet (true) or closes it (false, the default). */
    public static void setPaymentsApproved(boolean approved) {
        paymentsApproved = approved;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        if (request == null) {
            return Tasks.forException(new NullPointerException("request"));
        }
        return Tasks.forResult(true);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        if (request == null) {
            return Tasks.forException(new NullPointerException("request"));
        }
        if (!paymentsApproved) {
            return Tasks.forCanceled();
        }
        try {
            JSONObject req = new JSONObject(request.toJson());
            JSONObject method = req.getJSONArray("allowedPaymentMethods").getJSONObject(0);
            String network = method.getJSONObject("parameters").getJSONArray("allowedCardNetworks").optString(0, "VISA");
            JSONObject transaction = req.getJSONObject("transactionInfo");
            JSONObject token = new JSONObject()
                    .put("gateway", method.getJSONObject("tokenizationSpecification").getJSONObject("parameters").optString("gateway"))
                    .put("id", UUID.randomUUID().toString())
                    .put("amount", transaction.getString("totalPrice"))
                    .put("currency", transaction.getString("currencyCode"));
            JSONObject data = new JSONObject()
                    .put("apiVersion", req.optInt("apiVersion", 2))
                    .put("apiVersionMinor", req.optInt("apiVersionMinor", 0))
                    .put("paymentMethodData", new JSONObject()
                            .put("type", "CARD")
                            .put("description", network + " •••• 1111")
                            .put("info", new JSONObject().put("cardNetwork", network).put("cardDetails", "1111"))
                            .put("tokenizationData", new JSONObject().put("type", "PAYMENT_GATEWAY").put("token", token.toString())));
            return Tasks.forResult(PaymentData.fromJson(data.toString()));
        } catch (JSONException e) {
            TaskCompletionSource<PaymentData> failed = new TaskCompletionSource<>();
            failed.setException(new IllegalArgumentException("Not a payment data request: " + e.getMessage(), e));
            return failed.getTask();
        }
    }
}
