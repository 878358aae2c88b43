/*
 * Models one line of a restaurant cart and the menu selections that go with it. The nested
 * AddonDTO and OptionDTO are built from menu groups: each copies its group's id and maps the
 * group's selected items down to ids. Addon items also carry their own option and extra groups.
 * Fields marked Expose with serialize false have private setters, so callers can only read them
 * and they are filled by deserialization.
 */
package com.galvevo.food.core.datamodel.dto.cart.restaurant

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.galvevo.food.core.datamodel.dto.menu.AddonGroupDTO
import com.galvevo.food.core.datamodel.dto.menu.ExtraGroupDTO
import com.galvevo.food.core.datamodel.dto.menu.ExtraItemDTO

class CartItemDTO {
    @SerializedName("item_id") var itemId: Int = 0
    @SerializedName("section_id") var sectionId: Int = 0
    @SerializedName("offer_id") var offerId: Int = 0
    var quantity: Int = 0

    var options: List<OptionDTO>? = null
    var extras: List<OptionDTO>? = null
    var addons: List<AddonDTO>? = null

    @SerializedName("variant_id") var variantId: Int = 0

    /**
     * From here down the fields hold response data: private setters stop callers from writing
     * them, and serialize = false keeps them out of the written JSON when Gson honours Expose.
     */
    @Expose(serialize = false) @SerializedName("item_name") var itemName: String? = null
        private set
    @Expose(serialize = false) @SerializedName("variant_name") var variantName: String? = null
        private set
    @Expose(serialize = false) @SerializedName("item_price") var itemPrice: Float = 0f
        private set
    @Expose(serialize = false) @SerializedName("old_price") var oldPrice: Float = 0f
        private set
    @Expose(serialize = false) var price: Float = 0f
        private set
    @Expose(serialize = false) @SerializedName("menu_deal_action") var menuDealAction: String? = null
        private set
    @Expose(serialize = false) @SerializedName("collect_only") var collectOnly: Boolean = false
        private set

    /**
     * This is true only for this exact deal string; a null or any other action gives false.
     */
    val isBuyOneGetOneFree: Boolean get() = menuDealAction == "buy_1_get_1_free"

    /**
     * Built from a menu addon group; the constructor does not set name, description or total, so
     * they keep their defaults unless filled another way.
     */
    class AddonDTO(addonGroup: AddonGroupDTO) {
        var id: Int? = null
        var items: List<AddonItemDTO>? = null
        @Expose(serialize = false) var name: String? = null
        @Expose(serialize = false) var description: String? = null
        @Expose(serialize = false) var total: Float = 0f

        class AddonItemDTO(extraItem: ExtraItemDTO) {
            var id: Int = 0
            var options: List<OptionDTO>? = null
            var extras: List<OptionDTO>? = null
            @Expose(serialize = false) var name: String? = null
            @Expose(serialize = false) var price: Float = 0f

            init { id = extraItem.id }
        }

        init {
            id = addonGroup.id
            // If selectedItems is null, items stays null rather than empty; each selected item
            // keeps its own extra and option groups as OptionDTO lists.
            items = addonGroup.selectedItems
                ?.map { eI ->
                    AddonItemDTO(eI).apply {
                        extras = eI.extraGroups.map { OptionDTO(it) }
                        options = eI.optionGroups.map { OptionDTO(it) }
                    }
                }
                ?.toList()
        }
    }

    class OptionDTO(optionGroup: ExtraGroupDTO) {
        var id: Int? = null
        var items: List<OptionItemDTO>? = null
        @Expose(serialize = false) var name: String? = null
        @Expose(serialize = false) var description: String? = null
        @Expose(serialize = false) var total: Float = 0f

        class OptionItemDTO(extraItem: ExtraItemDTO) {
            var id: Int = 0
            @Expose(serialize = false) var name: String? = null
            @Expose(serialize = false) var price: Float = 0f

            init { id = extraItem.id }
        }

        init {
            id = optionGroup.id
            // Only item ids are copied, and a null selectedItems leaves items null.
            items = optionGroup.selectedItems?.map { OptionItemDTO(it) }?.toList()
        }
    }
}
