/*
 * Null-tolerant extensions turn search items and offers into display values: a theme-aware image
 * URL, whether several offers exist, and collect and availability labels from an offer's
 * visibilityStatus.
 */
package com.galvevo.domain.model.search.item

// A "NO-IMAGE" value holds "|"-separated themed entries such as "dark:..." and "light:...";
// the entry matching the current theme is returned without its prefix.
fun SearchItemDTO?.getValidatedImageUrl(isSystemInDarkTheme: Boolean): String {
    var imageUrl = this?.imageUrl.orEmpty()
    if (imageUrl.contains("NO-IMAGE")) {
        // For example, "NO-IMAGE|dark:d.png|light:l.png" in light theme yields "l.png"; with no
        // matching entry the result is "".
        imageUrl = imageUrl.split("|")
            .find { if (isSystemInDarkTheme) it.contains("dark:") else it.contains("light:") }
            ?.replace(if (isSystemInDarkTheme) "dark:" else "light:", "") ?: return ""
    }
    return imageUrl
}

val SearchItemDTO?.hasMoreThanOneOffer: Boolean
    get() {
        // A null item or null offers list counts as zero, giving false.
        return (this?.offers?.size ?: 0) > 1
    }

val SearchItemOfferDTO?.collectText: String
    get() {
        val isCollectOnly = this?.collectOnly ?: false
        if (!isCollectOnly) return ""
        return "Collect only"
    }

fun SearchItemOfferDTO?.isInStock(): Boolean {
    return this?.visibilityStatus == "visible"
}

fun SearchItemOfferDTO?.isSoldOut(): Boolean {
    return this?.visibilityStatus == "sold_out"
}

fun SearchItemOfferDTO?.isOffline(): Boolean {
    return this?.visibilityStatus == "hidden"
}

val SearchItemOfferDTO?.statusText: String
    get() {
        val offer = this ?: return ""
        if (offer.isSoldOut()) {
            return "Sold out"
        } else if (offer.isOffline()) {
            return "Offline"
        } else if (!offer.isInStock()) {
            // An unrecognised status is shown as raw text; a null status gives "".
            return offer.visibilityStatus.orEmpty()
        }
        return ""
    }
