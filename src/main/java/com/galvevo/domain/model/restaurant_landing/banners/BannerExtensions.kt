/*
 * Builds a banner image URL from the image's base URL, a fixed "260x0" segment and the filename.
 */
package com.galvevo.domain.model.restaurant_landing.banners

val BannerDTO.imageURL: String
    get() {
        // With a null image, the string template writes the text "null" into both places.
        return "${image?.baseURL}/260x0/${image?.filename}"
    }
