/*
 * Turns loosely named constructor arguments into one fixed set of fields, so a logger can read
 * itemListId, itemListName, index, product, banner, searchTerm and source the same way from any
 * subtype. Each subtype resolves its fields once, in its property initialisers, through the two
 * companion helpers, so the values never change after construction. Construction throws
 * IllegalArgumentException when neither product nor item is given, so no event exists without a
 * product. All subtypes take the same parameters and differ only in their default itemListId and
 * their fallback list name, which is the subtype's class name prefixed with "L"; a caller can
 * still pass its own itemListId.
 */
package analytics.item

import com.galvevo.domain.model.grocery.product.ProductDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO

/**
 * A product seen in a grocery list (an impression), logged by ProductEventLogger under
 * "view_item_list_groc". Each subtype fixes the list id and default list name of the list it came
 * from; callers name the position either as index or as position, and the product either as
 * product or as item. The list name falls back from itemListName to listName, swimlaneName and
 * subAisleName, in that order, and the source falls back to screen_name, then referral.
 */
sealed class ProductListEvent(val eventName: String = "view_item_list_groc") {

    /**
     * Taken from the constructor as given, with no blank check; each subtype's default is only a
     * default, so Search(itemListId = "x", product = p) carries list id "x".
     */
    abstract val itemListId: String

    /**
     * Never empty for any subtype: when every candidate name is null or blank it becomes the
     * subtype's own fallback, such as "LSearch".
     */
    abstract val itemListName: String

    /**
     * Position of the product within its list.
     */
    abstract val index: Int

    /**
     * Never null after construction, since pickProduct throws rather than return null.
     */
    abstract val product: ProductDTO

    /**
     * Every subtype overrides this as a constructor property that also defaults to null, so it is
     * set only when the caller passes a banner.
     */
    open val banner: BannerDTO? = null

    /**
     * Kept exactly as passed, with no blank check, and empty unless the caller gives a term.
     */
    open val searchTerm: String = ""

    /**
     * Never null: ProductEventLogger always sends it.
     */
    abstract val source: String

    /**
     * Shared resolvers that every subtype calls from its property initialisers; internal, so only
     * code in the same module can reach them.
     */
    companion object {

        /**
         * Returns the first candidate that is neither null nor blank, untrimmed, or an empty
         * string when none qualifies. Example: pickName(null, "  ", " Fruit") skips the null and
         * the whitespace-only entry and returns " Fruit" with its leading space; pickName(null,
         * "") returns "".
         */
        internal fun pickName(vararg names: String?): String = names.firstOrNull { !it.isNullOrBlank() } ?: ""

        /**
         * Prefers product over item when both are set; when both are null, requireNotNull throws
         * IllegalArgumentException with the given message, which aborts the subtype's constructor.
         */
        internal fun pickProduct(product: ProductDTO?, item: ProductDTO?): ProductDTO =
            requireNotNull(product ?: item) { "ProductListEvent needs a product" }
    }

    /**
     * Default list id "pdp_view", fallback name "LProductDetail". Its four resolved properties
     * below follow the same pattern as every other subtype.
     */
    class ProductDetail(
        override val itemListId: String = "pdp_view",
        itemListName: String? = null,
        listName: String? = null,
        swimlaneName: String? = null,
        subAisleName: String? = null,
        position: Int = 0,
        index: Int = position,
        product: ProductDTO? = null,
        item: ProductDTO? = null,
        override val banner: BannerDTO? = null,
        override val searchTerm: String = "",
        source: String? = null,
        screen_name: String? = null,
        referral: String? = null,
    ) : ProductListEvent() {
        /**
         * ifEmpty fires only when pickName found nothing usable, so any caller-supplied name wins;
         * swimlaneName = "Snacks" with the rest null gives "Snacks", while all four null or blank
         * give "LProductDetail".
         */
        override val itemListName: String = pickName(itemListName, listName, swimlaneName, subAisleName).ifEmpty { "LProductDetail" }
        /**
         * The index parameter already defaults to position, so position = 2 alone yields 2, while
         * position = 2 with index = 7 yields 7 and position is ignored.
         */
        override val index: Int = index
        /**
         * Resolved during construction, so a missing product fails here, before the object can be
         * handed anywhere.
         */
        override val product: ProductDTO = pickProduct(product, item)
        /**
         * Has no fallback constant: with source, screen_name and referral all null or blank, the
         * result is an empty string; with screen_name = "cart" and referral = "home", it is
         * "cart".
         */
        override val source: String = pickName(source, screen_name, referral)
    }

