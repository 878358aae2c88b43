/*
 * Models a grocery product as Gson reads it from JSON, along with quantity fields kept on the
 * client, and converts it to and from the cart item type LorroNoItemDTO. toCartItem copies the
 * shared fields and prices the line as unit price times quantity, following the alternative
 * product down recursively. Computed properties rebuild the endorsement text, the promo flags, the
 * image address and the subtotal from the stored fields on each read. Equality and hashing use the
 * same twelve fields. copy gives a separate instance by serializing the product and parsing it
 * again.
 */
package com.galvevo.food.core.datamodel.dto.groceries.products

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.galvevo.food.core.datamodel.dto.cart.grocery.LorroNoItemDTO
import com.galvevo.food.core.datamodel.dto.groceries.ImageDTO
import java.util.Objects

@Deprecated("used multi endpoint from here, kept for flavour")
class ProductDTO {

    enum class ProductViewType {
        DEFAULT,
        LOADER;
    }

    @SerializedName("catalogue_key")
    var catalogueKey: String = ""

    @SerializedName("label")
    var label: String = ""

    @SerializedName("description")
    var description: String? = null

    /**
     * Filled from either price_now or the alternate key price.
     */
    @SerializedName(alternate = ["price"], value = "price_now")
    var priceNow: Float? = null

    @SerializedName("price_was")
    var priceWas: Float? = null

    @SerializedName("store_code")
    val storeCode: String? = null

    @SerializedName("in_stock")
    var inStock: Boolean = true

    @SerializedName("aisle_id")
    var aisleID: Int? = null

    @SerializedName("subaisle_id")
    var subAisleID: Int? = null

    @SerializedName("unit_of_measure")
    var unitOfMeasure: String? = null

    @SerializedName("article_id")
    var articleId: String? = null

    @SerializedName("image_url")
    var image: ImageDTO? = null

    @SerializedName("auto_backup")
    var autoBackup: String? = null

    @SerializedName("total")
    val total: Float? = null

    @SerializedName("numerator")
    var numerator: Int = 0

    @SerializedName("low_stock")
    var lowStock: Boolean = false

    @SerializedName("out_of_stock_quantity")
    var outOfStockQuantity: Int? = null

    @SerializedName("stock_status_message")
    val stockStatusMessage: String? = null

    @SerializedName("variable_weight")
    var isVariableWeight: Boolean = false

    @SerializedName("uom_label")
    var variableWeightTitle: String? = null

    @SerializedName("is_alcohol")
    var isAlcohol: Boolean = false

    @SerializedName("alcohol_delivery_message")
    var alcoholDeliveryMessage: String? = null

    @SerializedName("vitality_flag")
    var vitalityFlag: Boolean? = null

    /**
     * Starts as an instance built from two nulls, so a product parsed without this key still has
     * one.
     */
    @SerializedName("user_specific")
    var userSpecific: ProductUserSpecificDTO? = ProductUserSpecificDTO(null, null)

    /**
     * An alternative is itself a ProductDTO, and toCartItem, equals and hashCode all follow it
     * down.
     */
    @SerializedName("alternative", alternate = ["alternative_item"])
    var alternativeProduct: ProductDTO? = null

    @SerializedName("amount_saved")
    var amountSaved: Float = 0f

    @SerializedName("viewType")
    var viewType: ProductViewType? = null

    @SerializedName("disable_backup")
    var disableBackup: Boolean = false

    @SerializedName("lifestyle_endorsements")
    var lifeStyleEndorsements: LifeStyleEndorsementsDTO? = null

    @SerializedName("product_type")
    var productType: String = ""

    /**
     * Ten unless the JSON gives maximum_order_quantity.
     */
    @SerializedName("maximum_order_quantity")
    var maxOrderQuantity: Int = 10

    @SerializedName("linked_combos")
    var linkedCombos: List<ProductDTO> = listOf()

    @SerializedName("linked_products")
    var linkedProducts: List<ProductDTO> = listOf()

    /**
     * Has no SerializedName, so Gson uses the field name; it drives cart totals, subTotal and
     * equality.
     */
    var quantity: Int = 0

    @SerializedName("requested_quantity")
    var requestedQuantity: Int? = 0

    @SerializedName("fulfilled_quantity")
    var fulfilledQuantity: Int? = 0

    var initialQuantity: Int = 0

    // Evaluated on each read
    val inStockString: String
        get() = if (inStock) "true" else "false"

    /**
     * Backed by productType. Reading compares it with combo, and setting false writes single, so
     * any other type string reads as not combo and is replaced once set.
     */
    var isCombo: Boolean
        get() {
            return this.productType == "combo"
        }
        set(value) {
            this.productType = if (value) "combo" else "single"
        }

    @SerializedName("url")
    var url: String? = null

    constructor()

