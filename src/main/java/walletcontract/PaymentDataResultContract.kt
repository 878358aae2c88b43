/*
 * Adapts a Google Pay Task<PaymentData> to the Activity Result API, and every path yields a
 * PaymentTaskResult that pairs a Status with PaymentData or null. The framework calls
 * getSynchronousResult first. A finished task is mapped at once by fromTask; an unfinished one
 * goes through createIntent and, later, parseResult. Both routes report success with data,
 * cancellation, or an error status.
 */
package walletcontract

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.PaymentData

/**
 * Launches a Google Pay loadPaymentData task. A task that has already completed is answered at once
 * from its result or exception (callers launch from the task's completion listener); otherwise the
 * intent goes to the activity that resolves ACTION_RESOLVE_PAYMENT_DATA and its result is read back.
 */
class PaymentDataResultContract : ActivityResultContract<Task<PaymentData>, PaymentTaskResult<PaymentData>>() {

    /**
     * setPackage limits resolution to this app's own package. The task itself is not put into the
     * intent.
     */
    override fun createIntent(context: Context, input: Task<PaymentData>): Intent =
        Intent(ACTION_RESOLVE_PAYMENT_DATA).setPackage(context.packageName)

    override fun getSynchronousResult(
        context: Context,
        input: Task<PaymentData>
    ): SynchronousResult<PaymentTaskResult<PaymentData>>? {
        // Returning null makes the framework launch the intent from createIntent instead.
        if (!input.isComplete) return null
        return SynchronousResult(fromTask(input))
    }

    override fun parseResult(resultCode: Int, intent: Intent?): PaymentTaskResult<PaymentData> {
        return when (resultCode) {
            Activity.RESULT_OK -> {
                // An OK result without this JSON extra is reported as an internal error, not as
                // success.
                val json = intent?.getStringExtra(EXTRA_PAYMENT_DATA)
                if (json != null) PaymentTaskResult(Status.RESULT_SUCCESS, PaymentData.fromJson(json))
                else PaymentTaskResult(Status.RESULT_INTERNAL_ERROR, null)
            }
            // Any other result code falls through to an internal error with no data.
            Activity.RESULT_CANCELED -> PaymentTaskResult(Status.RESULT_CANCELED, null)
            else -> PaymentTaskResult(Status.RESULT_INTERNAL_ERROR, null)
        }
    }

    private fun fromTask(task: Task<PaymentData>): PaymentTaskResult<PaymentData> {
        // Success is checked before cancellation. A task that failed with an ApiException keeps
        // its status code and message; any other exception, or none, becomes an internal error.
        if (task.isSuccessful) return PaymentTaskResult(Status.RESULT_SUCCESS, task.result)
        if (task.isCanceled) return PaymentTaskResult(Status.RESULT_CANCELED, null)
        val e = task.exception
        return if (e is ApiException) PaymentTaskResult(Status(e.statusCode, e.message), null)
        else PaymentTaskResult(Status.RESULT_INTERNAL_ERROR, null)
    }

    companion object {
        const val ACTION_RESOLVE_PAYMENT_DATA = "com.google.android.gms.wallet.ACTION_RESOLVE_PAYMENT_DATA"
        const val EXTRA_PAYMENT_DATA = "com.google.android.gms.wallet.PaymentData"
    }
}