    /**
     * Default list id "search_box_view_results_groc", fallback name "LSearch". searchTerm is not
     * filled in by this subtype; it stays empty here, as in every other subtype, unless the caller
     * passes it.
     */
    class Search(
        override val itemListId: String = "search_box_view_results_groc",
        itemListName: String? = null,
        listName: String? = null,
        swimlaneName: String? = null,
        subAisleName: String? = null,
        position: Int = 0,
        index: Int = position,
        product: ProductDTO? = null,
        item: ProductDTO? = null,
        override val banner: BannerDTO? = null,
        override val searchTerm: String = "",
        source: String? = null,
        screen_name: String? = null,
        referral: String? = null,
    ) : ProductListEvent() {
        override val itemListName: String = pickName(itemListName, listName, swimlaneName, subAisleName).ifEmpty { "LSearch" }
        override val index: Int = index
        override val product: ProductDTO = pickProduct(product, item)
        override val source: String = pickName(source, screen_name, referral)
    }

    /**
     * Default list id "groceries_landing", fallback name "LLanding". With listName = "" and
     * subAisleName = "Dairy", the empty listName is skipped and the name resolves to "Dairy".
     */
    class Landing(
        override val itemListId: String = "groceries_landing",
        itemListName: String? = null,
        listName: String? = null,
        swimlaneName: String? = null,
        subAisleName: String? = null,
        position: Int = 0,
        index: Int = position,
        product: ProductDTO? = null,
        item: ProductDTO? = null,
        override val banner: BannerDTO? = null,
        override val searchTerm: String = "",
        source: String? = null,
        screen_name: String? = null,
        referral: String? = null,
    ) : ProductListEvent() {
        override val itemListName: String = pickName(itemListName, listName, swimlaneName, subAisleName).ifEmpty { "LLanding" }
        override val index: Int = index
        override val product: ProductDTO = pickProduct(product, item)
        override val source: String = pickName(source, screen_name, referral)
    }

    /**
     * Default list id "deals_for_you_swimlane", fallback name "LDealsForYou". Order matters:
     * itemListName = "Weekly" and listName = "Other" resolve to "Weekly", since itemListName is
     * checked first.
     */
    class DealsForYou(
        override val itemListId: String = "deals_for_you_swimlane",
        itemListName: String? = null,
        listName: String? = null,
        swimlaneName: String? = null,
        subAisleName: String? = null,
        position: Int = 0,
        index: Int = position,
        product: ProductDTO? = null,
        item: ProductDTO? = null,
        override val banner: BannerDTO? = null,
        override val searchTerm: String = "",
        source: String? = null,
        screen_name: String? = null,
        referral: String? = null,
    ) : ProductListEvent() {
        override val itemListName: String = pickName(itemListName, listName, swimlaneName, subAisleName).ifEmpty { "LDealsForYou" }
        override val index: Int = index
        override val product: ProductDTO = pickProduct(product, item)
        override val source: String = pickName(source, screen_name, referral)
    }

    /**
     * Default list id "buy_again_swimlane", fallback name "LBuyAgain". A caller that has only item
     * can pass item = p and leave product null; the resolved product is then p.
     */
    class BuyAgain(
        override val itemListId: String = "buy_again_swimlane",
        itemListName: String? = null,
        listName: String? = null,
        swimlaneName: String? = null,
        subAisleName: String? = null,
        position: Int = 0,
        index: Int = position,
        product: ProductDTO? = null,
        item: ProductDTO? = null,
        override val banner: BannerDTO? = null,
        override val searchTerm: String = "",
        source: String? = null,
        screen_name: String? = null,
        referral: String? = null,
    ) : ProductListEvent() {
        override val itemListName: String = pickName(itemListName, listName, swimlaneName, subAisleName).ifEmpty { "LBuyAgain" }
        override val index: Int = index
        override val product: ProductDTO = pickProduct(product, item)
        override val source: String = pickName(source, screen_name, referral)
    }

