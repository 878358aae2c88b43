/*
 * Describes one block of the groceries landing layout, read through kotlinx serialization with
 * Gson field names also declared, where data holds an untyped payload. Equality stays the
 * generated data-class one. hashCode also mixes in endpoint and designation from the extension
 * properties, and both are computed only from fields that equality compares. The nested enums hold
 * the string tags for layout and view types.
 */
package com.galvevo.domain.model.grocery.landing

import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.domain.serializer.StringSerializer2
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class GroceriesLayoutDTO(
    @SerializedName("type")
    val type: String,
    @SerializedName("layoutType")
    val layoutType: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("endpoint")
    val layoutEndpoint: String?,
    @Serializable(with = StringSerializer2::class)
    val data: Any?,
    @SerializedName("sort")
    val sortKey: Int,
    @SerializedName("product_selection")
    val productSelection: ProductSelectionDTO?,
    @SerializedName("products")
    val products: List<ProductDTO>?,
    @SerializedName("store_code")
    val storeCode: String?,
    val hasError: Boolean = false,
    val quantityUpdated: Boolean = false
) {
    // Hashes the full endpoint instead of the raw layout endpoint and also includes the designation.
    override fun hashCode(): Int {
        // This is a standard 31-multiplier fold over the fields: null fields add 0, and Int
        // overflow simply wraps.
        var result = type.hashCode()
        result = 31 * result + (layoutType?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        // endpoint is a fixed prefix plus layoutEndpoint, so objects that are equal on
        // layoutEndpoint still hash alike.
        result = 31 * result + endpoint.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + sortKey
        result = 31 * result + (productSelection?.hashCode() ?: 0)
        result = 31 * result + (products?.hashCode() ?: 0)
        result = 31 * result + (storeCode?.hashCode() ?: 0)
        result = 31 * result + hasError.hashCode()
        result = 31 * result + quantityUpdated.hashCode()
        // designation is non-null only when data is a GroceryFiltersDetailDTO.
        result = 31 * result + (designation?.hashCode() ?: 0)
        return result
    }

    /**
     * Each entry holds a lowercase tag, and SAVED_LIST uses "saved_items".
     */
    enum class LayoutType(val type: String) {
        SECTION_HEADER(type = "section_header"),
        AISLES(type = "aisles"),
        LOADER(type = "loader"),
        OCCASIONS(type = "occasions"),
        SEARCH(type = "search"),
        LARGE_BANNERS(type = "large_banners"),
        SWIMLANES(type = "swimlanes"),
        SWIMLANE(type = "swimlane"),
        BUY_AGAIN(type = "buy_again"),
        SAVED_LIST(type = "saved_items"),
        DEALS_FOR_YOU(type = "deals_for_you")
    }

    enum class LayoutViewType(val viewType: String) {
        SWIMLANE(viewType = "swimlane"),
        LANDING(viewType = "landing")
    }
}
