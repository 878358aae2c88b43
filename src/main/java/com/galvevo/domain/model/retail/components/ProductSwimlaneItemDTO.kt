/*
 * Describes one product entry of a retail swimlane as Gson reads it from JSON, with nested classes
 * for prices, link, images, ribbon, badges, stock and colours. Each key is bound with
 * @field:SerializedName, so Gson maps it onto the backing field it reads by reflection. Every
 * property is nullable, so keys absent from the JSON come through as null and callers must check
 * them. The item exposes id, name and type through RetailComponentPayload.
 */
package com.galvevo.domain.model.retail.components

import com.google.gson.annotations.SerializedName

/**
 * The annotation, not the Kotlin name, decides the JSON key: colors is read from "colours".
 */
data class ProductSwimlaneItemDTO(
    @field:SerializedName("id") override val id: String?,
    @field:SerializedName("name") override val name: String?,
    @field:SerializedName("type") override val type: String?,
    @field:SerializedName("prices") val prices: PricesDTO?,
    @field:SerializedName("offerId") val offerId: Int?,
    @field:SerializedName("link") val link: LinkDTO?,
    @field:SerializedName("image") val image: ImageDTO?,
    @field:SerializedName("ribbon") val ribbon: Ribbon?,
    @field:SerializedName("badges") val badges: List<Badge>?,
    @field:SerializedName("stock") val stock: Stock?,
    @field:SerializedName("icon") val icon: ImageDTO?,
    @field:SerializedName("imageSize") val imageSize: String?,
    @field:SerializedName("subTitle") val subTitle: String?,
    @field:SerializedName("colours") val colors: Colours.Mode?,
    @field:SerializedName("sponsorshipTitle") val sponsorshipTitle: String?,
) : RetailComponentPayload {
    /**
     * Prices stay strings, so any currency symbol or formatting in them passes through without
     * parsing.
     */
    data class PricesDTO(
        @field:SerializedName("sellingPrice") val sellingPrice: String?,
        @field:SerializedName("wasPrice") val wasPrice: String?,
    )

    data class LinkDTO(
        @field:SerializedName("href") val href: String?,
        @field:SerializedName("targetType") val targetType: String?,
    )

    data class ImageDTO(
        @field:SerializedName("baseUrl") val baseUrl: String?,
        @field:SerializedName("filename") val filename: String?,
        @field:SerializedName("imageStyle") val imageStyle: String?,
    )

    data class Ribbon(
        @field:SerializedName("type") val type: String?,
        @field:SerializedName("title") val title: String?,
        @field:SerializedName("colours") val colours: Colours?,
    )

    data class Badge(
        @field:SerializedName("type") val type: String?,
        @field:SerializedName("title") val title: String?,
        @field:SerializedName("colours") val colours: Colours?,
    )

    data class Stock(
        @field:SerializedName("status") val status: String?,
        @field:SerializedName("message") val message: String?,
        @field:SerializedName("maxQuantity") val maxQuantity: Int?,
    )

    /**
     * Holds one Mode for light theme and one for dark; Ribbon and Badge carry this pair, while the
     * item's own colors holds a single Mode.
     */
    data class Colours(
        @field:SerializedName("lightmode") val lightMode: Mode?,
        @field:SerializedName("darkmode") val darkMode: Mode?,
    ) {
        data class Mode(
            @field:SerializedName("foreground") val foreground: String?,
            @field:SerializedName("background") val background: String?,
        )
    }
}
