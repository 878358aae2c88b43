/*
 * Describes one grocery layout section that Gson builds from JSON: a type string, an optional
 * payload and product list, and two flags set on the client. Helper predicates classify a section
 * by matching its type against LayoutType strings. For buy-again and saved sections, they also
 * check the designation read from a GroceryFiltersDetailDTO payload. Custom equality compares only
 * selected productSelection fields plus the quantityUpdated flag, and hashCode mirrors it.
 */
package com.galvevo.food.core.datamodel.dto.groceries.landing

import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.core.datamodel.dto.groceries.products.GroceryFiltersDetailDTO
import java.util.Locale
import com.google.gson.annotations.SerializedName

data class GroceriesLayoutDTO(
    @SerializedName("type") val type: String,
    @SerializedName("layoutType") var layoutType: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("endpoint") val endpoint: String? = null,
    @SerializedName("data") var data: Any? = null,
    @SerializedName("sort") var sortKey: Int = 0,
    @SerializedName("product_selection") var productSelection: ProductSelectionDTO? = null,
    @SerializedName("products") var products: List<ProductDTO>? = null,
    @SerializedName("store_code") var storeCode: String? = null,
) {
    /**
     * Ignored by equals and hashCode, so setting it never makes two sections unequal.
     */
    var hasError: Boolean = false
    /**
     * Unlike hasError, this flag takes part in equals and hashCode, so flipping it makes an
     * otherwise identical section compare unequal.
     */
    var quantityUpdated: Boolean = false
    /**
     * Null unless data is a GroceryFiltersDetailDTO. It is computed on every read, so it follows
     * later changes to data.
     */
    val designation: String?
        get() = (data as? GroceryFiltersDetailDTO)?.designation

    enum class LayoutViewType(val viewType: String) {
        SWIMLANE("swimlane"),
        LANDING("landing")
    }

    /**
     * Shared entries use the same strings as AdapterViewTypes; for example, SAVED_LIST maps to
     * "saved_items". SWIMLANES and SWIMLANE differ only by the trailing s.
     */
    enum class LayoutType(val type: String) {
        SECTION_HEADER("section_header"),
        AISLES("aisles"),
        LOADER("loader"),
        OCCASIONS("occasions"),
        SEARCH("search"),
        LARGE_BANNERS("large_banners"),
        SWIMLANES("swimlanes"),
        SWIMLANE("swimlane"),
        BUY_AGAIN("buy_again"),
        SAVED_LIST("saved_items"),
        DEALS_FOR_YOU("deals_for_you");
    }

    fun isSavedItemsSwimlane() =
        this.type == LayoutType.SAVED_LIST.type &&
                this.designation == GroceryFiltersDetailDTO.DesignationTypes.SAVE_LIST.value

    fun isFrequentlyBoughtSwimlane() =
        this.type == LayoutType.BUY_AGAIN.type &&
                this.designation == GroceryFiltersDetailDTO.DesignationTypes.FREQUENTLY_BOUGHT.value

    /**
     * Shares the buy_again type with isFrequentlyBoughtSwimlane, and only designation tells them
     * apart. A buy_again section with a null or other designation matches neither.
     */
    fun isBuyAgainSwimlane() =
        this.type == LayoutType.BUY_AGAIN.type &&
                this.designation == GroceryFiltersDetailDTO.DesignationTypes.BUY_AGAIN.value

    // Combo deals swimlane is identified by a fixed aisle / sub-aisle pair
    fun isComboDealsSwimlane() =
        (this.type == LayoutType.SWIMLANE.type && this.productSelection?.aisleID == 187 && this.productSelection?.subAisleID == 948)

    /**
     * Null when products is null; otherwise the first productCount items, or all of them if fewer.
     * For example, 10 products with a count of 4 gives the first 4. A negative count makes take
     * throw IllegalArgumentException.
     */
    fun takeProducts(productCount: Int) = products?.take(productCount)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroceriesLayoutDTO) return false
        // productSelection is compared through aisleID, subAisleID and catalogueKeys only, so
        // selections that differ in any other field still count as equal.
        return type == other.type &&
                layoutType == other.layoutType &&
                title == other.title &&
                endpoint == other.endpoint &&
                data == other.data &&
                sortKey == other.sortKey &&
                products == other.products &&
                storeCode == other.storeCode &&
                quantityUpdated == other.quantityUpdated &&
                productSelection?.aisleID == other.productSelection?.aisleID &&
                productSelection?.subAisleID == other.productSelection?.subAisleID &&
                productSelection?.catalogueKeys == other.productSelection?.catalogueKeys
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + (layoutType?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (endpoint?.hashCode() ?: 0)
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + sortKey
        result = 31 * result + (productSelection?.aisleID?.hashCode() ?: 0)
        result = 31 * result + (productSelection?.subAisleID?.hashCode() ?: 0)
        result = 31 * result + (productSelection?.catalogueKeys?.hashCode() ?: 0)
        result = 31 * result + (products?.hashCode() ?: 0)
        result = 31 * result + (storeCode?.hashCode() ?: 0)
        result = 31 * result + (quantityUpdated.hashCode())
        // Designation is hashed although equals skips it. Because it derives from data, which
        // equals does compare, equal sections still hash alike.
        result = 31 * result + (designation?.hashCode() ?: 0)
        return result
    }

    /**
     * Joins the type and the lowercased view type with an underscore. For example, type "swimlane"
     * with "LANDING" yields "swimlane_landing", while a null view type yields just "swimlane".
     */
    fun getItemListName(layoutViewType: String? = null) = layoutViewType?.let {
        type + "_" + it.lowercase(Locale.ROOT)
    } ?: run {
        type
    }

}
