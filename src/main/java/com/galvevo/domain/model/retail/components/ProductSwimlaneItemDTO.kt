package com.galvevo.domain.model.retail.components

import com.google.gson.annotations.SerializedName as c

/**
 * Every field is nullable, so callers must handle null for each one, including the overridden id,
 * name and type.
 */
data class ProductSwimlaneItemDTO(
    @field:c("id") override val id: String?,
    @field:c("name") override val name: String?,
    @field:c("type") override val type: String?,
    @field:c("prices") val prices: PricesDTO?,
    @field:c("offerId") val offerId: Int?,
    @field:c("link") val link: LinkDTO?,
    @field:c("image") val image: ImageDTO?,
    @field:c("ribbon") val ribbon: Ribbon?,
    @field:c("badges") val badges: List<Badge>?,
    @field:c("stock") val stock: Stock?,
    @field:c("icon") val icon: ImageDTO?,
    @field:c("imageSize") val imageSize: String?,
    @field:c("subTitle") val subTitle: String?,
    @field:c("colours") val colors: Colours.Mode?,
    @field:c("sponsorshipTitle") val sponsorshipTitle: String?,
) : RetailComponentPayload {
    /**
     * Prices are held as strings, so no numeric format is assumed at this level.
     */
    data class PricesDTO(
        @field:c("sellingPrice") val sellingPrice: String?,
        @field:c("wasPrice") val wasPrice: String?,
    )

    data class LinkDTO(
        @field:c("href") val href: String?,
        @field:c("targetType") val targetType: String?,
    )

    data class ImageDTO(
        @field:c("baseUrl") val baseUrl: String?,
        @field:c("filename") val filename: String?,
        @field:c("imageStyle") val imageStyle: String?,
    )

    data class Ribbon(
        @field:c("type") val type: String?,
        @field:c("title") val title: String?,
        @field:c("colours") val colours: Colours?,
    )

    data class Badge(
        @field:c("type") val type: String?,
        @field:c("title") val title: String?,
        @field:c("colours") val colours: Colours?,
    )

    data class Stock(
        @field:c("status") val status: String?,
        @field:c("message") val message: String?,
        @field:c("maxQuantity") val maxQuantity: Int?,
    )

    /**
     * The annotation keys "lightmode" and "darkmode" differ in case from the property names.
     */
    data class Colours(
        @field:c("lightmode") val lightMode: Mode?,
        @field:c("darkmode") val darkMode: Mode?,
    ) {
        /**
         * The item's own colors field holds a single Mode, while Ribbon and Badge carry both the
         * light and dark pair.
         */
        data class Mode(
            @field:c("foreground") val foreground: String?,
            @field:c("background") val background: String?,
        )
    }
}
