/*
 * Maps a cart JSON payload onto Kotlin objects for Gson, which reads the backing fields named by
 * each @field:SerializedName and not the Kotlin property names. The outer class holds cart state,
 * timestamps, checkout flags and a CalmeZoDTO under "nudge". The nested classes give the shapes of
 * its items, restaurant, totals, customer and promotion. Nothing here converts or checks values,
 * so a key missing from the JSON leaves its field null, or 0f for the non-nullable Float totals.
 */
package com.galvevo.domain.model.retail

import com.galvevo.domain.model.restaurant_cart.CalmeZoDTO
import com.google.gson.annotations.SerializedName

/**
 * Deprecated with an empty message, so callers get a warning that names no replacement. Every
 * parameter has a default, so Kotlin emits a no-argument constructor that Gson can call before it
 * sets the fields.
 */
@Deprecated("")
data class CartResponseDTO(
    @field:SerializedName("cart_type") val cartType: String? = null,
    @field:SerializedName("uuid") val uuid: String? = null,
    @field:SerializedName("customer") val customer: Customer? = null,
    @field:SerializedName("nudge") val nudgeDTO: CalmeZoDTO? = null,
    @field:SerializedName("created_at_ts") val createdAtTs: Long? = null,
    @field:SerializedName("updated_at_ts") val updatedAtTs: Long? = null,
    @field:SerializedName("cart_ttl_seconds") val cartTtlSeconds: Int? = null,
    @field:SerializedName("status") val status: String? = null,
    @field:SerializedName("can_check_out") val canCheckOut: Boolean? = null,
    @field:SerializedName("check_out_error") val checkOutError: String? = null,
    @field:SerializedName("metadata") val metadata: Metadata? = null,
    @field:SerializedName("menu_id") val menuId: Int? = null,
    @field:SerializedName("vertical") val vertical: String? = null,
    @field:SerializedName("restaurant") val restaurant: Restaurant? = null,
    @field:SerializedName("items") val items: List<Item>? = null,
    @field:SerializedName("totals") val totals: Totals? = null,
    @field:SerializedName("promotion") val promotion: Promotion? = null,
    @field:SerializedName("type") val type: String? = null
) {

    /**
     * One cart line. The keys price and item_price, and old_price and item_old_price, are read as
     * separate values, and nothing here relates them to quantity or to each other.
     */
    data class Item(
        @field:SerializedName("section_id") val sectionID: Int?,
        @field:SerializedName("item_id") val itemID: Int?,
        @field:SerializedName("variant_id") val variantID: Int?,
        @field:SerializedName("offer_id") val offerID: Int?,
        @field:SerializedName("quantity") val quantity: Int?,
        @field:SerializedName("item_name") val itemName: String?,
        @field:SerializedName("variant_name") val variantName: String?,
        @field:SerializedName("item_price") val itemPrice: Double?,
        @field:SerializedName("price") val price: Double?,
        @field:SerializedName("old_price") val oldPrice: Double?,
        @field:SerializedName("item_old_price") val itemOldPrice: Double?
    )

    /**
     * The null default on deliverTime applies only when the class is built in code. None of the
     * other parameters has a default, so there is no no-argument constructor and Gson does not run
     * Kotlin defaults.
     */
    data class Restaurant(
        @field:SerializedName("id") val id: Int?,
        @field:SerializedName("name") val name: String?,
        @field:SerializedName("suburb") val suburb: String?,
        @field:SerializedName("delivery_fee") val deliveryFee: Double?,
        @field:SerializedName("min_order_value") val minOrderValue: Int?,
        @field:SerializedName("ignore_min_order_rules") val ignoreMinOrderRules: Boolean?,
        @field:SerializedName("restaurant_group_id") val restaurantGroupId: Int?,
        @field:SerializedName("primary_food_tag") val primaryFoodTag: String?,
        @field:SerializedName("logo") val logo: Logo?,
        @field:SerializedName("deliver_time_mins") val deliverTime: Int? = null
    )

    /**
     * The four Float fields are primitive floats, so an absent key leaves them 0f rather than
     * null. alternativeAllowance reads "alternatives_subtotal" and alternativeDifference reads
     * "alternatives_subtotal_difference", so their Kotlin names differ from the JSON keys.
     */
    data class Totals(
        @field:SerializedName("subtotal") val subtotal: Double?,
        @field:SerializedName("total") val total: Double?,
        @field:SerializedName("delivery_fee") val deliveryFee: Double?,
        @field:SerializedName("food_discount") val foodDiscount: Double?,
        @field:SerializedName("wallet_credit_available") val walletCreditAvailable: Float = 0f,
        @field:SerializedName("wallet_credit_applied") val walletCreditApplied: Float = 0f,
        @field:SerializedName("alternatives_subtotal") val alternativeAllowance: Float = 0f,
        @field:SerializedName("alternatives_subtotal_difference") val alternativeDifference: Float = 0f,
    )

    /**
     * The image location arrives as two parts, base_url and filename, and nothing here joins them.
     */
    data class Logo(
        @field:SerializedName("base_url") val baseUrl: String?,
        @field:SerializedName("filename") val filename: String?
    )

    data class Metadata(
        @field:SerializedName("version") val version: Int?
    )

    /**
     * userID is read from the JSON key "id".
     */
    data class Customer(
        @field:SerializedName("address") val address: Address?,
        @field:SerializedName("id") val userID: Int?,
        @field:SerializedName("name") val name: String?
    )

    data class Address(
        @field:SerializedName("geo_location") val geoLocation: GeoLocation?,
        @field:SerializedName("street_name") val streetName: String?,
        @field:SerializedName("street_number") val streetNumber: String?,
        @field:SerializedName("suburb") val suburb: String?,
        @field:SerializedName("label") val label: String?
    )

    /**
     * Both coordinates are nullable, so a location may carry only one of them.
     */
    data class GeoLocation(
        @field:SerializedName("lat") val lat: Double?,
        @field:SerializedName("lon") val lon: Double?
    )

    /**
     * conditionFailed is a nullable Boolean, so a missing key gives null, not false, and callers
     * must handle both.
     */
    data class Promotion(
        @field:SerializedName("promotion_definition_uuid") val promotionDefinitionUuid: String?,
        @field:SerializedName("cart_line_title") val cartLineTitle: String?,
        @field:SerializedName("condition_failed") val conditionFailed: Boolean?
    )
}