    /**
     * Default list id "fbi_swimlane", fallback name "LFrequentlyBought". Passing both product = a
     * and item = b keeps a and drops b without error.
     */
    class FrequentlyBought(
        override val itemListId: String = "fbi_swimlane",
        itemListName: String? = null,
        listName: String? = null,
        swimlaneName: String? = null,
        subAisleName: String? = null,
        position: Int = 0,
        index: Int = position,
        product: ProductDTO? = null,
        item: ProductDTO? = null,
        override val banner: BannerDTO? = null,
        override val searchTerm: String = "",
        source: String? = null,
        screen_name: String? = null,
        referral: String? = null,
    ) : ProductListEvent() {
        override val itemListName: String = pickName(itemListName, listName, swimlaneName, subAisleName).ifEmpty { "LFrequentlyBought" }
        override val index: Int = index
        override val product: ProductDTO = pickProduct(product, item)
        override val source: String = pickName(source, screen_name, referral)
    }

    /**
     * Default list id "saved_items_swimlane", fallback name "LSavedItems". source = " " counts as
     * blank, so screen_name or referral is used instead.
     */
    class SavedItems(
        override val itemListId: String = "saved_items_swimlane",
        itemListName: String? = null,
        listName: String? = null,
        swimlaneName: String? = null,
        subAisleName: String? = null,
        position: Int = 0,
        index: Int = position,
        product: ProductDTO? = null,
        item: ProductDTO? = null,
        override val banner: BannerDTO? = null,
        override val searchTerm: String = "",
        source: String? = null,
        screen_name: String? = null,
        referral: String? = null,
    ) : ProductListEvent() {
        override val itemListName: String = pickName(itemListName, listName, swimlaneName, subAisleName).ifEmpty { "LSavedItems" }
        override val index: Int = index
        override val product: ProductDTO = pickProduct(product, item)
        override val source: String = pickName(source, screen_name, referral)
    }

    /**
     * Default list id "buy_again_landing", fallback name "LBuyAgainLanding". Its list id differs
     * from BuyAgain's "buy_again_swimlane", which is what separates the two lists in the event.
     */
    class BuyAgainLanding(
        override val itemListId: String = "buy_again_landing",
        itemListName: String? = null,
        listName: String? = null,
        swimlaneName: String? = null,
        subAisleName: String? = null,
        position: Int = 0,
        index: Int = position,
        product: ProductDTO? = null,
        item: ProductDTO? = null,
        override val banner: BannerDTO? = null,
        override val searchTerm: String = "",
        source: String? = null,
        screen_name: String? = null,
        referral: String? = null,
    ) : ProductListEvent() {
        override val itemListName: String = pickName(itemListName, listName, swimlaneName, subAisleName).ifEmpty { "LBuyAgainLanding" }
        override val index: Int = index
        override val product: ProductDTO = pickProduct(product, item)
        override val source: String = pickName(source, screen_name, referral)
    }

    /**
     * Default list id "fbi_landing", fallback name "LFrequentlyBoughtItemsLanding". Its id shares
     * the "fbi" prefix with FrequentlyBought's "fbi_swimlane", though the two class names differ.
     */
    class FrequentlyBoughtItemsLanding(
        override val itemListId: String = "fbi_landing",
        itemListName: String? = null,
        listName: String? = null,
        swimlaneName: String? = null,
        subAisleName: String? = null,
        position: Int = 0,
        index: Int = position,
        product: ProductDTO? = null,
        item: ProductDTO? = null,
        override val banner: BannerDTO? = null,
        override val searchTerm: String = "",
        source: String? = null,
        screen_name: String? = null,
        referral: String? = null,
    ) : ProductListEvent() {
        override val itemListName: String = pickName(itemListName, listName, swimlaneName, subAisleName).ifEmpty { "LFrequentlyBoughtItemsLanding" }
        override val index: Int = index
        override val product: ProductDTO = pickProduct(product, item)
        override val source: String = pickName(source, screen_name, referral)
    }

