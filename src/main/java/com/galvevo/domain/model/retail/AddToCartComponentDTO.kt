/*
 * Gson model of a response holding data, errors and extensions, where data nests down through
 * store to one add-to-cart component with links, a post body, stock and event values. Every field
 * is nullable, so a missing JSON key leaves its property null and callers check each level.
 */
package com.galvevo.domain.model.retail

import com.google.gson.annotations.SerializedName

/**
 * errors is typed Any?, so its JSON shape is not fixed by this class.
 */
data class AddToCartComponentDTO (
    @SerializedName("data")
    val data: Data?,

    @SerializedName("errors")
    val errors: Any?,

    @SerializedName("extensions")
    val extensions: Map<String, Any?>?
) {
    data class Data (
        @SerializedName("store")
        val store: Store?
    )

    data class Store (
        @SerializedName("addToCartComponent")
        val addToCartComponent: AddToCartComponent?
    )

    data class AddToCartComponent(
        @SerializedName("type")
        val type: String?,

        @SerializedName("storeId")
        val storeID: Int?,

        @SerializedName("postBody")
        val postBody: PostBody?,

        @SerializedName("getCartLink")
        val getCartLink: Link?,

        @SerializedName("createCartLink")
        val createCartLink: Link?,

        @SerializedName("addItemLink")
        val addItemLink: Link?,

        @SerializedName("stock")
        val stock: Stock?,

        @SerializedName("event")
        val event: Event?
    )

    data class Link(
        @SerializedName("href")
        val href: String?,

        @SerializedName("targetType")
        val targetType: String?,

        @SerializedName("httpMethod")
        val httpMethod: String?
    )

    /**
     * These JSON keys are snake_case, unlike the camelCase keys elsewhere; the annotations map
     * them to these properties.
     */
    data class PostBody(
        @SerializedName("section_id")
        val sectionID: Int?,

        @SerializedName("item_id")
        val itemID: Int?,

        @SerializedName("variant_id")
        val variantID: Int?,

        @SerializedName("offer_id")
        val offerID: Int?,

        @SerializedName("quantity")
        val quantity: Int?
    )

    /**
     * The JSON key sku fills the property named itemID.
     */
    data class Event(
        @SerializedName("sku")
        val itemID: String?,

        @SerializedName("variantId")
        val variantId: String?,

        @SerializedName("listingId")
        val listingId: String?
    )

    data class Stock(
        @SerializedName("status")
        val status: String?,

        @SerializedName("message")
        val message: String?,

        @SerializedName("maxQuantity")
        val maxQuantity: Int?
    )
}
