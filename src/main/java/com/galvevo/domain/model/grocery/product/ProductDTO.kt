/*
 * Holds one grocery product as read from JSON, with Gson mapping each snake_case key to a Kotlin
 * property through its SerializedName annotation. A product can nest other products through its
 * alternative, linked products and linked combos fields, so one parsed record may be a small tree.
 * Stock, pricing, weight, badge and image details sit beside the quantity fields. Fields declared
 * with var can be changed after parsing, while val fields keep their parsed values. Implementing
 * java.io.Serializable lets an instance go through Java object serialization.
 */
package com.galvevo.domain.model.grocery.product

import com.galvevo.domain.model.common.ImageDTO
import com.galvevo.domain.model.grocery.enums.ProductViewType
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor; Gson
 * can build the object from it, and a key missing from the JSON leaves that default in place, for
 * example inStock stays true and maxOrderQuantity stays 10. Under Gson, priceNow reads either
 * "price_now" or "price". The properties quantity, initialQuantity, sponsored and uclid have no
 * SerializedName, so Gson matches them by their property names.
 */
@Serializable
data class ProductDTO(

    @SerializedName("auto_backup") var autoBackup: String? = null,
    @SerializedName("unit_of_measure") var unitOfMeasure: String? = null,
    @SerializedName("numerator") var numerator: Int = 0,
    @SerializedName("article_id") var articleId: String? = null,
    @SerializedName("catalogue_key") var catalogueKey: String = "",
    @SerializedName("product_code") val productCode: String? = null,
    @SerializedName("store_code") val storeCode: String? = null,
    @SerializedName("label") var label: String = "",
    @SerializedName("description") val description: String? = null,
    @SerializedName("price_was") val priceWas: Float? = null,
    @SerializedName("price_now", alternate = ["price"]) var priceNow: Float? = null,
    @SerializedName("total") val total: Float? = null,
    @SerializedName("url") var url: String? = null,
    @SerializedName("image_url") val image: ImageDTO? = null,
    @SerializedName("viewType") var viewType: ProductViewType? = null,
    @SerializedName("in_stock") val inStock: Boolean = true,
    @SerializedName("low_stock") val lowStock: Boolean = false,
    @SerializedName("stock_status_message") val stockStatusMessage: String? = null,
    @SerializedName("is_alcohol") val isAlcohol: Boolean = false,
    @SerializedName("maximum_order_quantity") val maxOrderQuantity: Int = 10,
    @SerializedName("aisle_id") var aisleID: Int? = null,
    @SerializedName("subaisle_id") var subAisleID: Int? = null,

    @SerializedName("alternative") var alternativeProduct: ProductDTO? = null,
    @SerializedName("variable_weight") var isVariableWeight: Boolean = false,
    @SerializedName("uom_label") var variableWeightTitle: String? = null,
    @SerializedName("alcohol_delivery_message") var alcoholDeliveryMessage: String? = null,
    @SerializedName("requested_quantity") var requestedQuantity: Int? = 0,
    @SerializedName("out_of_stock_quantity") var outOfStockQuantity: Int? = null,
    @SerializedName("fulfilled_quantity") var fulfilledQuantity: Int? = 0,

    var quantity: Int = 0,
    val initialQuantity: Int = 0,
    @SerializedName("lifestyle_endorsements") var lifeStyleEndorsements: LifeStyleEndorsementsDTO? = null,
    @SerializedName("user_specific") var userSpecific: ProductUserSpecificDTO? = null,
    @SerializedName("disable_backup") var disableBackup: Boolean = false,

    @SerializedName("linked_products") var linkedProducts: List<ProductDTO> = listOf(),

    @SerializedName("amount_saved") var amountSaved: Float = 0f,
    @SerializedName("product_type") var productType: String = "",
    @SerializedName("vitality_flag") var vitalityFlag: Boolean? = null,
    @SerializedName("linked_combos") var linkedCombos: List<ProductDTO> = listOf(),
    @SerializedName("badge_groups") val badgeGroups: List<ProductBadgeGroupsDTO> = listOf(),
    @SerializedName("badge_group_collection") val badgeGroupCollection: List<ProductBadgeGroupsDTO> = listOf(),
    @SerializedName("cover_image") val coverImage: CoverImageDTO? = null,
    @SerializedName("images") val images: List<ImageDTO> = listOf(),
    val sponsored: Boolean? = null,
    val uclid: String? = null
) : java.io.Serializable
