package com.galvevo.domain.model.retail

import com.galvevo.domain.model.restaurant_cart.CalmeZoDTO
import com.google.gson.annotations.SerializedName as c

@Deprecated("")
data class CartResponseDTO(
    @field:c("cart_type") val cartType: String? = null,
    @field:c("uuid") val uuid: String? = null,
    @field:c("customer") val customer: Customer? = null,
    @field:c("nudge") val nudgeDTO: CalmeZoDTO? = null,
    @field:c("created_at_ts") val createdAtTs: Long? = null,
    @field:c("updated_at_ts") val updatedAtTs: Long? = null,
    @field:c("cart_ttl_seconds") val cartTtlSeconds: Int? = null,
    @field:c("status") val status: String? = null,
    @field:c("can_check_out") val canCheckOut: Boolean? = null,
    @field:c("check_out_error") val checkOutError: String? = null,
    @field:c("metadata") val metadata: Metadata? = null,
    @field:c("menu_id") val menuId: Int? = null,
    @field:c("vertical") val vertical: String? = null,
    @field:c("restaurant") val restaurant: Restaurant? = null,
    @field:c("items") val items: List<Item>? = null,
    @field:c("totals") val totals: Totals? = null,
    @field:c("promotion") val promotion: Promotion? = null,
    @field:c("type") val type: String? = null
) {

    data class Item(
        @field:c("section_id") val sectionID: Int?,
        @field:c("item_id") val itemID: Int?,
        @field:c("variant_id") val variantID: Int?,
        @field:c("offer_id") val offerID: Int?,
        @field:c("quantity") val quantity: Int?,
        @field:c("item_name") val itemName: String?,
        @field:c("variant_name") val variantName: String?,
        @field:c("item_price") val itemPrice: Double?,
        @field:c("price") val price: Double?,
        @field:c("old_price") val oldPrice: Double?,
        @field:c("item_old_price") val itemOldPrice: Double?
    )

    data class Restaurant(
        @field:c("id") val id: Int?,
        @field:c("name") val name: String?,
        @field:c("suburb") val suburb: String?,
        @field:c("delivery_fee") val deliveryFee: Double?,
        @field:c("min_order_value") val minOrderValue: Int?,
        @field:c("ignore_min_order_rules") val ignoreMinOrderRules: Boolean?,
        @field:c("restaurant_group_id") val restaurantGroupId: Int?,
        @field:c("primary_food_tag") val primaryFoodTag: String?,
        @field:c("logo") val logo: Logo?,
        @field:c("deliver_time_mins") val deliverTime: Int? = null
    )

    data class Totals(
        @field:c("subtotal") val subtotal: Double?,
        @field:c("total") val total: Double?,
        @field:c("delivery_fee") val deliveryFee: Double?,
        @field:c("food_discount") val foodDiscount: Double?,
        @field:c("wallet_credit_available") val walletCreditAvailable: Float = 0f,
        @field:c("wallet_credit_applied") val walletCreditApplied: Float = 0f,
        @field:c("alternatives_subtotal") val alternativeAllowance: Float = 0f,
        @field:c("alternatives_subtotal_difference") val alternativeDifference: Float = 0f,
    )

    data class Logo(
        @field:c("base_url") val baseUrl: String?,
        @field:c("filename") val filename: String?
    )

    data class Metadata(
        @field:c("version") val version: Int?
    )

    data class Customer(
        @field:c("address") val address: Address?,
        @field:c("id") val userID: Int?,
        @field:c("name") val name: String?
    )

    data class Address(
        @field:c("geo_location") val geoLocation: GeoLocation?,
        @field:c("street_name") val streetName: String?,
        @field:c("street_number") val streetNumber: String?,
        @field:c("suburb") val suburb: String?,
        @field:c("label") val label: String?
    )

    data class GeoLocation(
        @field:c("lat") val lat: Double?,
        @field:c("lon") val lon: Double?
    )

    data class Promotion(
        @field:c("promotion_definition_uuid") val promotionDefinitionUuid: String?,
        @field:c("cart_line_title") val cartLineTitle: String?,
        @field:c("condition_failed") val conditionFailed: Boolean?
    )
}
