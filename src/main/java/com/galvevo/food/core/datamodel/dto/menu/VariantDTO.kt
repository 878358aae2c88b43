/*
 * Holds one menu item variant, its price and discount data, and its option, extra and addon
 * groups. Getters flatten the groups into the items flagged default, or keep the groups that have
 * one. Equality and hashing go through toString, so they depend only on id and name.
 */
package com.galvevo.food.core.datamodel.dto.menu

import java.io.Serializable
import kotlin.jvm.JvmField
import com.google.gson.annotations.SerializedName

class VariantDTO : Serializable {

    @JvmField
    var id: Int = 0

    @JvmField
    var name: String? = null

    @JvmField
    var price: Float = 0.toFloat()

    @SerializedName("old_price")
    @JvmField
    var oldPrice: Float = 0.toFloat()

    @JvmField
    var availability: MenuItemAvailabilityDTO? = null

    @SerializedName("menu_deal_action")
    var menuDealAction: String? = null

    @SerializedName("percentage_discount")
    var percentageDiscount: Int = 0

    @SerializedName("default")
    @JvmField
    var isDefault: Boolean = false
    @SerializedName("option_indices")
    var optionIndices: List<Int> = emptyList()

    @SerializedName("extra_indices")
    var extraIndices: List<Int> = emptyList()

    @SerializedName("addon_indices")
    @JvmField var addonIndices: List<Int> = emptyList()

    @JvmField
    var optionGroups: MutableList<ExtraGroupDTO> = ArrayList()

    @JvmField
    var extraGroups: MutableList<ExtraGroupDTO> = ArrayList()

    @JvmField
    var addonGroups: MutableList<AddonGroupDTO> = ArrayList()

    /**
     * Two variants are equal when their "$id $name" strings match, so variants that differ only in
     * price, availability or groups count as equal in sets and maps.
     */
    override fun equals(obj: Any?): Boolean {
        return obj is VariantDTO && toString() == obj.toString()
    }

    override fun hashCode(): Int {
        return toString().hashCode()
    }

    /**
     * Gathers default items from every option group in group order. Groups with null items add
     * nothing.
     */
    val selectedOptions: List<ExtraItemDTO>
        get() {
            val list = ArrayList<ExtraItemDTO>()
            for (group in optionGroups) {
                group.items?.let {
                    list.addAll(it.filter { item -> item.isDefault })
                }
            }
            return list
        }

    /**
     * A group is kept only if it has at least one default item; null items give null, which is not
     * equal to true, so that group is dropped.
     */
    val selectedOptionGroups: List<ExtraGroupDTO>
        get() = optionGroups.filter { g -> g.items?.any { s -> s.isDefault } == true }

    val selectedExtras: List<ExtraItemDTO>
        get() {
            val list = ArrayList<ExtraItemDTO>()
            for (group in extraGroups) {
                group.items?.let {
                    list.addAll(it.filter { item -> item.isDefault })
                }
            }
            return list
        }

    val selectedExtraGroups: List<ExtraGroupDTO>
        get() = extraGroups.filter { g -> g.items?.any { s -> s.isDefault } == true }

    /**
     * Every addon group must have non-null items here, because a null list throws
     * NullPointerException at the `!!`.
     */
    val selectedAddons: List<AddonItemDTO>
        get() {
            val list = ArrayList<AddonItemDTO>()
            for (group in addonGroups) {
                list.addAll(group.items!!.filter { item -> item.isDefault })
            }
            return list
        }

    val selectedAddonGroups: List<AddonGroupDTO>
        get() = addonGroups.filter { g -> g.items?.any { s -> s.isDefault } == true }

    /**
     * Serves as the key for equals and hashCode, for example "12 Large".
     */
    override fun toString(): String {
        return "$id $name"
    }
}
