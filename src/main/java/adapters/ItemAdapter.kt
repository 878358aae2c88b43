/*
 * A ModelAdapter whose models are already items, converted by FastAdapter's default interceptor.
 */
package adapters

import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.utils.InterceptorUtil

@Suppress("UNCHECKED_CAST")
open class ItemAdapter<Item : IItem<*>> :
    ModelAdapter<Item, Item>(InterceptorUtil.DEFAULT as (Item) -> Item?) {
    companion object
}