    /**
     * Default list id "occasion_banner_swimlane", fallback name "LOccasionBannerSwimlane". A
     * banner is optional here too: leaving it out keeps banner null, and given a product the event
     * is still built.
     */
    class OccasionBannerSwimlane(
        override val itemListId: String = "occasion_banner_swimlane",
        itemListName: String? = null,
        listName: String? = null,
        swimlaneName: String? = null,
        subAisleName: String? = null,
        position: Int = 0,
        index: Int = position,
        product: ProductDTO? = null,
        item: ProductDTO? = null,
        override val banner: BannerDTO? = null,
        override val searchTerm: String = "",
        source: String? = null,
        screen_name: String? = null,
        referral: String? = null,
    ) : ProductListEvent() {
        override val itemListName: String = pickName(itemListName, listName, swimlaneName, subAisleName).ifEmpty { "LOccasionBannerSwimlane" }
        override val index: Int = index
        override val product: ProductDTO = pickProduct(product, item)
        override val source: String = pickName(source, screen_name, referral)
    }

    /**
     * Default list id "occasion_banner_landing", fallback name "LOccasionBannerLanding". The index
     * is not range-checked, so a negative position is kept as given.
     */
    class OccasionBannerLanding(
        override val itemListId: String = "occasion_banner_landing",
        itemListName: String? = null,
        listName: String? = null,
        swimlaneName: String? = null,
        subAisleName: String? = null,
        position: Int = 0,
        index: Int = position,
        product: ProductDTO? = null,
        item: ProductDTO? = null,
        override val banner: BannerDTO? = null,
        override val searchTerm: String = "",
        source: String? = null,
        screen_name: String? = null,
        referral: String? = null,
    ) : ProductListEvent() {
        override val itemListName: String = pickName(itemListName, listName, swimlaneName, subAisleName).ifEmpty { "LOccasionBannerLanding" }
        override val index: Int = index
        override val product: ProductDTO = pickProduct(product, item)
        override val source: String = pickName(source, screen_name, referral)
    }

    /**
     * Default list id "occasion_banner_swimlane_see_all", fallback name
     * "LOccasionBannerSwimlaneSeeAll". With no position or index given, index resolves to 0.
     */
    class OccasionBannerSwimlaneSeeAll(
        override val itemListId: String = "occasion_banner_swimlane_see_all",
        itemListName: String? = null,
        listName: String? = null,
        swimlaneName: String? = null,
        subAisleName: String? = null,
        position: Int = 0,
        index: Int = position,
        product: ProductDTO? = null,
        item: ProductDTO? = null,
        override val banner: BannerDTO? = null,
        override val searchTerm: String = "",
        source: String? = null,
        screen_name: String? = null,
        referral: String? = null,
    ) : ProductListEvent() {
        override val itemListName: String = pickName(itemListName, listName, swimlaneName, subAisleName).ifEmpty { "LOccasionBannerSwimlaneSeeAll" }
        override val index: Int = index
        override val product: ProductDTO = pickProduct(product, item)
        override val source: String = pickName(source, screen_name, referral)
    }

    /**
     * Default list id "large_banner_swimlane", fallback name "LLargeBannerSwimlane". A
     * swimlaneName alone is enough: swimlaneName = "Big" with itemListName and listName null gives
     * "Big".
     */
    class LargeBannerSwimlane(
        override val itemListId: String = "large_banner_swimlane",
        itemListName: String? = null,
        listName: String? = null,
        swimlaneName: String? = null,
        subAisleName: String? = null,
        position: Int = 0,
        index: Int = position,
        product: ProductDTO? = null,
        item: ProductDTO? = null,
        override val banner: BannerDTO? = null,
        override val searchTerm: String = "",
        source: String? = null,
        screen_name: String? = null,
        referral: String? = null,
    ) : ProductListEvent() {
        override val itemListName: String = pickName(itemListName, listName, swimlaneName, subAisleName).ifEmpty { "LLargeBannerSwimlane" }
        override val index: Int = index
        override val product: ProductDTO = pickProduct(product, item)
        override val source: String = pickName(source, screen_name, referral)
    }

    /**
     * Default list id "large_banner_landing", fallback name "LLargeBannerLanding". subAisleName is
     * the last name checked, so it is used only when the other three are null or blank.
     */
    class LargeBannerLanding(
        override val itemListId: String = "large_banner_landing",
        itemListName: String? = null,
        listName: String? = null,
        swimlaneName: String? = null,
        subAisleName: String? = null,
        position: Int = 0,
        index: Int = position,
        product: ProductDTO? = null,
        item: ProductDTO? = null,
        override val banner: BannerDTO? = null,
        override val searchTerm: String = "",
        source: String? = null,
        screen_name: String? = null,
        referral: String? = null,
    ) : ProductListEvent() {
        override val itemListName: String = pickName(itemListName, listName, swimlaneName, subAisleName).ifEmpty { "LLargeBannerLanding" }
        override val index: Int = index
        override val product: ProductDTO = pickProduct(product, item)
        override val source: String = pickName(source, screen_name, referral)
    }

