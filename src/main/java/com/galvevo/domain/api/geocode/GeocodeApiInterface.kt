package com.galvevo.domain.api.geocode

import com.google.android.gms.tasks.Task
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.functions.functions
import com.google.firebase.functions.HttpsCallableResult

/**
 * Interface to find an address (text) using coordinates (Lat/Long)
 *
 * It doesn't call a Retrofit API. It calls a Firebase cloud function to execute the reverse
 * geocode call.
 */
interface GeocodeApiInterface {

    /**
     * Calls a cloud function to reverse geocode a point (convert coordinates to address)
     *
     * @param latitude point's latitude
     * @param longitude point's longitude
     */
    fun reverseGeocode(latitude: Double, longitude: Double): Task<HttpsCallableResult> {
        // These map keys are the field names the callable receives, so renaming them changes the
        // request payload.
        val data = hashMapOf("lat" to latitude, "lng" to longitude)
        // FirebaseApp.getInstance() throws if the default app is not initialized, so this must run
        // after Firebase setup. The result arrives asynchronously through the returned Task.
        return Firebase.functions(FirebaseApp.getInstance()).getHttpsCallable("reverseGeocodeCallable").call(data)
    }
}
