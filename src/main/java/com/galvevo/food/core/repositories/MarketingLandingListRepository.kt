/*
 * Fetches the landing layout for an address and vertical with a blocking Retrofit execute() call,
 * so the calling thread waits for the reply, and posts the reply body to landingList, which
 * postValue allows from any thread. A request that throws or gets an unsuccessful reply posts
 * nothing and keeps loadedKey, so the same key is requested again on the next call.
 */
package com.galvevo.food.core.repositories

import androidx.lifecycle.MutableLiveData
import app.network2.ApiClientFactory
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.google.gson.JsonElement

/**
 * The marketing landing layout of an address. A distinct load asks again only when the address or
 * the vertical differs from the last one loaded.
 */
class MarketingLandingListRepository {

    companion object {
        val instance = MarketingLandingListRepository()
    }

    val landingList = MutableLiveData<JsonElement?>()

    /**
     * Key of the last successful load; it is null until one succeeds, so the first call always
     * makes a request.
     */
    private var loadedKey: String? = null

    fun loadDistinctAddress(address: AddressDTO, vertical: String) {
        // Example: vertical "shops" at -26.2, 28.0 gives "shops:-26.2,28.0". Street fields are not
        // in the key, so a changed street at the same point is not reloaded.
        val key = "$vertical:${address.latitude},${address.longitude}"
        if (key == loadedKey) return
        val response = runCatching {
            ApiClientFactory.apiInterface.getLandingV3Items(
                vertical = vertical,
                latitude = address.latitude,
                longitude = address.longitude,
                streetNumber = address.streetNumber,
                streetName = address.streetName,
                suburb = address.suburb,
                postalCode = address.postalCode,
                town = address.town,
                province = address.province
            ).execute()
        }.getOrNull()
        if (response?.isSuccessful == true) {
            loadedKey = key
            landingList.postValue(response.body())
        }
    }
}
