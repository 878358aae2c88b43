/*
 * Holds one cart line item as Gson reads it from JSON, plus local-only state. Getters derive an
 * id, a display message, combo flags and an image URL from the parsed fields. equals and hashCode
 * compare a chosen subset of fields, recursing into alternativeItem, and toProductDTO copies most
 * fields into a new ProductDTO.
 */
package com.galvevo.food.core.datamodel.dto.cart.grocery

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.galvevo.food.core.datamodel.dto.groceries.ImageDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.LifeStyleEndorsementsDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.ProductUserSpecificDTO
import java.util.Collections
import java.util.Objects

@Deprecated("")
class LorroNoItemDTO {

    @SerializedName("catalogue_key")
    var catalogueKey: String = ""

    @Expose(serialize = false)
    @SerializedName("unit_of_measure")
    var unitOfMeasure: String? = null

    @Expose(serialize = false)
    var label: String = ""

    @Expose(serialize = false)
    var numerator: Int = 0

    @SerializedName("product_type")
    var productType: String = ""

    var quantity = 0

    @Expose(serialize = false)
    var price: Float = 0.toFloat()

    @Expose(serialize = false)
    var total: Float = 0.toFloat()

    @Expose(serialize = false)
    @SerializedName("low_stock")
    val lowStock: Boolean = false

    @Expose(serialize = false)
    @SerializedName("article_id")
    var articleId: String? = null

    @Expose(serialize = false)
    @SerializedName("alternative_total_difference")
    val alternativeTotalDifference: Float = 0.0f

    @Expose(serialize = false)
    @SerializedName("in_stock")
    val inStock: Boolean = true

    /**
     * Stays 10 when the key is absent, since Gson builds the item through the no-arg constructor
     * and overwrites only keys present in the JSON.
     */
    @Expose(serialize = false)
    @SerializedName("maximum_order_quantity")
    val maxOrderQuantity: Int = 10

    @Expose(serialize = false)
    @SerializedName("subaisle_id")
    val subAisleID: Int? = null

    @Expose(serialize = false)
    var description: String? = null

    @Expose(serialize = false)
    @SerializedName("image_url")
    var image: ImageDTO? = null

    @Expose(serialize = false)
    @SerializedName("was_price")
    val wasPrice: Float = 0.0f

    @Expose(serialize = false)
    @SerializedName("was_total")
    val wasTotal: Float = 0.0f

    @SerializedName("amount_saved")
    var amountSaved: Float = 0.0f

    @SerializedName("auto_backup")
    var autoBackup: String? = null

    @Expose(serialize = false)
    @SerializedName("is_alcohol")
    val isAlcohol: Boolean = false

    /**
     * Gson reads either key into this property but writes only alcohol_delivery_message.
     */
    @SerializedName(value = "alcohol_delivery_message", alternate = ["warning_message"])
    var alcoholDeliveryMessage: String? = null

    /**
     * Nested item of the same type, so equals, hashCode and toProductDTO all recurse through the
     * chain of alternatives.
     */
    @SerializedName("alternative_item")
    var alternativeItem: LorroNoItemDTO? = null

    @SerializedName("user_specific")
    var userSpecific: ProductUserSpecificDTO? = null

    @Expose(deserialize = false, serialize = false)
    var didChooseBackup: Boolean = false

    @SerializedName("disable_backup")
    var disableBackup: Boolean = false

    @SerializedName("lifestyle_endorsements")
    var lifeStyleEndorsements: LifeStyleEndorsementsDTO? = null

    @SerializedName("vitality_flag")
    val vitalityFlag: Boolean? = null

    /**
     * Collections.nCopies repeats one reference, so all five starting slots hold the same loader
     * ProductDTO; changing that object changes every slot until it is replaced.
     */
    @Expose(deserialize = false, serialize = false)
    var backups: ArrayList<ProductDTO> = ArrayList(Collections.nCopies(5, loadingProduct))

    @SerializedName("linked_products")
    var linkedProducts: List<ProductDTO> = emptyList()


    val localProductID: String
        get() {
            // Concatenation writes a null part as the text null: articleId 123, unitOfMeasure kg
            // and numerator 2 give 123kg2, but a null unitOfMeasure gives 123null2, which becomes
            // an empty id.
            val localProductID = articleId + unitOfMeasure + numerator
            return if (localProductID.contains("null")) "" else localProductID
        }