    /**
     * Default list id "large_banner_swimlane_see_all", fallback name "LLargeBannerSwimlaneSeeAll".
     * A blank itemListId passed by the caller is kept as is, since only names are checked for
     * blanks.
     */
    class LargeBannerSwimlaneSeeAll(
        override val itemListId: String = "large_banner_swimlane_see_all",
        itemListName: String? = null,
        listName: String? = null,
        swimlaneName: String? = null,
        subAisleName: String? = null,
        position: Int = 0,
        index: Int = position,
        product: ProductDTO? = null,
        item: ProductDTO? = null,
        override val banner: BannerDTO? = null,
        override val searchTerm: String = "",
        source: String? = null,
        screen_name: String? = null,
        referral: String? = null,
    ) : ProductListEvent() {
        override val itemListName: String = pickName(itemListName, listName, swimlaneName, subAisleName).ifEmpty { "LLargeBannerSwimlaneSeeAll" }
        override val index: Int = index
        override val product: ProductDTO = pickProduct(product, item)
        override val source: String = pickName(source, screen_name, referral)
    }

    /**
     * Default list id "combos_swimlane", fallback name "LCombosSwimlane". referral is the last
     * source checked: source and screen_name null with referral = "push" give "push".
     */
    class CombosSwimlane(
        override val itemListId: String = "combos_swimlane",
        itemListName: String? = null,
        listName: String? = null,
        swimlaneName: String? = null,
        subAisleName: String? = null,
        position: Int = 0,
        index: Int = position,
        product: ProductDTO? = null,
        item: ProductDTO? = null,
        override val banner: BannerDTO? = null,
        override val searchTerm: String = "",
        source: String? = null,
        screen_name: String? = null,
        referral: String? = null,
    ) : ProductListEvent() {
        override val itemListName: String = pickName(itemListName, listName, swimlaneName, subAisleName).ifEmpty { "LCombosSwimlane" }
        override val index: Int = index
        override val product: ProductDTO = pickProduct(product, item)
        override val source: String = pickName(source, screen_name, referral)
    }

    /**
     * Default list id "combos_landing", fallback name "LCombosLanding". Constructing it with no
     * product or item throws, so it cannot be built from defaults alone.
     */
    class CombosLanding(
        override val itemListId: String = "combos_landing",
        itemListName: String? = null,
        listName: String? = null,
        swimlaneName: String? = null,
        subAisleName: String? = null,
        position: Int = 0,
        index: Int = position,
        product: ProductDTO? = null,
        item: ProductDTO? = null,
        override val banner: BannerDTO? = null,
        override val searchTerm: String = "",
        source: String? = null,
        screen_name: String? = null,
        referral: String? = null,
    ) : ProductListEvent() {
        override val itemListName: String = pickName(itemListName, listName, swimlaneName, subAisleName).ifEmpty { "LCombosLanding" }
        override val index: Int = index
        override val product: ProductDTO = pickProduct(product, item)
        override val source: String = pickName(source, screen_name, referral)
    }

    /**
     * Default list id "deals_landing", fallback name "LDealsLanding". Names are not trimmed, so
     * listName = " Deals " resolves to " Deals " with its spaces.
     */
    class DealsLanding(
        override val itemListId: String = "deals_landing",
        itemListName: String? = null,
        listName: String? = null,
        swimlaneName: String? = null,
        subAisleName: String? = null,
        position: Int = 0,
        index: Int = position,
        product: ProductDTO? = null,
        item: ProductDTO? = null,
        override val banner: BannerDTO? = null,
        override val searchTerm: String = "",
        source: String? = null,
        screen_name: String? = null,
        referral: String? = null,
    ) : ProductListEvent() {
        override val itemListName: String = pickName(itemListName, listName, swimlaneName, subAisleName).ifEmpty { "LDealsLanding" }
        override val index: Int = index
        override val product: ProductDTO = pickProduct(product, item)
        override val source: String = pickName(source, screen_name, referral)
    }

