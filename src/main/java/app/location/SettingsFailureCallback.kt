/*
 * Resumes the suspended settings check with the task's exception, so the waiting coroutine throws
 * it instead of receiving a response.
 */
package app.location

import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hms.location.LocationSettingsResponse
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

internal class SettingsFailureCallback(
    private val continuation: CancellableContinuation<LocationSettingsResponse?>,
) : OnFailureListener {

    override fun onFailure(e: Exception) {
        continuation.resumeWithException(e)
    }
}
