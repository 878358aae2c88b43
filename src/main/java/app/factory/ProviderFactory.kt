/*
 * Supplies a TimeProvider as the ClockService, and picks a Handler2 on each call: LocationProvider
 * when Google Play services is available, otherwise LocationSource.
 */
package app.factory

import android.content.Context
import app.location.LocationProvider
import app.location.LocationSource
import app.location.TimeProvider
import app.util2.isGooglePlayServicesAvailable
import clock.ClockService
import app.location.Handler2

object ProviderFactory {

    fun createTracker(): ClockService {
        return TimeProvider()
    }

    fun createHandler(context: Context): Handler2 {
        // Both implementations are built on the context's main looper.
        return if (isGooglePlayServicesAvailable(context)) {
            LocationProvider(context, context.mainLooper)
        } else {
            LocationSource(context, context.mainLooper)
        }
    }
}
