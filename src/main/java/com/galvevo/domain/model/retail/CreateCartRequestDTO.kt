/*
 * Models the JSON body sent to create a cart: a cart type, a restaurant by id, the customer's
 * delivery address with coordinates, a menu id and the chosen items. Gson takes each
 * SerializedName string as the wire key, so renaming a Kotlin property leaves the JSON unchanged.
 */
package com.galvevo.domain.model.retail

import com.google.gson.annotations.SerializedName

data class CreateCartRequestDTO (
    @SerializedName("cart_type") val cartType: String?,
    @SerializedName("restaurant") val restaurant: Restaurant?,
    @SerializedName("customer") val customer: Customer?,
    @SerializedName("menu_id") val menuId: Int?,
    @SerializedName("items") val items: List<Item>?
){
    data class Restaurant (
        @SerializedName("id") val id: Int?
    )

    data class Customer (
        @SerializedName("address") val address: Address?
    )

    data class Address (
        @SerializedName("geo_location") val geoLocation: GeoLocation?,
        @SerializedName("street_name") val streetName: String?,
        @SerializedName("street_number") val streetNumber: String?,
        @SerializedName("suburb") val suburb: String?,
        @SerializedName("label") val label: String?,
        @SerializedName("building_type") val buildingType: String?,
        @SerializedName("complex") val buildingName: String?,
        @SerializedName("postal_code") val postalCode: String?,
        @SerializedName("saved_delivery_instruction") val deliveryInstruction: String?,
        @SerializedName("town") val town: String? = null
    )

    data class GeoLocation (
        @SerializedName("lat") val lat: Double?,
        @SerializedName("lon") val lon: Double?
    )

    /**
     * Names one cart line by section, item, variant and offer ids, with a quantity.
     */
    data class Item (
        @SerializedName("section_id") val sectionID: Int?,
        @SerializedName("item_id") val itemID: Int?,
        @SerializedName("variant_id") val variantID: Int?,
        @SerializedName("offer_id") val offerID: Int?,
        @SerializedName("quantity") val quantity: Int?
    )
}
