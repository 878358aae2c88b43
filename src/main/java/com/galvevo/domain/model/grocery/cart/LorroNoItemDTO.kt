package com.galvevo.domain.model.grocery.cart

import com.galvevo.domain.model.common.ImageDTO
import com.galvevo.domain.model.grocery.enums.ProductViewType
import com.galvevo.domain.model.grocery.product.CoverImageDTO
import com.galvevo.domain.model.grocery.product.LifeStyleEndorsementsDTO
import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.model.grocery.product.ProductUserSpecificDTO
import java.util.Collections
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as JsonKey
import com.google.gson.annotations.Expose as SkipSerialization

/**
 * Cart line as sent to and read from the server. Fields marked serialize = false are skipped when
 * writing. didChooseBackup and backups are skipped in both directions, so they hold client-side
 * state only. Absent fields take their defaults, so a missing in_stock reads as in stock and a
 * missing maximum_order_quantity caps the line at 10.
 */
@Serializable
data class LorroNoItemDTO(
    @JsonKey(value = "alcohol_delivery_message", alternate = ["warning_message"])
    val alcoholDeliveryMessage: String? = null,
    @JsonKey("catalogue_key") val catalogueKey: String = "",
    @SkipSerialization(serialize = false)
    val numerator: Int = 0,
    val quantity: Int = 0,
    @JsonKey("maximum_order_quantity") @SkipSerialization(serialize = false)
    val maxOrderQuantity: Int = 10,
    @JsonKey("unit_of_measure") @SkipSerialization(serialize = false)
    val unitOfMeasure: String? = null,
    @SkipSerialization(serialize = false)
    val price: Float = 0f,
    @SkipSerialization(serialize = false)
    val label: String = "",
    @SkipSerialization(serialize = false)
    @JsonKey("article_id")
    val articleId: String? = null,
    @SkipSerialization(serialize = false)
    val description: String? = null,
    @SkipSerialization(serialize = false)
    @JsonKey("was_price")
    val wasPrice: Float = 0f,
    @SkipSerialization(serialize = false)
    val total: Float = 0f,
    @SkipSerialization(serialize = false)
    @JsonKey("was_total")
    val wasTotal: Float = 0f,
    @SkipSerialization(serialize = false)
    @JsonKey("alternative_total_difference")
    val alternativeTotalDifference: Float = 0f,
    @JsonKey("alternative_item")
    val alternativeItem: LorroNoItemDTO? = null,
    @JsonKey("alternative_catalogue_key")
    val alternativeCatalogueKey: String? = null,
    @SkipSerialization(serialize = false)
    val discount: Float = 0f,
    @JsonKey("image_url") @SkipSerialization(serialize = false)
    val image: ImageDTO? = null,
    @JsonKey("is_alcohol") @SkipSerialization(serialize = false)
    val isAlcohol: Boolean = false,
    @JsonKey("in_stock") @SkipSerialization(serialize = false)
    val inStock: Boolean = true,
    @JsonKey("low_stock") @SkipSerialization(serialize = false)
    val lowStock: Boolean = false,
    @JsonKey("subaisle_id") @SkipSerialization(serialize = false)
    val subAisleID: Int? = null,
    @SkipSerialization(serialize = false, deserialize = false)
    val didChooseBackup: Boolean = false,
    // Defaults to five loader placeholder products
    @SkipSerialization(serialize = false, deserialize = false)
    val backups: List<ProductDTO>? = arrayListOf<ProductDTO>().apply {
        // nCopies returns an immutable list holding one ProductDTO five times. Copying it into an
        // ArrayList gives a mutable default. This default is rebuilt for each instance, so items
        // never share the list, though its five entries are the same object.
        addAll(
            Collections.nCopies(5, ProductDTO(viewType = ProductViewType.LOADER))
        )
    },
    @JsonKey("product_type") val productType: String = "",
    @JsonKey("amount_saved") val amountSaved: Float = 0f,
    @JsonKey("disable_backup") val disableBackup: Boolean = false,
    @JsonKey("auto_backup") val autoBackup: String? = null,
    @JsonKey("lifestyle_endorsements") val lifeStyleEndorsements: LifeStyleEndorsementsDTO? = null,
    @JsonKey("user_specific") val userSpecific: ProductUserSpecificDTO? = null,
    @JsonKey("linked_products") val linkedProducts: List<ProductDTO> = emptyList(),
    @JsonKey("vitality_flag") val vitalityFlag: Boolean? = null,
    @JsonKey("linked_combos") val linkedCombos: List<ProductDTO> = emptyList(),
    @JsonKey("cover_image") val coverImage: CoverImageDTO? = null,
    val sponsored: Boolean? = null
)
