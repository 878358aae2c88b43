/*
 * Holds a list of items built from models and serves them to a FastAdapter as one of its adapters.
 * Models flow from setItems through toItems, which drops every model whose wrap returns null, into
 * setNewList. setNewList checks ids, may rerun the filter, passes the items to each extension and
 * then stores them in the item list. The ItemFilter keeps a reference to this adapter and writes
 * its results back through setNewList with applyFilter false. Assigning fastAdapter hands the
 * owner to a DefaultItemList before the base class stores it.
 */
package adapters

import com.mikepenz.fastadapter.AbstractAdapter
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.IAdapterNotifier
import com.mikepenz.fastadapter.IIdDistributor
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.IItemList
import com.mikepenz.fastadapter.utils.DefaultItemList
import com.mikepenz.fastadapter.utils.DefaultItemListImpl

@Suppress("LeakingThis")
abstract class ModelAdapter<Model, Item : IItem<*>> constructor(
    private val itemList: IItemList<Item>,
    private val interceptor: (Model) -> Item?
) : AbstractAdapter<Item>(), IAdapter<Item> {

    constructor(interceptor: (Model) -> Item?) : this(
        itemList = DefaultItemListImpl(),
        interceptor = interceptor,
    )

    companion object

    private var visible = true
    @Suppress("UNCHECKED_CAST")
    open val idDistributor: IIdDistributor<Item> = IIdDistributor.DEFAULT as IIdDistributor<Item>
    private var distributeIds = true
    /**
     * Built with this while the base constructor is still running; the filter only keeps the
     * reference at this point.
     */
    open val itemFilter: ItemFilter<Model, Item> = ItemFilter(this)

    /**
     * Wraps the Model into the Item.
     *
     * @param wrapThis The model which should be wrapped into the Item (T).
     * @return the wrapped Model as Item (T).
     */
    open fun wrapItem(wrapThis: Model): Item? = interceptor.invoke(wrapThis)

    open fun setItems(items: List<Model>): ModelAdapter<Model, Item> = setItemsFromModels(items, true)

    protected fun setItemsFromModels(
        list: List<Model>,
        applyFilter: Boolean,
    ): ModelAdapter<Model, Item> =
        setNewList(items = toItems(list), applyFilter, diffCallback = null)

    open fun setNewList(
        items: List<Item>,
        applyFilter: Boolean,
        diffCallback: IAdapterNotifier?
    ): ModelAdapter<Model, Item> {
        // Ids are checked before the extensions or the list see the items.
        if (this.distributeIds) idDistributor.checkIds(items)
        // Runs only when a constraint was set earlier; the filter's own publish passes false here,
        // so publishing never re-enters the filter.
        if (applyFilter && itemFilter.constraint != null) itemFilter.filter()
        fastAdapter?.extensions?.forEach {
            it.set(items, applyFilter)
        }
        // The offset is the item count of the adapters ordered before this one, or 0 when no
        // FastAdapter is attached.
        itemList.set(
            items = items,
            preItemCount = fastAdapter?.getPreItemCountByOrder(order) ?: 0,
            adapterNotifier = diffCallback
        )
        return this
    }

    /**
     * Converter to transform modelItems into adapterItems.
     *
     * @return the transformed items
     */
    open fun toItems(models: List<Model>): List<Item> = models.mapNotNull { wrapItem(it) }

    /**
     * While hidden, the adapter reports zero items even though itemList still holds them.
     */
    override val adapterItemCount: Int get() = if (visible) itemList.size() else 0

    /**
     * A null slot throws rather than returning null.
     */
    override fun getAdapterItem(i: Int): Item = itemList[i] ?: throw RuntimeException(
        "A normal ModelAdapter does not allow null items."
    )

    override var fastAdapter: FastAdapter<Item>?
        get() = super.fastAdapter
        set(fastAdapter) = setFastAdapterOf(fastAdapter)

    open val items: List<Item>
        get() = itemList.items

    override val adapterItems: List<Item>
        get() = itemList.items

    override fun getAdapterPosition(item: Item): Int = getAdapterPosition(item.identifier)

    override fun getAdapterPosition(identifier: Long): Int = itemList.getAdapterPosition(identifier)

    /**
     * With 3 items in earlier adapters, local position 2 maps to global position 5.
     */
    override fun getGlobalPosition(position: Int): Int = position + (fastAdapter?.getPreItemCountByOrder(order) ?: 0)

    /**
     * Only a DefaultItemList is given the owner, before the base class sees it. Other IItemList
     * lists are not updated.
     */
    private fun setFastAdapterOf(fastAdapter: FastAdapter<Item>?) {
        (itemList as? DefaultItemList<Item>)?.fastAdapter = fastAdapter
        // Runs after the list update, so the list already has its owner when the base class
        // receives it.
        super.fastAdapter = fastAdapter
    }
}
