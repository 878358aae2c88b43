/*
 * Extension functions on a nullable cart item that derive display text, image URLs, a local
 * product ID and combo or promo flags, and convert the item to a ProductDTO. Each function accepts
 * a null receiver and returns null, empty, false or a default instead of throwing.
 */
package com.galvevo.domain.model.grocery.cart

import com.galvevo.domain.model.grocery.product.ProductDTO

/**
 * A non-empty alcohol delivery message wins; otherwise "Running low" shows only when lowStock is
 * true.
 */
fun LorroNoItemDTO?.getItemMessage(): String? = if (this?.alcoholDeliveryMessage.isNullOrEmpty()) {
    if (this?.lowStock == true) "Running low" else null
} else {
    this?.alcoholDeliveryMessage
}

/**
 * Null for a null item or one without an image; a missing baseURL or filename in an image is
 * still written as the text "null".
 */
fun LorroNoItemDTO?.getImageUrl(): String? = this?.image?.let { it.baseURL + it.filename }
/**
 * Prefers the cover image at the requested size, falling back to getImageUrl.
 */
fun LorroNoItemDTO?.getCoverImageUrl(size: Int) = this?.coverImage.let { coverImage -> if (coverImage != null) coverImage.getUrl(size) else getImageUrl() }
// Empty when any part of the ID is missing
fun LorroNoItemDTO?.getLocalProductID(): String = (("${this?.articleId}${this?.unitOfMeasure}${this?.numerator}").takeIf { !it.contains("null") }?: "")
fun LorroNoItemDTO?.isCombo(): Boolean = this?.productType == "combo"
/**
 * A null amountSaved counts as 0.0, so such items qualify only as combos.
 */
fun LorroNoItemDTO?.isComboOrPromo(): Boolean = this?.productType == "combo" || (this?.amountSaved ?: 0.0f) != 0.0f

/**
 * Converts alternativeItem recursively; missing values become defaults such as numerator 0 and
 * maxOrderQuantity 1.
 */
fun LorroNoItemDTO?.toProductDTO(): ProductDTO {
    return ProductDTO(
        autoBackup = this?.autoBackup,
        unitOfMeasure = this?.unitOfMeasure,
        numerator = this?.numerator ?: 0,
        articleId = this?.articleId,
        catalogueKey = this?.catalogueKey ?: "",
        label = this?.label ?: "",
        priceWas = this?.wasPrice,
        priceNow = this?.price,
        description = this?.description,
        image = this?.image,
        inStock = this?.inStock ?: false,
        lowStock = this?.lowStock ?: false,
        isAlcohol = this?.isAlcohol ?: false,
        maxOrderQuantity = this?.maxOrderQuantity ?: 1,
        subAisleID = this?.subAisleID,
        alternativeProduct = this?.alternativeItem?.toProductDTO(),
        alcoholDeliveryMessage = this?.alcoholDeliveryMessage,
        quantity = this?.quantity ?: 0,
        lifeStyleEndorsements = this?.lifeStyleEndorsements,
        userSpecific = this?.userSpecific,
        disableBackup = this?.disableBackup ?: false,
        linkedProducts = this?.linkedProducts ?: emptyList(),
        amountSaved = this?.amountSaved ?: 0.0f,
        productType = this?.productType ?: "",
        vitalityFlag = this?.vitalityFlag ?: false,
        sponsored = this?.sponsored == true
    )
}
