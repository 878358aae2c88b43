package com.galvevo.food.core.repositories

import app.model2.SearchCategory
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.core.mrDFoodApi.interfaces.ApiInterface
import com.google.gson.JsonElement
import retrofit2.Call

/**
 * The shops landing layout for an address, as FetchShopDataBlock requests it: by location id when
 * the address has one, otherwise by its street fields. Secondary filters are sent comma-joined;
 * null filters are left out of the query.
 */
internal fun ApiInterface.getShopsLandingList(
    address: AddressDTO,
    primaryFoodFilter: String?,
    secondaryFilters: List<String>?
): Call<JsonElement> {
    val secondary = secondaryFilters?.takeIf { it.isNotEmpty() }?.joinToString(",")
    return if (address.locationId > 0) {
        getLandingV3Items(
            vertical = SearchCategory.SHOPS.key,
            latitude = address.latitude,
            longitude = address.longitude,
            primaryFoodFilter = primaryFoodFilter,
            secondaryFoodFilters = secondary,
            locationId = address.locationId
        )
    } else {
        getLandingV3Items(
            vertical = SearchCategory.SHOPS.key,
            latitude = address.latitude,
            longitude = address.longitude,
            primaryFoodFilter = primaryFoodFilter,
            secondaryFoodFilters = secondary,
            streetNumber = address.streetNumber,
            streetName = address.streetName,
            suburb = address.suburb,
            postalCode = address.postalCode,
            town = address.town,
            province = address.province
        )
    }
}

/** The unfiltered shops layout for an address. */
internal fun ApiInterface.getShopsData(address: AddressDTO): Call<JsonElement> =
    getShopsLandingList(address, null, null)
