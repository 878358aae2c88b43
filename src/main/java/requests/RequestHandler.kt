package requests

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.CancellationSignal
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import app.util2.hasAnyLocationPermission
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.repositories.AddressRepository

/**
 * Requests the legacy screens make outside a view model. requestAddress resolves the customer's
 * current address again: a device location fix, then the address lookup of [AddressRepository]
 * (saved and recent addresses, or the one nearest the fix).
 */
class RequestHandler private constructor() {

    /**
     * With [cache] the device's last known fix is used when there is one. Without
     * [requestEnableGps] a device with location switched off looks up without a fix instead of
     * waiting for one. Without location permission the lookup runs without a fix.
     */
    fun requestAddress(
        context: Context,
        onResult: (AddressDTO?, ErrorResponseDTO?) -> Unit,
        requestEnableGps: Boolean,
        cache: Boolean
    ) {
        requestLocation(context.applicationContext, requestEnableGps, cache) { location ->
            AddressRepository.getInstance().getFendeLia(location, onResult)
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestLocation(context: Context, requestEnableGps: Boolean, cache: Boolean, callback: (Location?) -> Unit) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!context.hasAnyLocationPermission() || (!requestEnableGps && !LocationManagerCompat.isLocationEnabled(locationManager))) {
            callback(null)
            return
        }
        val provider = if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) LocationManager.GPS_PROVIDER else LocationManager.NETWORK_PROVIDER
        if (cache) {
            val cached = locationManager.getLastKnownLocation(provider)
            if (cached != null) {
                callback(cached)
                return
            }
        }
        LocationManagerCompat.getCurrentLocation(
            locationManager,
            provider,
            CancellationSignal(),
            ContextCompat.getMainExecutor(context)
        ) { location -> callback(location) }
    }

    object Holder {
        private val instance = RequestHandler()

        @JvmStatic
        fun getInstance(): RequestHandler = instance
    }
}
