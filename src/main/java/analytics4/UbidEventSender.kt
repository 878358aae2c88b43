/*
 * Sends the caller's parameters to the service's click impression call with no event name, adds
 * cli_ubid from the current user's non-zero id, and relays each FetchState to the callback on the
 * main thread.
 */
package analytics4

import app.fetch.FetchState
import app.util2.getNonBlankValue
import app.util2.putIfNotBlank
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lorrono.LorroNoService
import userdata.UserDataRepository

class UbidEventSender(
    val salesRepository: LorroNoService,
    val userDataRepository: UserDataRepository
) {
    fun sendWithParams(
        scope: CoroutineScope,
        params: Map<String, String>,
        callback: (FetchState) -> Unit
    ): Job {
        return scope.launch(Dispatchers.IO) {
            // 1) Pull user so we can attach `cli_ubid`.
            val user = userDataRepository.getUser()

            // 2) Build body
            val payload = mutableMapOf<String, String>()

            // cli_ubid only when the user has a non-zero id.
            user?.id?.takeIf { it != 0 }?.let { payload["cli_ubid"] = it.toString() }

            // 3) Forward non-blank caller fields
            for (k in params.keys) {
                val v = params.getNonBlankValue(k)
                payload.putIfNotBlank(k, v)
            }

            // The returned Job ends when this flow completes or the scope is cancelled.
            salesRepository.trackAClickImpression(payload.toMap()).collectLatest { st ->
                withContext(Dispatchers.Main) { callback(st) }
            }
        }
    }
}
