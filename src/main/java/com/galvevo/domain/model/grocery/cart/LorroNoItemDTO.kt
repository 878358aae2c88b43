/*
 * Holds one cart line item as read from and written to JSON: price, quantity, stock flags, an
 * optional alternative item of the same type and the backup products shown for it. Gson
 * annotations map snake_case keys onto the properties, and @Expose flags mark which properties are
 * only read and which are kept out of JSON entirely, when Gson is set to honour @Expose. The
 * alternative item nests recursively, so an alternative can in turn carry its own alternative.
 */
package com.galvevo.domain.model.grocery.cart

import com.galvevo.domain.model.common.ImageDTO
import com.galvevo.domain.model.grocery.enums.ProductViewType
import com.galvevo.domain.model.grocery.product.CoverImageDTO
import com.galvevo.domain.model.grocery.product.LifeStyleEndorsementsDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.product.ProductUserSpecificDTO
import java.util.Collections
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

/**
 * On reading, alcoholDeliveryMessage also accepts the key warning_message. Most pricing and stock
 * properties use serialize = false, so they are read from a response but not written back;
 * didChooseBackup and backups also set deserialize = false and stay local only. Defaults still
 * apply when a key is absent, for example maxOrderQuantity becomes 10 and inStock becomes true.
 */
@Serializable
data class LorroNoItemDTO(
    @SerializedName(value = "alcohol_delivery_message", alternate = ["warning_message"])
    val alcoholDeliveryMessage: String? = null,
    @SerializedName("catalogue_key") val catalogueKey: String = "",
    @Expose(serialize = false)
    val numerator: Int = 0,
    val quantity: Int = 0,
    @SerializedName("maximum_order_quantity") @Expose(serialize = false)
    val maxOrderQuantity: Int = 10,
    @SerializedName("unit_of_measure") @Expose(serialize = false)
    val unitOfMeasure: String? = null,
    @Expose(serialize = false)
    val price: Float = 0f,
    @Expose(serialize = false)
    val label: String = "",
    @Expose(serialize = false)
    @SerializedName("article_id")
    val articleId: String? = null,
    @Expose(serialize = false)
    val description: String? = null,
    @Expose(serialize = false)
    @SerializedName("was_price")
    val wasPrice: Float = 0f,
    @Expose(serialize = false)
    val total: Float = 0f,
    @Expose(serialize = false)
    @SerializedName("was_total")
    val wasTotal: Float = 0f,
    @Expose(serialize = false)
    @SerializedName("alternative_total_difference")
    val alternativeTotalDifference: Float = 0f,
    @SerializedName("alternative_item")
    val alternativeItem: LorroNoItemDTO? = null,
    @SerializedName("alternative_catalogue_key")
    val alternativeCatalogueKey: String? = null,
    @Expose(serialize = false)
    val discount: Float = 0f,
    @SerializedName("image_url") @Expose(serialize = false)
    val image: ImageDTO? = null,
    @SerializedName("is_alcohol") @Expose(serialize = false)
    val isAlcohol: Boolean = false,
    @SerializedName("in_stock") @Expose(serialize = false)
    val inStock: Boolean = true,
    @SerializedName("low_stock") @Expose(serialize = false)
    val lowStock: Boolean = false,
    @SerializedName("subaisle_id") @Expose(serialize = false)
    val subAisleID: Int? = null,
    @Expose(serialize = false, deserialize = false)
    val didChooseBackup: Boolean = false,
    // Defaults to five loader placeholder products
    @Expose(serialize = false, deserialize = false)
    val backups: List<ProductDTO>? = arrayListOf<ProductDTO>().apply {
        // Collections.nCopies gives an immutable list, so addAll copies it into a fresh mutable
        // ArrayList for each new instance, yet all five entries are the same ProductDTO object.
        addAll(
            Collections.nCopies(5, ProductDTO(viewType = ProductViewType.LOADER))
        )
    },
    @SerializedName("product_type") val productType: String = "",
    @SerializedName("amount_saved") val amountSaved: Float = 0f,
    @SerializedName("disable_backup") val disableBackup: Boolean = false,
    @SerializedName("auto_backup") val autoBackup: String? = null,
    @SerializedName("lifestyle_endorsements") val lifeStyleEndorsements: LifeStyleEndorsementsDTO? = null,
    @SerializedName("user_specific") val userSpecific: ProductUserSpecificDTO? = null,
    @SerializedName("linked_products") val linkedProducts: List<ProductDTO> = emptyList(),
    @SerializedName("vitality_flag") val vitalityFlag: Boolean? = null,
    @SerializedName("linked_combos") val linkedCombos: List<ProductDTO> = emptyList(),
    @SerializedName("cover_image") val coverImage: CoverImageDTO? = null,
    val sponsored: Boolean? = null
)
