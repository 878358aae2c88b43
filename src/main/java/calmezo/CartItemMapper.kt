package calmezo

import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartItemDTO
import com.galvevo.food.core.datamodel.dto.menu.AddonGroupDTO
import com.galvevo.food.core.datamodel.dto.menu.ExtraGroupDTO

/**
 * Applies a cart item's chosen options, extras and add-ons back onto a menu item's groups, so a
 * reopened item shows what is in the cart. Only selections are set: the groups are expected to
 * have been reset first. Groups and items are matched by id; a cart entry with no matching group
 * or item is skipped.
 */
object CartItemMapper {

    /**
     * Marks, in each group, the items that the matching cart option lists.
     */
    fun mapGroups(options: List<CartItemDTO.OptionDTO>?, groups: List<ExtraGroupDTO>?) {
        if (options == null || groups == null) return
        for (option in options) {
            val group = groups.find { it.id == option.id } ?: continue
            val ids = option.items?.map { it.id } ?: continue
            group.items.filter { it.id in ids }.forEach { it.isDefault = true }
        }
    }

    /**
     * Marks the chosen add-on items, then the options and extras chosen inside each of them.
     */
    fun mapAddonGroups(addons: List<CartItemDTO.AddonDTO>?, groups: List<AddonGroupDTO>?) {
        if (addons == null || groups == null) return
        for (addon in addons) {
            val group = groups.find { it.id == addon.id } ?: continue
            for (cartAddonItem in addon.items ?: continue) {
                val item = group.items?.find { it.id == cartAddonItem.id } ?: continue
                item.isDefault = true
                mapGroups(cartAddonItem.options, item.optionGroups)
                mapGroups(cartAddonItem.extras, item.extraGroups)
            }
        }
    }
}