    /**
     * Builds a new placeholder on each read, with only its view type set to LOADER.
     */
    private val loadingProduct: ProductDTO
        get() {
            val loadingProduct = ProductDTO()
            loadingProduct.viewType = ProductDTO.ProductViewType.LOADER
            return loadingProduct
        }

    val itemMessage: String?
        get() = if (!alcoholDeliveryMessage.isNullOrEmpty()) {
            alcoholDeliveryMessage
        } else if (lowStock) {
            "Running low"
        } else {
            null
        }

    val isCombo: Boolean
        get() = productType == "combo"

    /**
     * Any non-zero saving counts, negative values included, so a plain item with amountSaved 0.5
     * is reported here.
     */
    val isComboOrPromo: Boolean
        get() = productType == "combo" || amountSaved != 0.0f

    /**
     * Joins base and filename with no separator; null when no image is set.
     */
    val imageUrl: String?
        get() = image?.let { it.baseURL + it.filename }

    /**
     * Ignores label, numerator, total, image, isAlcohol and backups, so items differing only there
     * are equal. Float.compare treats NaN as equal to itself and 0.0 as different from -0.0.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is LorroNoItemDTO) return false
        val that = o
        return quantity == that.quantity &&
                java.lang.Float.compare(that.price, price) == 0 &&
                java.lang.Float.compare(that.wasPrice, wasPrice) == 0 &&
                lowStock == that.lowStock &&
                inStock == that.inStock &&
                catalogueKey == that.catalogueKey &&
                unitOfMeasure == that.unitOfMeasure &&
                productType == that.productType &&
                isCombo == that.isCombo &&
                maxOrderQuantity == that.maxOrderQuantity &&
                articleId == that.articleId &&
                subAisleID == that.subAisleID &&
                description == that.description &&
                autoBackup == that.autoBackup &&
                Objects.equals(amountSaved, that.amountSaved) &&
                Objects.equals(userSpecific, that.userSpecific) &&
                Objects.equals(lifeStyleEndorsements, that.lifeStyleEndorsements) &&
                Objects.equals(alternativeItem, that.alternativeItem)
    }

    /**
     * Every hashed field is also compared in equals, which keeps equal items hashing alike; a
     * field added here must also be added there.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            catalogueKey,
            unitOfMeasure,
            productType,
            isCombo,
            quantity,
            price,
            wasPrice,
            articleId,
            maxOrderQuantity,
            subAisleID,
            description,
            userSpecific,
            amountSaved,
            autoBackup,
            lifeStyleEndorsements,
            alternativeItem
        )
    }

    /**
     * Leaves out total, wasTotal, alternativeTotalDifference, didChooseBackup and backups; a
     * non-null alternativeItem becomes a nested ProductDTO through this same method.
     */
    fun toProductDTO(): ProductDTO {
        val productDTO = ProductDTO()

        productDTO.inStock = inStock
        productDTO.priceNow = price
        productDTO.priceWas = wasPrice
        productDTO.label = label
        productDTO.description = description
        productDTO.alcoholDeliveryMessage = alcoholDeliveryMessage
        productDTO.autoBackup = autoBackup
        productDTO.alternativeProduct = alternativeItem?.toProductDTO()
        productDTO.quantity = quantity
        productDTO.image = image
        productDTO.catalogueKey = catalogueKey
        productDTO.articleId = articleId
        productDTO.numerator = numerator
        productDTO.unitOfMeasure = unitOfMeasure
        productDTO.isAlcohol = isAlcohol
        productDTO.maxOrderQuantity = maxOrderQuantity
        productDTO.subAisleID = subAisleID
        productDTO.lifeStyleEndorsements = lifeStyleEndorsements
        productDTO.userSpecific = userSpecific
        productDTO.disableBackup = disableBackup
        productDTO.linkedProducts = linkedProducts
        productDTO.isCombo = isCombo
        productDTO.amountSaved = amountSaved
        productDTO.productType = productType
        productDTO.vitalityFlag = vitalityFlag
        productDTO.lowStock = lowStock

        return productDTO
    }
}
