package com.galvevo.domain.model.retail

import com.google.gson.annotations.SerializedName as c

data class CreateCartRequestDTO (
    @c("cart_type") val cartType: String?,
    @c("restaurant") val restaurant: Restaurant?,
    @c("customer") val customer: Customer?,
    @c("menu_id") val menuId: Int?,
    @c("items") val items: List<Item>?
){
    data class Restaurant (
        @c("id") val id: Int?
    )

    data class Customer (
        @c("address") val address: Address?
    )

    /**
     * Only town has a default, so it alone may be left out when constructing; every other argument
     * must be given, even as null. buildingName carries the key "complex", so the property name
     * and key differ.
     */
    data class Address (
        @c("geo_location") val geoLocation: GeoLocation?,
        @c("street_name") val streetName: String?,
        @c("street_number") val streetNumber: String?,
        @c("suburb") val suburb: String?,
        @c("label") val label: String?,
        @c("building_type") val buildingType: String?,
        @c("complex") val buildingName: String?,
        @c("postal_code") val postalCode: String?,
        @c("saved_delivery_instruction") val deliveryInstruction: String?,
        @c("town") val town: String? = null
    )

    data class GeoLocation (
        @c("lat") val lat: Double?,
        @c("lon") val lon: Double?
    )

    data class Item (
        @c("section_id") val sectionID: Int?,
        @c("item_id") val itemID: Int?,
        @c("variant_id") val variantID: Int?,
        @c("offer_id") val offerID: Int?,
        @c("quantity") val quantity: Int?
    )
}
