/*
 * Resumes the suspended settings check with the task's response, which may be null; the caller
 * treats null as location not usable.
 */
package app.location

import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hms.location.LocationSettingsResponse
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class SettingsSuccessCallback(
    private val continuation: CancellableContinuation<LocationSettingsResponse?>,
) : OnSuccessListener<LocationSettingsResponse> {

    override fun onSuccess(result: LocationSettingsResponse?) {
        continuation.resume(result)
    }
}
