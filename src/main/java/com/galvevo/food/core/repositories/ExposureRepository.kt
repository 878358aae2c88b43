/*
 * Keeps in-memory caches of exposure restaurants and brands fetched from the API, and answers
 * lookups from those caches. Each fetch method enqueues a Retrofit call. A successful response
 * with a body is stored in the matching map before the callback gets it. HTTP errors and transport
 * failures are wrapped in ErrorResponseDTO, recorded in Crashlytics and passed back with a null
 * result. Lookups only read the maps, so they return null until a fetch for that key has
 * succeeded.
 */
package com.galvevo.food.core.repositories

import androidx.collection.ArrayMap
import app.network2.ApiClientFactory
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.exposure.ExposureBrandDTO
import com.galvevo.food.core.datamodel.dto.exposure.ExposureRestaurantDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.google.firebase.crashlytics.FirebaseCrashlytics
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExposureRepository {
    /**
     * Keyed by the id carried inside each fetched DTO, not by the id that was requested.
     */
    val restaurants = ArrayMap<Int, ExposureRestaurantDTO>()
    /**
     * Keyed by the brand's slug from the response, so brands whose slug is null are never stored
     * here.
     */
    val brands = ArrayMap<String, ExposureBrandDTO>()

    fun getExposureBrand(brand: String): ExposureBrandDTO? {
        return brands[brand]
    }

    /**
     * Builds a new RestaurantDTO around the cached exposure data on each call, and returns null if
     * that id has not been fetched yet.
     */
    fun getRestaurant(id: Int): RestaurantDTO? {
        return restaurants[id]?.let { erDTO ->
            RestaurantDTO().apply {
                exposureRestaurant = erDTO
            }
        }
    }

    fun fetchExposureRestaurant(
        restaurantId: Int,
        onResult: (ExposureRestaurantDTO?, ErrorResponseDTO?) -> Unit
    ) {
        val callAPI = ApiClientFactory.apiInterface.getExposureRestaurant(restaurantId)
        callAPI.enqueue(object : Callback<ExposureRestaurantDTO?> {
            override fun onResponse(
                call: Call<ExposureRestaurantDTO?>,
                response: Response<ExposureRestaurantDTO?>
            ) {
                if (response.isSuccessful) {
                    val exposureDTO = response.body()
                    exposureDTO?.let { exposureDTO ->
                        restaurants[exposureDTO.id] = exposureDTO
                    }

                    // A successful response with no body still reaches the caller, as (null,
                    // null), and leaves the cache unchanged.
                    onResult(exposureDTO,null)
                } else {
                    val errorDTO = ErrorResponseDTO(
                        response,
                        "Error retrieving exposure restaurant: $restaurantId"
                    )
                    FirebaseCrashlytics.getInstance().recordException(
                        Throwable(errorDTO.toString())
                    )

                    onResult(null,errorDTO)
                }
            }

            // Runs when there is no usable HTTP response, such as a network or conversion error,
            // and reports it with the same message format as an HTTP error.
            override fun onFailure(call: Call<ExposureRestaurantDTO?>, throwable: Throwable) {
                val errorDTO = ErrorResponseDTO(
                    throwable,
                    "Error retrieving exposure restaurant: $restaurantId"
                )
                FirebaseCrashlytics.getInstance().recordException(Throwable(errorDTO.toString()))

                onResult(null,errorDTO)
            }
        })
    }

    fun fetchExposureBrand(
        group: String,
        onResult: (ExposureBrandDTO?, ErrorResponseDTO?) -> Unit
    ) {
        val callAPI = ApiClientFactory.apiInterface.getExposureGroup(group)
        callAPI.enqueue(object : Callback<ExposureBrandDTO?> {
            override fun onResponse(
                call: Call<ExposureBrandDTO?>,
                response: Response<ExposureBrandDTO?>
            ) {
                if (response.isSuccessful) {
                    val exposureDTO = response.body()
                    exposureDTO?.let {
                        // Because brands are cached by slug, getExposureBrand must later be called
                        // with the slug, which can differ from the group string passed here.
                        exposureDTO.slug?.let {
                            brands[it] = exposureDTO
                        }
                    }
                    onResult(exposureDTO,null)
                } else {
                    val errorDTO =
                        ErrorResponseDTO(response, "Error retrieving exposure brand: $group")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(errorDTO.toString()))
                    onResult(null,errorDTO)
                }
            }

            override fun onFailure(call: Call<ExposureBrandDTO?>, throwable: Throwable) {
                val errorDTO =
                    ErrorResponseDTO(throwable, "Error retrieving exposure brand: $group")
                FirebaseCrashlytics.getInstance().recordException(Throwable(errorDTO.toString()))
                onResult(null,errorDTO)
            }
        })
    }

    companion object {
        /**
         * Callers that use this shared instance also share both caches.
         */
        val instance = ExposureRepository()
    }
}
