package adapters

/**
 * Model and Item share one type, and the interceptor cast is unchecked.
 */
@Suppress("UNCHECKED_CAST")
open class ItemAdapter<Item : z6.g> :
    ModelAdapter<Item, Item>(D6.j.a_5 as (Item) -> Item?) {
    companion object
}
