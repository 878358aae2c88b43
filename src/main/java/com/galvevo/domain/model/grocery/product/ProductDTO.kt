package com.galvevo.domain.model.grocery.product

import com.galvevo.domain.model.common.ImageDTO
import com.galvevo.domain.model.grocery.enums.ProductViewType
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Because this is a data class, equals and hashCode cover every constructor property, including
 * the vars, so changing quantity or label on an instance already used as a HashSet element or
 * HashMap key makes it unfindable. Java serialization also walks the nested ProductDTO fields
 * (alternativeProduct, linkedProducts, linkedCombos) and the other nested DTO types, and throws
 * NotSerializableException if a non-null one does not implement java.io.Serializable. When not
 * supplied, inStock defaults to true and maxOrderQuantity to 10.
 */
@Serializable
data class ProductDTO(

    @c("auto_backup") var autoBackup: String? = null,
    @c("unit_of_measure") var unitOfMeasure: String? = null,
    @c("numerator") var numerator: Int = 0,
    @c("article_id") var articleId: String? = null,
    @c("catalogue_key") var catalogueKey: String = "",
    @c("product_code") val productCode: String? = null,
    @c("store_code") val storeCode: String? = null,
    @c("label") var label: String = "",
    @c("description") val description: String? = null,
    @c("price_was") val priceWas: Float? = null,
    @c("price_now", alternate = ["price"]) var priceNow: Float? = null,
    @c("total") val total: Float? = null,
    @c("url") var url: String? = null,
    @c("image_url") val image: ImageDTO? = null,
    @c("viewType") var viewType: ProductViewType? = null,
    @c("in_stock") val inStock: Boolean = true,
    @c("low_stock") val lowStock: Boolean = false,
    @c("stock_status_message") val stockStatusMessage: String? = null,
    @c("is_alcohol") val isAlcohol: Boolean = false,
    @c("maximum_order_quantity") val maxOrderQuantity: Int = 10,
    @c("aisle_id") var aisleID: Int? = null,
    @c("subaisle_id") var subAisleID: Int? = null,

    @c("alternative") var alternativeProduct: ProductDTO? = null,
    @c("variable_weight") var isVariableWeight: Boolean = false,
    @c("uom_label") var variableWeightTitle: String? = null,
    @c("alcohol_delivery_message") var alcoholDeliveryMessage: String? = null,
    @c("requested_quantity") var requestedQuantity: Int? = 0,
    @c("out_of_stock_quantity") var outOfStockQuantity: Int? = null,
    @c("fulfilled_quantity") var fulfilledQuantity: Int? = 0,

    var quantity: Int = 0,
    val initialQuantity: Int = 0,
    @c("lifestyle_endorsements") var lifeStyleEndorsements: LifeStyleEndorsementsDTO? = null,
    @c("user_specific") var userSpecific: ProductUserSpecificDTO? = null,
    @c("disable_backup") var disableBackup: Boolean = false,

    @c("linked_products") var linkedProducts: List<ProductDTO> = listOf(),

    @c("amount_saved") var amountSaved: Float = 0f,
    @c("product_type") var productType: String = "",
    @c("vitality_flag") var vitalityFlag: Boolean? = null,
    @c("linked_combos") var linkedCombos: List<ProductDTO> = listOf(),
    @c("badge_groups") val badgeGroups: List<ProductBadgeGroupsDTO> = listOf(),
    @c("badge_group_collection") val badgeGroupCollection: List<ProductBadgeGroupsDTO> = listOf(),
    @c("cover_image") val coverImage: CoverImageDTO? = null,
    @c("images") val images: List<ImageDTO> = listOf(),
    val sponsored: Boolean? = null,
    val uclid: String? = null
) : java.io.Serializable
