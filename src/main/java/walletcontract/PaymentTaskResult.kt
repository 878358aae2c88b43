package walletcontract

import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.Status

/**
 * The outcome of a Google Pay task: its status and, on success, the task's result.
 */
class PaymentTaskResult<T>(
    private val status: Status,
    val result: T?
) : Result {
    override fun getStatus(): Status = status

    override fun toString(): String = "PaymentTaskResult(status=$status, result=$result)"
}
