/*
 * Turns the status strings of search offers and sellers into flags and display labels, and picks
 * an item image URL. Every getter accepts a null receiver and then yields false or an empty
 * string. The statusText getters build on the flags, checking sold out or offline before collect
 * only.
 */
package com.galvevo.domain.model.search.item

val ItemSearchDTO.ItemSearchOfferDTO?.collectOnly: Boolean
    get() = this?.status == "collect_only"

val ItemSearchDTO?.hasMoreThanOneOffer: Boolean
    get() = (this?.offers?.size ?: 0) > 1

val ItemSearchDTO.ItemSearchOfferDTO?.statusText: String
    get() {
        return when {
            this?.isSoldOut == true -> "Sold out"
            this?.collectOnly == true -> "Collect only"
            else -> ""
        }
    }

fun ItemSearchDTO?.getValidatedImageUrl(isSystemInDarkTheme: Boolean): String {
    // Uses the first offer with a non-null image URL; with none, an empty string is returned
    // unchanged.
    val originalImageUrl = this?.offers?.firstOrNull { it.imageUrl != null }?.imageUrl.orEmpty()

    // Placeholder URLs carry "light:" and "dark:" variants separated by "|"
    return if (originalImageUrl.contains("NO-IMAGE")) {
        val imageUrlParts = originalImageUrl.split("|")
        val lightOrDark = if (isSystemInDarkTheme) "dark:" else "light:"
        // With a dark theme, "light:a|dark:b" yields "b"; a URL with no matching part yields an
        // empty string.
        imageUrlParts.firstOrNull { it.contains(lightOrDark) }?.replace(lightOrDark, "") ?: ""
    } else originalImageUrl
}

val ItemSearchDTO.ItemSearchOfferDTO?.isInStock: Boolean
    get() = this?.status == "visible"

val ItemSearchDTO.ItemSearchOfferDTO.ItemSearchSellerDTO?.isOffline: Boolean
    get() = this?.status == "offline"

val ItemSearchDTO.ItemSearchOfferDTO.ItemSearchSellerDTO?.isOnline: Boolean
    get() = this?.status == "trading"

val ItemSearchDTO.ItemSearchOfferDTO?.isSoldOut: Boolean
    get() = this?.status == "sold_out"

val ItemSearchDTO.ItemSearchOfferDTO.ItemSearchSellerDTO?.collectOnly: Boolean
    get() = this?.status == "collect_only"

val ItemSearchDTO.ItemSearchOfferDTO.ItemSearchSellerDTO?.statusText: String
    get() {
        return when {
            this?.isOffline == true -> "Offline"
            this?.collectOnly == true -> "Collect only"
            else -> ""
        }
    }
