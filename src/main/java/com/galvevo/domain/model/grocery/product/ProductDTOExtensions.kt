/*
 * Extension members on a nullable ProductDTO that build display strings (image URLs, stock text,
 * endorsement lists), classify the product as promo or combo, and convert it into a LorroNoItemDTO
 * cart item. Every member is declared on the nullable type, so callers can pass a missing product
 * and get fallbacks. toCartItem reuses subTotal, builds its fallback image from the same base path
 * as imageUrl, and recurses into the alternative product.
 */
package com.galvevo.domain.model.grocery.product

import com.galvevo.domain.model.common.ImageDTO
import com.galvevo.domain.model.grocery.cart.LorroNoItemDTO

val ProductDTO?.imageUrl: String
    get() {
        // A non-null image wins; otherwise the URL is built from the product's url under the fixed
        // productImages path.
        return if (this?.image != null) this.image.baseURL + this.image.filename else
            "https://product-images.example/productImages/${this?.url}"
    }

fun ProductDTO?.getCoverImageUrl(size: Int): String {
    // Without a cover image, this falls back to imageUrl, and size is ignored.
    return if (this?.coverImage != null) this.coverImage.getUrl(size) else
        this.imageUrl
}

val ProductDTO?.inStockString: String
    get() {
        return if (this?.inStock == true) "true" else "false"
    }

fun ProductDTO?.isPromo(): Boolean {
    // A null receiver gives false, because null never equals "single".
    return this?.productType == "single" && this.amountSaved != 0f
}

fun ProductDTO?.isCombo(): Boolean {
    return this?.productType == "combo"
}

fun ProductDTO?.isComboOrPromo(): Boolean {
    // Unlike isPromo, any nonzero saving counts whatever the productType, so a "single" product
    // with amountSaved 2.5 returns true.
    return this?.productType == "combo" || (this?.amountSaved ?: 0f) != 0f
}

val ProductDTO?.primaryEndorsements: String
    get() {
        var final = ""
        this?.lifeStyleEndorsements?.primary?.forEachIndexed { i, endorsement ->
            final += endorsement
            // The separator follows every item except the last, so ["Vegan","Halal"] gives "Vegan
            // • Halal".
            if (i < (this.lifeStyleEndorsements?.primary?.size ?: 0) - 1) final += " • "
        }
        return final
    }

val ProductDTO?.fullEndorsements: String
    get() {
        var final = primaryEndorsements
        // The bridging separator is added only when both the primary and the secondary parts are
        // non-empty.
        if (this.primaryEndorsements.isNotEmpty() && (this?.lifeStyleEndorsements?.secondary?.size
                ?: 0) > 0
        ) final += " • "
        this?.lifeStyleEndorsements?.secondary?.forEachIndexed { i, endorsement ->
            final += endorsement
            if (i < (this.lifeStyleEndorsements?.secondary?.size ?: 0) - 1) final += " • "
        }
        return final
    }

/**
 * Null fields become empty or zero defaults. Nested alternatives use the default flag, so their
 * own alternatives are included too.
 */
fun ProductDTO?.toCartItem(excludeAlternativeItem: Boolean = false): LorroNoItemDTO {
    return LorroNoItemDTO(
        catalogueKey = this?.catalogueKey ?: "",
        numerator = this?.numerator ?: 0,
        quantity = this?.quantity ?: 0,
        maxOrderQuantity = this?.maxOrderQuantity ?: 0,
        unitOfMeasure = this?.unitOfMeasure,
        price = this?.priceNow ?: 0f,
        label = this?.label ?: "",
        articleId = this?.articleId,
        description = this?.description,
        total = this?.subTotal ?: 0f,
        alternativeItem = if (excludeAlternativeItem) null else this?.alternativeProduct?.toCartItem(),
        image = this?.image ?: this?.url?.let { url ->
            ImageDTO(
                filename = url,
                provider = "",
                baseURL = "https://product-images.example/productImages/",
                rawImage = "https://product-images.example/productImages/$url",
                properties = null
            )
        },
        sponsored = this?.sponsored == true,
        productType = this?.productType ?: "",
        amountSaved = this?.amountSaved ?: 0f,
        autoBackup = this?.autoBackup,
        lifeStyleEndorsements = this?.lifeStyleEndorsements,
        userSpecific = this?.userSpecific
    )
}

val ProductDTO?.subTotal: Float?
    get() {
        // For example, priceNow 12.5 with quantity 3 gives 37.5; a missing product or price gives
        // null.
        return this?.priceNow?.times(this.quantity)
    }
