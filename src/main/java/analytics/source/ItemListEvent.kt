/*
 * Models analytics events that report a product interaction together with the list it came from.
 * Every event carries the same event name, add_to_cart_groc, because no subclass passes that
 * parameter. Each data subclass stands for one list source and presets that source's itemListId
 * and itemListName. It forwards every value it holds to the sealed base, so code holding an
 * ItemListEvent reads the same fields whatever the subclass. Being sealed, the set of subclasses
 * is closed, so a `when` over ItemListEvent can be exhaustive without an else branch.
 */
package analytics.source

import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO

/**
 * Subclasses override the open properties and also pass the same values up, so the base and
 * override views agree. eventName is a plain val fixed by its default, and it is not a constructor
 * parameter of any subclass. As a result it stays out of every subclass's equals, hashCode and
 * copy.
 */
sealed class ItemListEvent(
    val eventName: String = "add_to_cart_groc",
    open val itemListId: String = "",
    open val itemListName: String = "",
    open val index: Int,
    open val product: ProductDTO,
    open val banner: BannerDTO? = null,
    open val searchTerm: String = "",
) {
    /**
     * The only subclass with no preset list identity: itemListId and itemListName stay empty
     * unless the caller supplies them. Callers must give index and product.
     */
    data class Default(
        override val itemListId: String = "",
        override val itemListName: String = "",
        override val index: Int,
        override val product: ProductDTO,
        override val banner: BannerDTO? = null,
        override val searchTerm: String = "",
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        banner = banner,
        searchTerm = searchTerm,
    )

     /**
      * Like ComboDetail, this defaults index to 0, so a caller can omit the position. For example,
      * ProductDetail(product = p) yields itemListId pdp_view, itemListName item_pdp and index 0.
      */
     data class ProductDetail(
        override val itemListId: String = "pdp_view",
        override val itemListName: String = "item_pdp",
        override val index: Int = 0,
        override val product: ProductDTO,
        override val banner: BannerDTO? = null,
        override val searchTerm: String = "",
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        banner = banner,
        searchTerm = searchTerm,
    )

    /**
     * This has no banner parameter, so banner always reads as null from the base default.
     */
    data class DealsSwimlane(
        override val itemListId: String = "deals_swimlane",
        override val itemListName: String = "deals_swimlane",
        override val index: Int,
        override val product: ProductDTO,
        override val searchTerm: String = "",
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        searchTerm = searchTerm,
    )

    /**
     * Shares the value combo_details_page for both itemListId and itemListName. Banner is optional
     * and null by default.
     */
    data class ComboDetail(
        override val itemListId: String = "combo_details_page",
        override val itemListName: String = "combo_details_page",
        override val index: Int = 0,
        override val product: ProductDTO,
        override val banner: BannerDTO? = null,
        override val searchTerm: String = "",
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        banner = banner,
        searchTerm = searchTerm,
    )

    /**
     * itemListName defaults to empty, so the caller is expected to supply the sub-aisle name if
     * one is needed. searchTerm comes before banner in this signature, unlike Default and
     * ProductDetail, so positional callers must follow this order.
     */
    data class SubAisleSwimlane(
        override val itemListId: String = "sub_aisle_swimlane",
        override val itemListName: String = "",
        override val index: Int,
        override val product: ProductDTO,
        override val searchTerm: String = "",
        override val banner: BannerDTO? = null,
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        banner = banner,
        searchTerm = searchTerm,
    )

    /**
     * This has the same shape and parameter order as SubAisleSeeAll; only the default itemListId
     * differs.
     */
    data class DealsSubAisleSeeAll(
        override val itemListId: String = "deals_sub_aisle_landing",
        override val itemListName: String = "",
        override val index: Int,
        override val product: ProductDTO,
        override val searchTerm: String = "",
        override val banner: BannerDTO? = null,
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        banner = banner,
        searchTerm = searchTerm,
    )

    /**
     * This has the same shape as SubAisleSwimlane but defaults to sub_aisle_landing. The caller
     * supplies itemListName, which otherwise stays empty.
     */
    data class SubAisleSeeAll(
        override val itemListId: String = "sub_aisle_landing",
        override val itemListName: String = "",
        override val index: Int,
        override val product: ProductDTO,
        override val searchTerm: String = "",
        override val banner: BannerDTO? = null,
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        banner = banner,
        searchTerm = searchTerm,
    )

    /**
     * This has no banner parameter, so banner stays null. Both list fields default to
     * deals_landing.
     */
    data class DealsLanding(
        override val itemListId: String = "deals_landing",
        override val itemListName: String = "deals_landing",
        override val index: Int,
        override val product: ProductDTO,
        override val searchTerm: String = "",
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        searchTerm = searchTerm,
    )

    /**
     * This has no banner parameter, so banner stays null. Both list fields default to
     * combos_landing.
     */
    data class CombosLanding(
        override val itemListId: String = "combos_landing",
        override val itemListName: String = "combos_landing",
        override val index: Int,
        override val product: ProductDTO,
        override val searchTerm: String = "",
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        searchTerm = searchTerm,
    )

    /**
     * This has the same shape as CombosLanding, differing only in the default list identity,
     * combos_swimlane.
     */
    data class CombosSwimlane(
        override val itemListId: String = "combos_swimlane",
        override val itemListName: String = "combos_swimlane",
        override val index: Int,
        override val product: ProductDTO,
        override val searchTerm: String = "",
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        searchTerm = searchTerm,
    )

    /**
     * Here banner is a non-null BannerDTO, so an instance cannot be built without a banner. The
     * override narrows the base's nullable type, and reading banner through an ItemListEvent
     * reference still returns it as BannerDTO?.
     */
    data class OccasionBannerSwimlane(
        override val itemListId: String = "occasion_banner_swimlane",
        override val itemListName: String = "",
        override val index: Int,
        override val product: ProductDTO,
        override val banner: BannerDTO,
        override val searchTerm: String = "",
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        banner = banner,
        searchTerm = searchTerm,
    )

    /**
     * Like OccasionBannerSwimlane, this requires a banner and leaves itemListName empty by
     * default.
     */
    data class OccasionBannerLanding(
        override val itemListId: String = "occasion_banner_landing",
        override val itemListName: String = "",
        override val index: Int,
        override val product: ProductDTO,
        override val banner: BannerDTO,
        override val searchTerm: String = "",
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        banner = banner,
        searchTerm = searchTerm,
    )

    /**
     * This requires a non-null banner. Its default id is large_banner_swimlane, and itemListName
     * is left empty.
     */
    data class LargeBannerSwimlane(
        override val itemListId: String = "large_banner_swimlane",
        override val itemListName: String = "",
        override val index: Int,
        override val product: ProductDTO,
        override val banner: BannerDTO,
        override val searchTerm: String = "",
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        banner = banner,
        searchTerm = searchTerm,
    )

    /**
     * This requires a non-null banner. Its default id is large_banner_landing, and itemListName is
     * left empty.
     */
    data class LargeBannerLanding(
        override val itemListId: String = "large_banner_landing",
        override val itemListName: String = "",
        override val index: Int,
        override val product: ProductDTO,
        override val banner: BannerDTO,
        override val searchTerm: String = "",
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        banner = banner,
        searchTerm = searchTerm,
    )

    /**
     * This has no banner parameter, so banner stays null. Both list fields default to fbi_landing.
     */
    data class FrequentlyBoughtItemsLanding(
        override val itemListId: String = "fbi_landing",
        override val itemListName: String = "fbi_landing",
        override val index: Int,
        override val product: ProductDTO,
        override val searchTerm: String = "",
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        searchTerm = searchTerm,
    )

    /**
     * This has no banner parameter, so banner stays null. Both list fields default to
     * fbi_swimlane.
     */
    data class FrequentlyBoughtItemsSwimlane(
        override val itemListId: String = "fbi_swimlane",
        override val itemListName: String = "fbi_swimlane",
        override val index: Int,
        override val product: ProductDTO,
        override val searchTerm: String = "",
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        searchTerm = searchTerm,
    )

    /**
     * This has no banner parameter, so banner stays null. Both list fields default to
     * buy_again_swimlane.
     */
    data class BuyAgainSwimlane(
        override val itemListId: String = "buy_again_swimlane",
        override val itemListName: String = "buy_again_swimlane",
        override val index: Int,
        override val product: ProductDTO,
        override val searchTerm: String = "",
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        searchTerm = searchTerm,
    )

    /**
     * This has no banner parameter, so banner stays null. Both list fields default to
     * buy_again_landing.
     */
    data class BuyAgainLanding(
        override val itemListId: String = "buy_again_landing",
        override val itemListName: String = "buy_again_landing",
        override val index: Int,
        override val product: ProductDTO,
        override val searchTerm: String = "",
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        searchTerm = searchTerm,
    )

    /**
     * This is the only subclass without a searchTerm parameter, so searchTerm always reads as the
     * base default, an empty string, and banner stays null. As a result, copy cannot change either
     * field.
     */
    data class SavedItemsSwimlane(
        override val itemListId: String = "saved_items_swimlane",
        override val itemListName: String = "saved_items_swimlane",
        override val index: Int,
        override val product: ProductDTO,
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
    )
}