    /**
     * Copies only the key, the label and the image filename into url, which imageUrl falls back on
     * while image is null.
     */
    constructor(cartItem: LorroNoItemDTO) {
        this.catalogueKey = cartItem.catalogueKey
        this.label = cartItem.label
        this.url = cartItem.image?.filename
    }

    /**
     * Passing true drops the alternative at this level only, because the nested call uses the
     * default and still converts an alternative's own alternative.
     */
    fun toCartItem(excludeAlternativeItem: Boolean = false): LorroNoItemDTO {
        val grocery = LorroNoItemDTO()
        grocery.catalogueKey = this.catalogueKey
        grocery.quantity = this.quantity
        if (!excludeAlternativeItem) {
            grocery.alternativeItem = this.alternativeProduct?.toCartItem()
        }
        // The line total is unit price times quantity, so 12.5 at quantity 3 gives 37.5, and a
        // missing price gives 0.
        grocery.total = this.priceNow?.times(this.quantity) ?: 0f
        grocery.price = this.priceNow ?: 0f
        grocery.description = this.description
        grocery.image = this.image
        grocery.label = this.label
        grocery.articleId = this.articleId
        grocery.numerator = this.numerator
        grocery.unitOfMeasure = this.unitOfMeasure
        grocery.autoBackup = this.autoBackup
        grocery.userSpecific = this.userSpecific
        grocery.amountSaved = this.amountSaved
        grocery.productType = this.productType
        grocery.lifeStyleEndorsements = this.lifeStyleEndorsements
        return grocery
    }

    // Deep copy through a JSON round trip
    fun copy(): ProductDTO {
        // A fresh Gson is made per call, and the parsed result holds new objects throughout,
        // including nested alternatives and lists.
        val gson = Gson()
        val jsonElement = gson.toJson(this)
        return gson.fromJson(jsonElement, ProductDTO::class.java)
    }

    /**
     * Joins the primary labels with a bullet between neighbours, so [Vegan, Halal] gives Vegan •
     * Halal, and a null or empty list gives an empty string.
     */
    val primaryEndorsements: String
        get() {
            var str = ""
            this.lifeStyleEndorsements?.primary?.forEachIndexed { index, value ->
                str += value
                if (index < (this.lifeStyleEndorsements?.primary?.size ?: 0) - 1) {
                    str += " • "
                }
            }
            return str
        }

    val fullEndorsements: String
        get() {
            var str = primaryEndorsements
            // Adds a bridging bullet only when both parts are non-empty, so primary [A] and
            // secondary [B] give A • B with no leading or trailing bullet.
            if (str.isNotEmpty() && (this.lifeStyleEndorsements?.secondary?.size ?: 0) > 0) {
                str += " • "
            }
            this.lifeStyleEndorsements?.secondary?.forEachIndexed { index, value ->
                str += value
                if (index < (this.lifeStyleEndorsements?.secondary?.size ?: 0) - 1) {
                    str += " • "
                }
            }
            return str
        }

    /**
     * Label, prices, stock and productType are not compared, so two products that differ only in
     * price are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductDTO) return false
        return this.catalogueKey == other.catalogueKey
            && this.unitOfMeasure == other.unitOfMeasure
            && this.quantity == other.quantity
            && this.storeCode == other.storeCode
            && this.articleId == other.articleId
            && this.subAisleID == other.subAisleID
            && this.description == other.description
            && this.userSpecific == other.userSpecific
            && this.alternativeProduct == other.alternativeProduct
            && this.amountSaved.equals(other.amountSaved)
            && this.autoBackup == other.autoBackup
            && this.lifeStyleEndorsements == other.lifeStyleEndorsements
    }

    /**
     * Hashes exactly the fields equals compares, so equal products get equal hashes.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            catalogueKey,
            unitOfMeasure,
            quantity,
            storeCode,
            articleId,
            subAisleID,
            description,
            userSpecific,
            alternativeProduct,
            amountSaved,
            autoBackup,
            lifeStyleEndorsements
        )
    }

    /**
     * Counts as a promo only when the product is a single with a non-zero saving; a combo with a
     * saving is excluded here but counts in isComboOrPromo.
     */
    val isPromo: Boolean
        get() {
            return this.productType == "single" && this.amountSaved != 0f
        }

    val isComboOrPromo: Boolean
        get() {
            // True for any combo, or for any product type with a non-zero saving.
            return this.productType == "combo" || this.amountSaved != 0f
        }

    val imageUrl: String
        get() {
            // Uses baseURL plus filename when image is set, and otherwise appends url to a fixed
            // storage address.
            return this.image?.let {
                it.baseURL + it.filename
            } ?: "https://pnp-asap-archive-bucket.s3.af-south-1.amazonaws.com/productImages/$url"
        }

    /**
     * Null when priceNow is null, whereas toCartItem turns a missing price into 0.
     */
    val subTotal: Float?
        get() = this.priceNow?.times(quantity)
}
