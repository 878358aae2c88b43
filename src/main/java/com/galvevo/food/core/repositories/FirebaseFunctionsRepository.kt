/*
 * Reverse-geocodes a coordinate through a Firebase callable function and turns the first returned
 * result into an AddressDTO. The function's untyped result goes through Gson into
 * ReverseGeocodeResponse. Its address components are then copied into an android.location.Address
 * by component type, and that Address is converted and validated. Each outcome reaches the
 * callback from a coroutine on Dispatchers.Main, with null for a failed call, an empty result or
 * an address that fails isValidAddress.
 */
package com.galvevo.food.core.repositories

import android.location.Address
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.functions.functions
import com.google.gson.Gson
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.google.ReverseGeocodeResponse
import com.galvevo.domain.model.address.isValidAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

class FirebaseFunctionsRepository {

    fun getAddressListFromLatLng(latLng: LatLng, onResult: (addressDTO: AddressDTO?) -> Unit) {
        val data = hashMapOf(
            "lat" to latLng.latitude,
            "lng" to latLng.longitude
        )

        Firebase.functions(FirebaseApp.getInstance())
            .getHttpsCallable("reverseGeocodeCallable")
            .call(data)
            .continueWith { task ->
                if (!task.isSuccessful) {
                    CoroutineScope(Dispatchers.Main).launch {
                        onResult(null)
                    }

                } else {
                    // The callable returns plain maps and lists, and serializing them to JSON and
                    // parsing them back turns them into the typed response class.
                    val msg = task.result.data
                    val gson = Gson()
                    val json = gson.toJson(msg)
                    val response =
                        gson.fromJson(json, ReverseGeocodeResponse::class.java)
                    // A null response and a null address list both give 0, the same as an empty
                    // list.
                    val addrSize = response?.addressList?.size ?: 0
                    if (addrSize > 0) {
                        // Only the first result is used, and the !! holds because addrSize can
                        // only be above 0 when the response is non-null.
                        val geocodeAddress = response!!.addressList[0]
                        val address = Address(Locale.getDefault())
                        address.latitude = latLng.latitude
                        address.longitude = latLng.longitude

                        // Types must match exactly: a component typed ["sublocality_level_1"] sets
                        // nothing, while one typed ["locality", "political"] sets locality to its
                        // shortName. If several components share a type, the last one in the list
                        // wins.
                        for (addrCmp in geocodeAddress.addressComponents) {
                            if (addrCmp.types.indexOf("street_number") > -1) {
                                address.subThoroughfare = addrCmp.shortName
                            }

                            if (addrCmp.types.indexOf("route") > -1) {
                                // Street name and state take longName, while the other fields take
                                // shortName.
                                address.setThoroughfare(addrCmp.longName)
                            }

                            if (addrCmp.types.indexOf("sublocality") > -1) {
                                address.subLocality = addrCmp.shortName
                            }

                            if (addrCmp.types.indexOf("postal_code") > -1) {
                                address.postalCode = addrCmp.shortName
                            }

                            if (addrCmp.types.indexOf("locality") > -1) {
                                address.locality = addrCmp.shortName
                            }

                            if (addrCmp.types.indexOf("administrative_area_level_1") > -1) {
                                address.adminArea = addrCmp.longName
                            }
                        }

                        CoroutineScope(Dispatchers.Main).launch {
                            val newAddy = AddressDTO.fromAddress(address)
                            // Validity is checked after conversion, so a result missing fields
                            // that isValidAddress needs gives null instead of a partial address.
                            if (newAddy?.isValidAddress() == true) {
                                onResult(newAddy)
                            } else {
                                onResult(null)
                            }
                        }

                    } else {
                        CoroutineScope(Dispatchers.Main).launch {
                            onResult(null)
                        }
                    }
                }
            }
    }
}
