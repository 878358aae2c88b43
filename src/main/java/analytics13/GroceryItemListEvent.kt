/*
 * Models view_item_list events for grocery lists, carrying list, category and item parameters as
 * Bundles for an analytics logger. The base class keeps the values privately and exposes them
 * through getters; index, store id and items are abstract, so each subclass returns its own copy.
 * GroceriesCrossSellSwimlane fixes the list id, list name and item category and is built from
 * products through create.
 */
package analytics13

import android.os.Bundle
import com.galvevo.domain.model.grocery.product.ProductDTO

sealed class GroceryItemListEvent(
    private val eventName: String = "view_item_list",
    //Event Parameters
    private val storeId: String? = null,
    private val listId: String? = null,
    private val listName: String? = null,
    private val category: String? = null,
    private val subCategory: String? = null,
    private val index: Int? = null,
    private val itemCategory: String? = null,
    private val itemSubCategory: String? = null,
    private val items: List<Bundle>? = null,
) {
    companion object

    fun getEventName(): String = eventName
    open fun getCategory(): String? = category
    open fun getSubCategory(): String? = subCategory
    open fun getItemCategory(): String? = itemCategory
    open fun getItemSubCategory(): String? = itemSubCategory
    open fun getListName(): String? = listName
    open fun getListId(): String? = listId
    abstract fun getIndex(): Int?
    abstract fun getStoreId(): String?
    abstract fun getItems(): List<Bundle>?

    data class GroceriesCrossSellSwimlane(
        private val storeId: String?,
        private val index: Int?,
        private val items: List<Bundle>?
    ) : GroceryItemListEvent(
        storeId = storeId,
        listId = "cross_sell_swimlane",
        listName = "cross_sell_swimlane",
        index = index,
        itemCategory = "groceries",
        items = items
    ) {
        companion object {
            /**
             * Turns each product into a Bundle where index is its zero-based position in the list,
             * a null price becomes 0f and a null aisle or sub-aisle becomes "0". For example, the
             * third product with no price and aisle 12 gives index 2, price 0.0 and item_category
             * "12". A null product list yields null items.
             */
            fun create(
                storeId: String?,
                index: Int?,
                items: List<ProductDTO>?
            ): GroceriesCrossSellSwimlane = GroceriesCrossSellSwimlane(
                storeId, index, items?.mapIndexed { position, product ->
                    Bundle().apply {
                        putString("item_id", product.catalogueKey)
                        putString("item_name", product.label)
                        putFloat("price", product.priceNow ?: 0f)
                        putInt("index", position)
                        putString("item_category", (product.aisleID ?: 0).toString())
                        putString("item_category2", (product.subAisleID ?: 0).toString())
                    }
                }
            )
        }

        override fun getIndex(): Int? = index
        override fun getItems(): List<Bundle>? = items
        override fun getStoreId(): String? = storeId
    }
}
