package dh

import android.os.Bundle
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Firebase logging reached without an instance: a tap or view event under the screen it
 * happened on, and a failed API call under the name of the call.
 */
object AnalyticsLogger {

    private val firebaseAnalytics: FirebaseAnalytics
        get() = FirebaseAnalytics.getInstance(MrDApp.getInstance())

    fun logEvent(screen: String, event: String) {
        firebaseAnalytics.logEvent(event, Bundle().apply { putString("screen_name", screen) })
    }

    /**
     * A null error still logs the event, with only the source.
     */
    fun logError(error: ErrorResponseDTO.ErrorDTO?, source: String) {
        firebaseAnalytics.logEvent("api_error", Bundle().apply {
            putString("source", source)
            error?.let {
                putString("error_code", it.errorCode)
                putInt("http_response_code", it.httpResponseCode)
            }
        })
    }
}
