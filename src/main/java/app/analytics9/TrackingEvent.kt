/*
 * Models add-to-cart analytics events as a sealed hierarchy whose subclasses differ in which
 * context fields they hard-code. Each subclass overrides the properties it takes from the caller
 * and passes the same values to the base constructor, adding its own fixed screen, list, source or
 * search values. Consumers can read any event through the base properties, or match on the
 * subclass when the fixed values matter.
 */
package app.analytics9

/**
 * No nested subclass passes eventName, so each of their events reports "add_to_cart_retail".
 * storeId and onPromo are the only non-nullable fields.
 */
sealed class TrackingEvent(
    open val eventName: String? = "add_to_cart_retail",
    open val screenName: String?,
    open val itemListName: String?,
    open val source: String?,
    open val inStoreSource: String?,
    open val storeId: Int,
    open val itemId: Int?,
    open val variantId: Int?,
    open val itemName: String?,
    open val itemPrice: Float?,
    open val onPromo: Boolean,
    open val totalPrice: Float?,
    open val quantity: Int?,
    open val searchTerm: String?,
    open val index: Int?,
) {
    /**
     * Leaves screenName and itemListName null. The caller supplies the source fields, searchTerm
     * and the result index.
     */
    data class GlobalSearch(
        override val source: String?,
        override val inStoreSource: String?,
        override val storeId: Int,
        override val itemId: Int?,
        override val variantId: Int?,
        override val itemName: String?,
        override val itemPrice: Float?,
        override val onPromo: Boolean,
        override val totalPrice: Float?,
        override val quantity: Int?,
        override val searchTerm: String?,
        override val index: Int?,
    ) : TrackingEvent(
        screenName = null,
        itemListName = null,
        source = source,
        inStoreSource = inStoreSource,
        storeId = storeId,
        itemId = itemId,
        variantId = variantId,
        itemName = itemName,
        itemPrice = itemPrice,
        onPromo = onPromo,
        totalPrice = totalPrice,
        quantity = quantity,
        searchTerm = searchTerm,
        index = index,
    )

    /**
     * Fixes screenName to "PLP_View" and searchTerm to null, and takes itemListName and index from
     * the caller. The generated equals and hashCode see only the constructor values, so the fixed
     * fields never tell two instances apart.
     */
    data class ProductListing(
        override val storeId: Int,
        override val source: String?,
        override val inStoreSource: String?,
        override val itemId: Int?,
        override val variantId: Int?,
        override val itemName: String?,
        override val itemListName: String?,
        override val itemPrice: Float?,
        override val onPromo: Boolean,
        override val totalPrice: Float?,
        override val quantity: Int?,
        override val index: Int?,
    ) : TrackingEvent(
        screenName = "PLP_View",
        itemListName = itemListName,
        source = source,
        inStoreSource = inStoreSource,
        storeId = storeId,
        itemId = itemId,
        variantId = variantId,
        itemName = itemName,
        itemPrice = itemPrice,
        onPromo = onPromo,
        totalPrice = totalPrice,
        quantity = quantity,
        searchTerm = null,
        index = index,
    )

    /**
     * Fixes screenName to "PDP_View" and nulls the list name, search term and index, leaving the
     * item, price, quantity and source fields to the caller.
     */
    data class Default(
        override val storeId: Int,
        override val source: String?,
        override val inStoreSource: String?,
        override val itemId: Int?,
        override val variantId: Int?,
        override val itemName: String?,
        override val itemPrice: Float?,
        override val onPromo: Boolean,
        override val totalPrice: Float?,
        override val quantity: Int?,
    ) : TrackingEvent(
        screenName = "PDP_View",
        itemListName = null,
        source = source,
        inStoreSource = inStoreSource,
        storeId = storeId,
        itemId = itemId,
        variantId = variantId,
        itemName = itemName,
        itemPrice = itemPrice,
        onPromo = onPromo,
        totalPrice = totalPrice,
        quantity = quantity,
        searchTerm = null,
        index = null,
    )

    /**
     * Hard-codes screen "Search_PLP_View", list "instore_search", source "retail_item_search" and
     * a null inStoreSource, so callers cannot pass any source.
     */
    data class StoreSearch(
        override val storeId: Int,
        override val itemId: Int?,
        override val variantId: Int?,
        override val itemName: String?,
        override val itemPrice: Float?,
        override val onPromo: Boolean,
        override val totalPrice: Float?,
        override val quantity: Int?,
        override val searchTerm: String?,
        override val index: Int?,
    ) : TrackingEvent(
        screenName = "Search_PLP_View",
        itemListName = "instore_search",
        source = "retail_item_search",
        inStoreSource = null,
        storeId = storeId,
        itemId = itemId,
        variantId = variantId,
        itemName = itemName,
        itemPrice = itemPrice,
        onPromo = onPromo,
        totalPrice = totalPrice,
        quantity = quantity,
        searchTerm = searchTerm,
        index = index,
    )

    /**
     * Declared empty, so anything called on TrackingEvent.Companion comes from extension
     * functions.
     */
    companion object
}