    /**
     * Default list id "deals_sub_aisle_landing", fallback name "LDealsSubAisleSeeAll"; the id and
     * fallback name are separate literals, so changing one leaves the other as is.
     */
    class DealsSubAisleSeeAll(
        override val itemListId: String = "deals_sub_aisle_landing",
        itemListName: String? = null,
        listName: String? = null,
        swimlaneName: String? = null,
        subAisleName: String? = null,
        position: Int = 0,
        index: Int = position,
        product: ProductDTO? = null,
        item: ProductDTO? = null,
        override val banner: BannerDTO? = null,
        override val searchTerm: String = "",
        source: String? = null,
        screen_name: String? = null,
        referral: String? = null,
    ) : ProductListEvent() {
        override val itemListName: String = pickName(itemListName, listName, swimlaneName, subAisleName).ifEmpty { "LDealsSubAisleSeeAll" }
        override val index: Int = index
        override val product: ProductDTO = pickProduct(product, item)
        override val source: String = pickName(source, screen_name, referral)
    }

    /**
     * Default list id "sub_aisle_swimlane", fallback name "LSubAisleSwimlane". Passing
     * subAisleName = "Bakery" alone gives "Bakery", since the three earlier names are all null.
     */
    class SubAisleSwimlane(
        override val itemListId: String = "sub_aisle_swimlane",
        itemListName: String? = null,
        listName: String? = null,
        swimlaneName: String? = null,
        subAisleName: String? = null,
        position: Int = 0,
        index: Int = position,
        product: ProductDTO? = null,
        item: ProductDTO? = null,
        override val banner: BannerDTO? = null,
        override val searchTerm: String = "",
        source: String? = null,
        screen_name: String? = null,
        referral: String? = null,
    ) : ProductListEvent() {
        override val itemListName: String = pickName(itemListName, listName, swimlaneName, subAisleName).ifEmpty { "LSubAisleSwimlane" }
        override val index: Int = index
        override val product: ProductDTO = pickProduct(product, item)
        override val source: String = pickName(source, screen_name, referral)
    }

    /**
     * Default list id "sub_aisle_landing", fallback name "LSubAisleSeeAll"; like
     * DealsSubAisleSeeAll, its id ends in landing, not see_all.
     */
    class SubAisleSeeAll(
        override val itemListId: String = "sub_aisle_landing",
        itemListName: String? = null,
        listName: String? = null,
        swimlaneName: String? = null,
        subAisleName: String? = null,
        position: Int = 0,
        index: Int = position,
        product: ProductDTO? = null,
        item: ProductDTO? = null,
        override val banner: BannerDTO? = null,
        override val searchTerm: String = "",
        source: String? = null,
        screen_name: String? = null,
        referral: String? = null,
    ) : ProductListEvent() {
        override val itemListName: String = pickName(itemListName, listName, swimlaneName, subAisleName).ifEmpty { "LSubAisleSeeAll" }
        override val index: Int = index
        override val product: ProductDTO = pickProduct(product, item)
        override val source: String = pickName(source, screen_name, referral)
    }

    /**
     * The only subtype whose default list id is empty; its fallback name is "LDefaultEvent", so a
     * caller that names no list gets that name but an empty itemListId.
     */
    class DefaultEvent(
        override val itemListId: String = "",
        itemListName: String? = null,
        listName: String? = null,
        swimlaneName: String? = null,
        subAisleName: String? = null,
        position: Int = 0,
        index: Int = position,
        product: ProductDTO? = null,
        item: ProductDTO? = null,
        override val banner: BannerDTO? = null,
        override val searchTerm: String = "",
        source: String? = null,
        screen_name: String? = null,
        referral: String? = null,
    ) : ProductListEvent() {
        /**
         * Same resolution as in ProductDetail; only the fallback literal differs.
         */
        override val itemListName: String = pickName(itemListName, listName, swimlaneName, subAisleName).ifEmpty { "LDefaultEvent" }
        override val index: Int = index
        override val product: ProductDTO = pickProduct(product, item)
        override val source: String = pickName(source, screen_name, referral)
    }
}
