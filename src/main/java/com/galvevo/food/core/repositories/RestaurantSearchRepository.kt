/*
 * Builds one search request from restaurant and shop ids and reports the outcome through a single
 * callback. That callback can fire up to twice. In debuggable builds, QA settings can drop either
 * id list. If the ids needed for the vertical are missing, it reports an empty response at once
 * and makes no network call. Otherwise it first reports a pending state (null, null, true), then
 * sends the request asynchronously. It later reports either the parsed body or an error, with the
 * flag false.
 */
package com.galvevo.food.core.repositories

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.domain.model.search.SearchRequestDTO
import com.galvevo.domain.model.search.SearchResponseDTO
import com.galvevo.food.core.datamodel.dto.settings.QASettingDto
import app.model2.Vertical
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import config.BuildFlags
import app.network2.ApiClientFactory

class RestaurantSearchRepository {
    // region singleton implementation
    companion object {
        /**
         * One shared instance; the class holds no state of its own.
         */
        val instance = RestaurantSearchRepository()
    }
    // endregion

    fun searchLandingList(
        userId: Int = 0,
        address: AddressDTO?,
        searchText: String?,
        variation: String?,
        vertical: Vertical?,
        restaurantIDs: List<Int>,
        shopIds: List<Int>,
        onResult: ((SearchResponseDTO?, ErrorResponseDTO?, Boolean) -> Unit)
    ) {
        // Fresh copies, so the QA filtering never changes the caller's lists.
        val finalRestaurantIds = ArrayList<Int>()
        val finalShopIds = ArrayList<Int>()
        if (BuildFlags.DEBUGGABLE) {
            // toBooleanStrictOrNull accepts only "true" or "false", so an unset or malformed
            // setting falls back to true and keeps the ids.
            val qaRestaurantSearchIdsEnabled =
                SettingsRepository.instance.getQaSetting(QASettingDto.QaSettingId.RESTAURANT_SEARCH_IDS_ENABLED)?.toBooleanStrictOrNull() ?: true
            val qaShopSearchIdsEnabledEnabled =
                SettingsRepository.instance.getQaSetting(QASettingDto.QaSettingId.SHOP_SEARCH_IDS_ENABLED)?.toBooleanStrictOrNull() ?: true
            if (qaRestaurantSearchIdsEnabled) {
                finalRestaurantIds.addAll(restaurantIDs)
            }
            if (qaShopSearchIdsEnabledEnabled) {
                finalShopIds.addAll(shopIds)
            }
        } else {
            finalRestaurantIds.addAll(restaurantIDs)
            finalShopIds.addAll(shopIds)
        }

        // With no ids of either kind, it reports an empty response object, not an error.
        if (finalRestaurantIds.isEmpty() && finalShopIds.isEmpty()) {
            onResult(SearchResponseDTO(), null, false)
            return
        }

        // A shops search needs shop ids even when restaurant ids exist, and the restaurant branch
        // below mirrors this rule. A null vertical passes both checks.
        if (vertical == Vertical.SHOPS && finalShopIds.isEmpty()) {
            onResult(SearchResponseDTO(), null, false)
            return
        }

        if (vertical == Vertical.RESTAURANT && finalRestaurantIds.isEmpty()) {
            onResult(SearchResponseDTO(), null, false)
            return
        }

        // Callers receive this call before any network traffic, and they must expect a second call
        // from the callbacks below.
        onResult(
            null,
            null,
            true
        )

        // Missing coordinates are sent as 0.0. The ids are merged restaurants-first, and distinct
        // keeps the first occurrence: restaurants [3,5] and shops [5,8] send [3,5,8].
        ApiClientFactory.apiInterface.searchRestaurants(
            vertical = vertical?.key,
            searchRequest = SearchRequestDTO(
                meta = SearchRequestDTO.SearchRequestMetaDTO(
                    userId = userId,
                    lat = address?.latitude ?: 0.0,
                    lon = address?.longitude ?: 0.0
                ),
                text = searchText,
                ids = listOf(*finalRestaurantIds.toTypedArray(), *finalShopIds.toTypedArray()).distinct(),
                variation = variation
            )
        ).enqueue(object : Callback<SearchResponseDTO> {
            // Transport failures are recorded in Crashlytics as a new Throwable built from the
            // error's text, so the original stack trace is not kept.
            override fun onFailure(call: Call<SearchResponseDTO>, t: Throwable) {
                val error = ErrorResponseDTO(t, "Error retrieving search results")
                FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                onResult(null, error, false)
            }

            override fun onResponse(call: Call<SearchResponseDTO>, response: Response<SearchResponseDTO>) {
                if (response.isSuccessful) {
                    // A successful status can still carry a null body, which reaches the caller as
                    // (null, null, false).
                    onResult(response.body(), null, false)
                } else {
                    val err = ErrorResponseDTO(response, "Error retrieving search results")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(err.toString()))
                    onResult(null, err, false)
                }
            }
        })
    }
}
