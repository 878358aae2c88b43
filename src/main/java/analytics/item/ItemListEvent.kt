/*
 * Defines the events an analytics layer can build for a product in a named item list, as a sealed
 * class with one nested data class per list. Each data class sets its own default itemListId and
 * itemListName, takes the product and an index, and optionally takes a banner, a search term and a
 * source. The base class keeps its own storage only for eventName, banner and searchTerm.
 * itemListId, itemListName, index and product are abstract, so each subclass supplies them through
 * its constructor properties. Subclasses that do not forward banner or searchTerm see null and the
 * empty string through the base type.
 */
package analytics.item

import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO

/**
 * Apart from eventName, the constructor parameters are plain parameters, not properties. The base
 * body never reads itemListId, itemListName, index, product or source, so the values passed up for
 * them are dropped; only banner and searchTerm are copied into base fields. None of the subclasses
 * here pass eventName, so they all carry add_to_cart_groc. Because eventName sits outside the data
 * class constructors, it takes no part in their equals, hashCode, toString or copy.
 */
sealed class ItemListEvent(
    val eventName: String = "add_to_cart_groc",
    itemListId: String = "",
    itemListName: String = "",
    index: Int,
    product: ProductDTO,
    banner: BannerDTO? = null,
    searchTerm: String = "",
    source: String? = null
) {
    /**
     * Open so that a subclass can redeclare it as a constructor property. A subclass that does not
     * override it reads this field, which holds the forwarded value or the empty string when
     * nothing is forwarded.
     */
    open val searchTerm: String = searchTerm

    /**
     * Nullable here, but an overriding val may narrow it to a non-null BannerDTO, as the occasion
     * banner and large banner classes do. Subclasses that neither override nor forward it always
     * report null.
     */
    open val banner: BannerDTO? = banner

    /**
     * These four properties are abstract with no base storage. Every subclass below overrides them
     * as data class constructor properties, so they count in each subclass's equality and copy.
     */
    abstract val itemListId: String

    abstract val itemListName: String

    /**
     * No range is checked. ProductDetail and ComboDetail default it to 0, and every other subclass
     * requires the caller to pass it.
     */
    abstract val index: Int

    abstract val product: ProductDTO

    /**
     * Declares no members; having a companion still allows extension functions and properties to
     * be declared on ItemListEvent.Companion.
     */
    companion object

    /**
     * With the defaults pdp_view, item_pdp and index 0, ProductDetail(product = p) is a complete
     * call. banner and searchTerm are both overridden and forwarded, so the base fields and the
     * overrides hold the same values.
     */
    data class ProductDetail(
        override val itemListId: String = "pdp_view",
        override val itemListName: String = "item_pdp",
        override val index: Int = 0,
        override val product: ProductDTO,
        override val banner: BannerDTO? = null,
        override val searchTerm: String = "",
        val source: String? = null
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        banner = banner,
        searchTerm = searchTerm,
        source = source
    )

    /**
     * banner is required and non-null, and itemListName defaults to empty. The other occasion
     * banner and large banner classes share this exact shape and differ only in their default
     * itemListId.
     */
    data class OccasionBannerLanding(
        override val itemListId: String = "occasion_banner_landing",
        override val itemListName: String = "",
        override val index: Int,
        override val product: ProductDTO,
        override val banner: BannerDTO,
        override val searchTerm: String = "",
        val source: String? = null
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        banner = banner,
        searchTerm = searchTerm,
        source = source
    )

    /**
     * Here searchTerm comes before banner, the reverse of ProductDetail. The fifth positional
     * argument and component5 are therefore searchTerm, not banner.
     */
    data class DealsSubAisleSeeAll(
        override val itemListId: String = "deals_sub_aisle_landing",
        override val itemListName: String = "",
        override val index: Int,
        override val product: ProductDTO,
        override val searchTerm: String = "",
        override val banner: BannerDTO? = null,
        val source: String? = null
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        banner = banner,
        searchTerm = searchTerm,
        source = source
    )

    /**
     * Takes no banner parameter and forwards none, so banner read through the base type is always
     * null for this class.
     */
    data class DealsSwimlane(
        override val itemListId: String = "deals_swimlane",
        override val itemListName: String = "deals_swimlane",
        override val index: Int,
        override val product: ProductDTO,
        override val searchTerm: String = "",
        val source: String? = null
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        searchTerm = searchTerm,
        source = source
    )

    /**
     * Same shape as DealsSwimlane, so banner is always null. Both id and name default to
     * deals_landing.
     */
    data class DealsLanding(
        override val itemListId: String = "deals_landing",
        override val itemListName: String = "deals_landing",
        override val index: Int,
        override val product: ProductDTO,
        override val searchTerm: String = "",
        val source: String? = null
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        searchTerm = searchTerm,
        source = source
    )

    /**
     * Same shape as DealsSwimlane, with no banner parameter, so banner is always null.
     */
    data class CombosSwimlane(
        override val itemListId: String = "combos_swimlane",
        override val itemListName: String = "deals_landing",
        override val index: Int,
        override val product: ProductDTO,
        override val searchTerm: String = "",
        val source: String? = null
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        searchTerm = searchTerm,
        source = source
    )

    /**
     * Same shape as DealsSwimlane; both id and name default to combos_landing.
     */
    data class CombosLanding(
        override val itemListId: String = "combos_landing",
        override val itemListName: String = "combos_landing",
        override val index: Int,
        override val product: ProductDTO,
        override val searchTerm: String = "",
        val source: String? = null
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        searchTerm = searchTerm,
        source = source
    )

    /**
     * Mirrors ProductDetail, including the default index 0 and the optional banner placed before
     * searchTerm. Only the default id and name differ.
     */
    data class ComboDetail(
        override val itemListId: String = "combo_details_page",
        override val itemListName: String = "combo_details_page",
        override val index: Int = 0,
        override val product: ProductDTO,
        override val banner: BannerDTO? = null,
        override val searchTerm: String = "",
        val source: String? = null
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        banner = banner,
        searchTerm = searchTerm,
        source = source
    )

    /**
     * No banner parameter, so banner is always null. Both id and name default to fbi_swimlane.
     */
    data class FrequentlyBoughtItemsSwimlane(
        override val itemListId: String = "fbi_swimlane",
        override val itemListName: String = "fbi_swimlane",
        override val index: Int,
        override val product: ProductDTO,
        override val searchTerm: String = "",
        val source: String? = null
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        searchTerm = searchTerm,
        source = source
    )

    /**
     * Same shape as the swimlane variant above, defaulting both id and name to fbi_landing.
     */
    data class FrequentlyBoughtItemsLanding(
        override val itemListId: String = "fbi_landing",
        override val itemListName: String = "fbi_landing",
        override val index: Int,
        override val product: ProductDTO,
        override val searchTerm: String = "",
        val source: String? = null
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        searchTerm = searchTerm,
        source = source
    )

    /**
     * This is the only subclass here without a searchTerm parameter. Since it forwards neither
     * searchTerm nor banner, the inherited values are always the empty string and null, and
     * neither appears in its equals or copy.
     */
    data class CrossSellSwimlane(
        override val itemListId: String = "cross_sell_swimlane",
        override val itemListName: String = "cross_sell_swimlane",
        override val index: Int,
        override val product: ProductDTO,
        val source: String? = null
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        source = source
    )

    /**
     * Same shape as OccasionBannerLanding: a non-null banner is required and itemListName defaults
     * to empty.
     */
    data class OccasionBannerSwimlaneSeeAll(
        override val itemListId: String = "occasion_banner_swimlane_see_all",
        override val itemListName: String = "",
        override val index: Int,
        override val product: ProductDTO,
        override val banner: BannerDTO,
        override val searchTerm: String = "",
        val source: String? = null
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        banner = banner,
        searchTerm = searchTerm,
        source = source
    )

    /**
     * Same shape as OccasionBannerLanding, defaulting itemListId to occasion_banner_swimlane.
     */
    data class OccasionBannerSwimlane(
        override val itemListId: String = "occasion_banner_swimlane",
        override val itemListName: String = "",
        override val index: Int,
        override val product: ProductDTO,
        override val banner: BannerDTO,
        override val searchTerm: String = "",
        val source: String? = null
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        banner = banner,
        searchTerm = searchTerm,
        source = source
    )

    /**
     * Keeps the DealsSubAisleSeeAll order, with searchTerm before an optional banner, so
     * positional calls must follow that order.
     */
    data class SubAisleSeeAll(
        override val itemListId: String = "sub_aisle_landing",
        override val itemListName: String = "",
        override val index: Int,
        override val product: ProductDTO,
        override val searchTerm: String = "",
        override val banner: BannerDTO? = null,
        val source: String? = null
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        banner = banner,
        searchTerm = searchTerm,
        source = source
    )

    /**
     * Same parameter order as SubAisleSeeAll; only the default itemListId differs.
     */
    data class SubAisleSwimlane(
        override val itemListId: String = "sub_aisle_swimlane",
        override val itemListName: String = "",
        override val index: Int,
        override val product: ProductDTO,
        override val searchTerm: String = "",
        override val banner: BannerDTO? = null,
        val source: String? = null
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        banner = banner,
        searchTerm = searchTerm,
        source = source
    )

    /**
     * id and name default to empty strings and index has no default. Its order matches
     * ProductDetail, with banner before searchTerm.
     */
    data class Default(
        override val itemListId: String = "",
        override val itemListName: String = "",
        override val index: Int,
        override val product: ProductDTO,
        override val banner: BannerDTO? = null,
        override val searchTerm: String = "",
        val source: String? = null
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        banner = banner,
        searchTerm = searchTerm,
        source = source
    )

    /**
     * The only subclass whose searchTerm has no default, so every call must pass it. No banner is
     * accepted, so banner reads null.
     */
    data class Search(
        override val itemListId: String = "search_box_view_results_groc",
        override val itemListName: String = "search_box",
        override val index: Int,
        override val product: ProductDTO,
        override val searchTerm: String,
        val source: String? = null
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        searchTerm = searchTerm,
        source = source
    )

    /**
     * Non-null banner required. The constructor shape is identical to the occasion banner classes,
     * so only the default itemListId tells them apart.
     */
    data class LargeBannerLanding(
        override val itemListId: String = "large_banner_landing",
        override val itemListName: String = "",
        override val index: Int,
        override val product: ProductDTO,
        override val banner: BannerDTO,
        override val searchTerm: String = "",
        val source: String? = null
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        banner = banner,
        searchTerm = searchTerm,
        source = source
    )

    /**
     * Same shape as LargeBannerLanding, defaulting itemListId to large_banner_swimlane.
     */
    data class LargeBannerSwimlane(
        override val itemListId: String = "large_banner_swimlane",
        override val itemListName: String = "",
        override val index: Int,
        override val product: ProductDTO,
        override val banner: BannerDTO,
        override val searchTerm: String = "",
        val source: String? = null
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        banner = banner,
        searchTerm = searchTerm,
        source = source
    )

    /**
     * Same shape as LargeBannerLanding, defaulting itemListId to large_banner_swimlane_see_all.
     */
    data class LargeBannerSwimlaneSeeAll(
        override val itemListId: String = "large_banner_swimlane_see_all",
        override val itemListName: String = "",
        override val index: Int,
        override val product: ProductDTO,
        override val banner: BannerDTO,
        override val searchTerm: String = "",
        val source: String? = null
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        banner = banner,
        searchTerm = searchTerm,
        source = source
    )

    /**
     * No banner parameter, so banner is always null. Both id and name default to
     * buy_again_swimlane.
     */
    data class BuyAgainSwimlane(
        override val itemListId: String = "buy_again_swimlane",
        override val itemListName: String = "buy_again_swimlane",
        override val index: Int,
        override val product: ProductDTO,
        override val searchTerm: String = "",
        val source: String? = null
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        searchTerm = searchTerm,
        source = source
    )

    /**
     * Same shape as BuyAgainSwimlane, defaulting both id and name to buy_again_landing.
     */
    data class BuyAgainLanding(
        override val itemListId: String = "buy_again_landing",
        override val itemListName: String = "buy_again_landing",
        override val index: Int,
        override val product: ProductDTO,
        override val searchTerm: String = "",
        val source: String? = null
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        searchTerm = searchTerm,
        source = source
    )

    /**
     * Same no-banner shape as BuyAgainSwimlane. A subclass added later must override the four
     * abstract properties, as this one does.
     */
    data class SavedItemsSwimlane(
        override val itemListId: String = "saved_items_swimlane",
        override val itemListName: String = "saved_items_swimlane",
        override val index: Int,
        override val product: ProductDTO,
        override val searchTerm: String = "",
        val source: String? = null
    ) : ItemListEvent(
        itemListId = itemListId,
        itemListName = itemListName,
        index = index,
        product = product,
        searchTerm = searchTerm,
        source = source
    )
}
