package com.galvevo.domain.model.retail

import com.google.gson.annotations.SerializedName as c

/**
 * Every field is nullable, so each level from data down to addToCartComponent needs a null check.
 */
data class AddToCartComponentDTO (
    @c("data")
    val data: Data?,

    @c("errors")
    val errors: Any?,

    @c("extensions")
    val extensions: Map<String, Any?>?
) {
    data class Data (
        @c("store")
        val store: Store?
    )

    data class Store (
        @c("addToCartComponent")
        val addToCartComponent: AddToCartComponent?
    )

    data class AddToCartComponent(
        @c("type")
        val type: String?,

        @c("storeId")
        val storeID: Int?,

        @c("postBody")
        val postBody: PostBody?,

        @c("getCartLink")
        val getCartLink: Link?,

        @c("createCartLink")
        val createCartLink: Link?,

        @c("addItemLink")
        val addItemLink: Link?,

        @c("stock")
        val stock: Stock?,

        @c("event")
        val event: Event?
    )

    data class Link(
        @c("href")
        val href: String?,

        @c("targetType")
        val targetType: String?,

        @c("httpMethod")
        val httpMethod: String?
    )

    /**
     * These keys are snake_case, unlike the camelCase keys elsewhere; keep each annotation as
     * written when renaming a property.
     */
    data class PostBody(
        @c("section_id")
        val sectionID: Int?,

        @c("item_id")
        val itemID: Int?,

        @c("variant_id")
        val variantID: Int?,

        @c("offer_id")
        val offerID: Int?,

        @c("quantity")
        val quantity: Int?
    )

    /**
     * itemID reads the "sku" key, and these ids are Strings while PostBody ids are Int, so convert
     * before comparing them.
     */
    data class Event(
        @c("sku")
        val itemID: String?,

        @c("variantId")
        val variantId: String?,

        @c("listingId")
        val listingId: String?
    )

    data class Stock(
        @c("status")
        val status: String?,

        @c("message")
        val message: String?,

        @c("maxQuantity")
        val maxQuantity: Int?
    )
}
