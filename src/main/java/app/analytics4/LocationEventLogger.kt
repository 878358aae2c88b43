/*
 * Logs a Firebase Analytics event for a shops landing route, adding the saved address and the
 * current device position. The address source is fetched from the service locator once, when the
 * logger is built. Each call opens a new session and takes the first value of its selected-address
 * flow and its location flow. It then pulls type and source out of whichever route variant was
 * passed. Coordinates are added only when present, while source and type are put on every event.
 */
package app.analytics4

import address.domain.SessionAddressFactory
import android.os.Bundle
import app.di6.AppServices
import app.di8.ServiceLocator
import app.shops.navigation.ShopsLandingRoute
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.MrDApp
import kotlinx.coroutines.flow.first

class LocationEventLogger(
    private val analytics: FirebaseAnalytics,

    ) {


    /**
     * Resolved at construction through MrDApp's application context, so that instance must be
     * available before this logger is created.
     */
    private val sessionProvider: SessionAddressFactory =
        ServiceLocator.get(MrDApp.getInstance().applicationContext, AppServices::class.java).getPrimaryAddressDataSource()


    suspend fun logLocationEvent(route: ShopsLandingRoute) {
        val session = sessionProvider.createSession()
        // first() suspends until each flow emits, so logging waits for both values. A null value
        // is accepted and just drops the matching coordinates.
        val addressInfo = session.selectedAddress.first()
        val locationInfo = session.location.first()
        // Because this when is used as a value, it must be exhaustive. Adding a route subclass
        // therefore needs a branch here and in source below.
        val type = when (route) {
            is ShopsLandingRoute.ShopsLanding -> route.type
            is ShopsLandingRoute.NoAddress -> route.type
            is ShopsLandingRoute.OutOfArea -> route.type
            is ShopsLandingRoute.Error -> route.type
        }
        val source = when (route) {
            is ShopsLandingRoute.ShopsLanding -> route.source
            is ShopsLandingRoute.NoAddress -> route.source
            is ShopsLandingRoute.OutOfArea -> route.source
            is ShopsLandingRoute.Error -> route.source
        }
        analytics.logEvent(
            route.tag,
            Bundle().apply {
                // Address and current-location coordinates are written independently, so an event
                // may carry both pairs, one pair or neither.
                addressInfo?.let {
                    putDouble(
                        "address_latitude",
                        it.latitude
                    )
                }
                addressInfo?.let {
                    putDouble(
                        "address_longitude",
                        it.longitude
                    )
                }
                locationInfo?.let {
                    putDouble(
                        "current_latitude",
                        it.latitude
                    )
                }
                locationInfo?.let {
                    putDouble(
                        "current_longitude",
                        it.longitude
                    )
                }
                putString(
                    "source",
                    source
                )
                putString(
                    "type",
                    type
                )
            }
        )
    }
}
