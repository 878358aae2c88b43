/*
 * Models a serializable menu item and builds filled-in copies of it. withGroups walks each variant
 * and turns its index lists into cloned option, extra and addon groups taken from the shared lists
 * passed in. Along the way it relabels the groups nested in each addon and can rebase addon prices
 * on the variant's price. The companion's reset functions walk down from variant to addon group,
 * addon, extra group and extra, clearing the default flag at each level and rebuilding through the
 * with* copy methods.
 */
package com.galvevo.domain.model.menu

import com.galvevo.domain.model.ImageDetailDTO
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Annotated for kotlinx serialization and also implements Java Serializable; the Gson
 * SerializedName maps collectOnly to the collect_only key when Gson reads or writes it.
 */
@Serializable
data class MenuItemDTO(
    val id: Int,
    val sectionId: Int = 0,
    val media: ImageDetailDTO? = null,
    val name: String?,
    val availability: MenuItemAvailabilityDTO? = null,
    val quantity: Int = 0,
    val description: String?,
    @SerializedName("collect_only") val collectOnly: String?,
    val variants: List<VariantDTO>,
) : java.io.Serializable {
    override fun toString(): String {
        return this.logName
    }

    fun withVariants(variants: List<VariantDTO>): MenuItemDTO {
        return this.copy(variants = variants)
    }

    /**
     * Resolves the index-based option, extra and addon references of each variant of [menuItem]
     * into cloned groups, for every variant whose corresponding groups are still empty.
     */
    fun withGroups(
        menuItem: MenuItemDTO,
        options: List<ExtraGroupDTO>,
        extras: List<ExtraGroupDTO>,
        addons: List<AddonGroupDTO>,
    ): MenuItemDTO {
        // Variants are read from menuItem, while the final copy keeps this item's other fields.
        // Every index is used directly, so an index outside its source list throws
        // IndexOutOfBoundsException.
        val jazzedVariants = menuItem.variants.map { v ->

            val optionGroups = if (v.optionGroups.isEmpty()) {
                v.optionIndices.map { index -> options[index].clone() }
            } else {
                // A variant that already has option groups keeps its existing groups.
                // The same holds for extras and addons.
                v.optionGroups
            }

            val singleExtras = if (v.extraGroups.isEmpty()) {
                    v.extraIndices.map { index -> extras[index].clone() }
            } else {
                v.extraGroups
            }
            val addonGroupList = if (v.addonGroups.isEmpty()) {
                v.addonIndices.map { index ->
                    addons[index].clone().let { ag ->

                        val items = ag.items?.map { ai ->
                            val optionGroups = ai.optionIndices.map {
                                    // Nested groups are relabelled per addon, e.g. label "Size"
                                    // under addon "Fries" becomes "Size for Fries".
                                    index -> options[index].clone().let { eg ->
                                        eg.copy(label = "${eg.label} for ${ai.name}")
                                    }
                            }
                            val extras = ai.extraIndices.map {
                                    // Here extras still means the extras parameter, because the
                                    // local val of the same name is not in scope inside its own
                                    // initializer.
                                    index -> extras[index].clone().let { eg ->
                                        eg.copy(label = "${eg.label} for ${ai.name}")
                                    }
                            }

                            // Under DELTA_PRICES the addon keeps only the amount above the variant
                            // price: variant 5.0 and addon 7.5 give 2.5, while an addon of 4.0 or
                            // exactly 5.0 gives 0.0.
                            if ("DELTA_PRICES" == ag.priceModifier) {
                                if (ai.price > v.price)
                                    ai.withPrice(ai.price - v.price)
                                        .withOptionGroups(optionGroups)
                                        .withExtraGroups(extras)
                                else
                                    ai.withPrice(0.0f)
                                        .withOptionGroups(optionGroups)
                                        .withExtraGroups(extras)
                            } else {
                                ai.withOptionGroups(optionGroups)
                                    .withExtraGroups(extras)
                            }
                        } ?: listOf()
                        return@let ag.withItems(items)
                    }
                }
            } else {
                v.addonGroups
            }
            return@map v.withGroups(optionGroups, singleExtras, addonGroupList)
        }
        return this.withVariants(jazzedVariants)
    }

    companion object {
        fun resetVariant(variant: VariantDTO): VariantDTO {
            val addons = resetAddonGroups(variant.addonGroups)
            val extras = resetExtraGroups(variant.extraGroups)
            // Option groups are ExtraGroupDTO lists, so they are reset by the same routine as
            // extras.
            val options = resetExtraGroups(variant.optionGroups)
            return variant.withDefault(false).withGroups(options, extras, addons)
        }

        /**
         * An addon group whose items are null comes back with an empty item list.
         */
        fun resetAddonGroups(addonGroups: List<AddonGroupDTO>): List<AddonGroupDTO> {
            return addonGroups.map { ag ->
                val items = ag.items?.map { ai ->
                    resetAddon(ai)
                } ?: listOf()
                ag.withAddons(addons = items)
            }
        }

        /**
         * A null extraGroups list is treated as empty, so the addon gets an empty extra group list
         * back.
         */
        fun resetAddon(addon: AddonItemDTO): AddonItemDTO {
            return addon.withDefault(false)
                .withExtraGroups(resetExtraGroups(addon.extraGroups ?: listOf()))
                .withOptionGroups(resetExtraGroups(addon.optionGroups))
        }

        fun resetExtraGroups(extraGroups: List<ExtraGroupDTO>): List<ExtraGroupDTO> {
            return extraGroups.map { eg ->
                val items = eg.items.map { xi ->
                    resetExtra(xi)
                }
                eg.withItems(items = items)
            }
        }

        fun resetExtra(extra: ExtraItemDTO): ExtraItemDTO {
            return extra.withDefault(false)
        }
    }
}
