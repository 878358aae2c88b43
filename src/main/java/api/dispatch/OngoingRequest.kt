/*
 * Pairs a deduplicated call's start time with its result task.
 */
package api.dispatch

import com.google.gson.JsonObject
import java.util.concurrent.FutureTask

internal data class OngoingRequest(
    val requestedAt: Long,
    val future: FutureTask<JsonObject>
)
