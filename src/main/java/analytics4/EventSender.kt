/*
 * Sends a named analytics event to LorroNoService as a flat string map built from the current user
 * and the caller's parameters, runs on the IO dispatcher, and hands each resulting FetchState to
 * the callback on the main thread.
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

class EventSender(
    val salesRepository: LorroNoService,
    val userDataRepository: UserDataRepository
) {
    fun trackEventAsync(
        scope: CoroutineScope,
        eventName: String,
        params: Map<String, String>,
        callback: (FetchState) -> Unit
    ): Job {
        return scope.launch(Dispatchers.IO) {
            // 1) Pull user so we can attach cli_ubid
            val user = userDataRepository.getUser()

            // 2) Build body
            val payload = mutableMapOf<String, String>()

            // A blank name leaves event_name out rather than sending an empty value.
            if (eventName.isNotBlank()) payload["event_name"] = eventName

            // user-derived, only when the user has a non-zero id
            user?.id?.takeIf { it != 0 }?.let { payload["cli_ubid"] = it.toString() }

            // custom/override params
            for (k in params.keys) {
                val v = params.getNonBlankValue(k)
                payload.putIfNotBlank(k, v)
            }

            // collectLatest cancels a Main-thread callback still pending when a newer state
            // arrives, so only the latest state is sure to reach the caller.
            salesRepository.trackAppsFlyerImpression(payload.toMap()).collectLatest { st ->
                withContext(Dispatchers.Main) { callback(st) }
            }
        }
    }
}
