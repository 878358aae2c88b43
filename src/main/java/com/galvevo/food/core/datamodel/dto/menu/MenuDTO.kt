/*
 * Holds one menu's sections of items, plus menu-level option, extra and addon groups that items
 * point into. Items and featured entries refer to menu items by id, while variants and addon items
 * refer to groups by index into those lists. populateItemAdditionals copies clones of the indexed
 * groups onto an item's variants, and getValidatedFeaturedItems swaps featured ids for the items
 * themselves. getItem and updateItemFromItem find items by id across all sections, and resetMenu
 * clears every item's state.
 */
package com.galvevo.food.core.datamodel.dto.menu

import java.io.Serializable
import kotlin.jvm.JvmField
import com.google.gson.annotations.SerializedName

data class MenuDTO(
    var id: Int = 0,
    var name: String? = null,
    var description: String? = null,
    @JvmField
    var sections: ArrayList<SectionDTO>? = null,
    var options: ArrayList<ExtraGroupDTO>? = null,
    var extras: ArrayList<ExtraGroupDTO>? = null,
    @JvmField
    var addons: ArrayList<AddonGroupDTO>? = null,
    @field:SerializedName("featured_items")
    var featuredItems: ArrayList<FeaturedItemsDTO>? = null,
    @field:SerializedName("selected_entity")
    var selectedEntity: SelectedEntityDTO? = null,
) : Serializable {
    /**
     * Scans sections in order and returns the first item whose id matches; null when sections is
     * null or nothing matches.
     */
    fun getItem(id: Int): MenuItemDTO? {
        sections?.forEach {
            it.items.forEach {
                if(it.id == id){
                    return it
                }
            }
        }
        return null
    }

    /**
     * Turns each featured entry, whose items are item ids, into a FeaturedMenuItemDTO holding the
     * menu's own items; any exception along the way yields an empty list.
     */
    fun getValidatedFeaturedItems(): List<FeaturedMenuItemDTO> {
        return try {
            // If an id appears in more than one section, associateBy keeps the last item seen.
            val itemsById =
                sections?.flatMap { it.items }?.associateBy { it.id } ?: emptyMap()

            // Entries with a null or empty id list are dropped, but an entry whose ids all miss
            // the menu still comes out with an empty item list.
            val featured = featuredItems
                ?.filter { !it.items.isNullOrEmpty() }
                ?: emptyList()

            // Id order is kept, unknown ids are dropped and repeats collapse, so ids [5, 9, 5]
            // with 9 missing give [item 5].
            featured.map { dto ->
                val hydratedItems = dto.items
                    ?.mapNotNull { item ->
                        itemsById[item]
                    }
                    ?.distinctBy { it.id }
                    ?: emptyList()

                FeaturedMenuItemDTO(
                    type = dto.type,
                    title = dto.title ?: "",
                    items = hydratedItems
                )
            }
        } catch (e: Exception) {
            emptyList()
        }
    }


    /**
     * Fills each variant's option, extra and addon groups from the menu lists by index, cloning
     * each group so label and price edits stay on this variant. A kind of group is filled only
     * while the variant's list for it is empty, so a repeat call adds nothing. Indices must lie
     * within the lists, since ArrayList.get throws otherwise.
     */
    fun populateItemAdditionals(menuItem: MenuItemDTO) {
        menuItem.variants.forEach { variant ->
            if (variant.optionGroups.isEmpty()) {
                variant.optionIndices.forEach { index ->
                    options?.get(index)?.clone()?.let {
                        variant.optionGroups.add(it)
                    }
                }
            }

            if (variant.extraGroups.isEmpty()) {
                variant.extraIndices.forEach { index ->
                    extras?.get(index)?.clone()?.let {
                        variant.extraGroups.add(it)
                    }
                }
            }

            if (variant.addonGroups.isEmpty()) {
                variant.addonIndices.forEach { addonIndex ->
                    addons?.get(addonIndex)?.clone()?.let { addonGroup ->
                        addonGroup.items?.let { addonItems ->
                            addonItems.forEach { addonItem ->

                                // Assign options
                                addonItem.optionIndices.forEach { optionIndex ->
                                    options?.get(optionIndex)?.clone()?.let {
                                        // An option group labelled "Sauce" on an addon item named
                                        // "Fries" becomes "Sauce for Fries"; extras below get the
                                        // same suffix.
                                        it.label = "${it.label} for ${addonItem.name}"
                                        addonItem.optionGroups.add(it)
                                    }
                                }

                                // Assign extras
                                addonItem.extraIndices.forEach { extraIndex ->
                                    extras?.get(extraIndex)?.clone()?.let {
                                        it.label = "${it.label} for ${addonItem.name}"
                                        addonItem.extraGroups.add(it)
                                    }
                                }

                                // With DELTA_PRICES the addon keeps only its price above the
                                // variant's, floored at zero: an addon at 12 on a variant at 10
                                // becomes 2, an addon at 8 becomes 0.
                                if (addonGroup.priceModifier == "DELTA_PRICES") {
                                    if (addonItem.price > variant.price) {
                                        addonItem.price -= variant.price
                                    } else {
                                        addonItem.price = 0f
                                    }
                                }
                            }

                            // A cloned group whose items is null is never added to the variant.
                            variant.addonGroups.add(addonGroup)
                        }
                    }
                }
            }
        }
    }


    /**
     * Every item in every section goes through resetMenuItem, then its quantity is set to zero
     * whatever that reset left.
     */
    fun resetMenu(){
        sections?.forEach { section ->
            section.items.forEach { item ->
                item.resetMenuItem()
                item.quantity = 0
            }
        }
    }

    fun updateItemFromItem(update: MenuItemDTO) {
        // Only the first item with the update's id changes, and nothing happens when no section
        // holds it. The variants list is assigned, not copied, so both items then share it.
        val itemToUpdate = sections?.flatMap { it.items }?.firstOrNull { it.id == update.id }
        itemToUpdate?.let {
            itemToUpdate.variants = update.variants
            itemToUpdate.quantity = update.quantity
        }
    }

    /**
     * The same as for a MenuItemDTO: the groups are added to the item's own variants, which the
     * MenuItemDTO built here shares.
     */
    fun populateItemAdditionals(item: ItemDTO) {
        populateItemAdditionals(MenuItemDTO(item.id, item.name, item.description, null, item.variants))
    }

    /** The index of the section with this name, or -1 when the menu has none by that name. */
    fun getSectionByName(name: String?): Int = sections?.indexOfFirst { it.name == name } ?: -1
}
