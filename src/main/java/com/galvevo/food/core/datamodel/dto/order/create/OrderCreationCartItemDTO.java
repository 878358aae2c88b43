/*
 * Flattens a cart item and its selected variant into the JSON shape sent when an order is created.
 * fromCartItem copies the variant's id, name and base price, along with the item's name and
 * quantity. It then turns each selected option, extra and addon into a nested OptionDTO, ExtraDTO
 * or AddonDTO, where each addon carries its own options and extras. Last, it walks the selected
 * addon groups and adds addon and addon-extra prices onto the base price. The price field
 * therefore ends up as the single-unit price the server receives.
 */
package com.galvevo.food.core.datamodel.dto.order.create;

import com.google.gson.annotations.SerializedName;
import com.galvevo.food.core.datamodel.dto.menu.AddonGroupDTO;
import com.galvevo.food.core.datamodel.dto.menu.AddonItemDTO;
import com.galvevo.food.core.datamodel.dto.menu.ExtraItemDTO;
import com.galvevo.food.core.datamodel.dto.menu.ItemDTO;
import com.galvevo.food.core.datamodel.dto.menu.VariantDTO;
import com.galvevo.food.common.menu.AddonItemPriceComparator;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Package-private, so only code in this package can reach it; OrderCreationDTO fills its items
 * list through fromCartItem.
 */
class OrderCreationCartItemDTO implements Serializable {
    int quantity;
    /**
     * Single-unit price: it starts at the variant price and grows by the addon sums below.
     * Quantity is sent separately and is never multiplied in.
     */
    float price;

    /**
     * Gson writes these two fields under the keys variant_id and variant_name.
     */
    @SerializedName("variant_id")
    int id;
    @SerializedName("variant_name")
    String variantName;
    String description;

    AddonDTO[] addons;
    ExtraDTO[] extras;
    OptionDTO[] options;

    /**
     * Private, so instances are made through fromCartItem, which sets every field.
     */
    private OrderCreationCartItemDTO() {
    }

    public static OrderCreationCartItemDTO fromCartItem(ItemDTO item) {
        VariantDTO variant = item.getSelectedVariant();

        OrderCreationCartItemDTO dto = new OrderCreationCartItemDTO();
        dto.id = variant.id;
        dto.variantName = variant.name;
        dto.description = item.name;
        dto.price = (variant != null ? variant.price :0);
        dto.quantity = item.quantity;

        // selected options
        List<ExtraItemDTO> selectedOptions = variant.getSelectedOptions();
        // Each array is sized to its list, so an empty selection gives an empty array in the JSON
        // rather than null.
        dto.options = new OptionDTO[selectedOptions.size()];
        for (int i = 0; i < selectedOptions.size(); i++) {
            dto.options[i] = new OptionDTO(selectedOptions.get(i));
        }

        // selected extras
        List<ExtraItemDTO> selectedExtras = variant.getSelectedExtras();
        dto.extras = new ExtraDTO[selectedExtras.size()];
        for (int i = 0; i < selectedExtras.size(); i++) {
            dto.extras[i] = new ExtraDTO(selectedExtras.get(i));
        }

        // selected addons
        List<AddonItemDTO> selectedAddons = variant.getSelectedAddons();
        dto.addons = new AddonDTO[selectedAddons.size()];
        for (int i = 0; i < selectedAddons.size(); i++) {
            dto.addons[i] = new AddonDTO(selectedAddons.get(i));
        }

        // Calculate Addon Prices
        // Each group's addons are sorted by price and the group's price modifier decides
        // which addon prices count: the highest, the lowest, or all of them.
        // The selected extras of every addon in the group are always added.

        for (AddonGroupDTO addonGroup : variant.getSelectedAddonGroups()) {
            // toArray copies into a fresh array, so sorting it below leaves the group's own list
            // in its order.
            AddonItemDTO[] selectedGroupAddons = addonGroup.getSelectedAddons().toArray(new AddonItemDTO[0]);
            Arrays.sort(selectedGroupAddons, new AddonItemPriceComparator());

            // Apply parent's modifier
            if ("HIGHEST_PRICE".equals(addonGroup.priceModifier)) {
                // Index 0 is taken as the cheapest and the last index as the dearest, so the
                // comparator's order decides which addon counts. Example: base 50 with addons 10
                // and 15 gives 65 in a HIGHEST_PRICE group and 60 in a LOWEST_PRICE group.
                dto.price += selectedGroupAddons[selectedGroupAddons.length - 1].price;
            } else if ("LOWEST_PRICE".equals(addonGroup.priceModifier)) {
                dto.price += selectedGroupAddons[0].price;
            } else {
                // Any other modifier, including null, sums every addon, since equals on a string
                // constant is false for null: 50 + 10 + 15 = 75.
                for (ExtraItemDTO addon : selectedGroupAddons) {
                    dto.price += addon.price;
                }
            }

            // Add the selected extras of each addon
            for (AddonItemDTO originalAddon : selectedGroupAddons) {
                // Addon extras are added whatever the modifier, even for addons whose own price
                // was skipped. One extra priced 3 turns the HIGHEST_PRICE example into 68.
                for (ExtraItemDTO extra : originalAddon.getSelectedExtras()) {
                    dto.price += extra.price;
                }
            }
        }

        return dto;
    }

    /**
     * Base shape for nested entries, holding only an id and a description. ExtraDTO adds a price,
     * and AddonDTO adds a variant id plus its own options and extras.
     */
    private static class OptionDTO {
        int id;
        String description;

        OptionDTO(ExtraItemDTO option) {
            this(option.id, option.name);
        }

        OptionDTO(int id, String description) {
            this.id = id;
            this.description = description;
        }
    }

    private static class ExtraDTO extends OptionDTO {
        float price;

        ExtraDTO(ExtraItemDTO extra) {
            super(extra.id, extra.name);

            this.price = extra.price;
        }
    }

    private static class AddonDTO extends OptionDTO {

        /**
         * Serialized as variant_id, next to the id and description it inherits from OptionDTO.
         */
        @SerializedName("variant_id")
        int variantId;

        OptionDTO[] options;
        ExtraDTO[] extras;

        AddonDTO(AddonItemDTO addon) {
            super(addon.id, addon.name);

            variantId = addon.variantId;

            // selected options
            List<ExtraItemDTO> selectedOptions = addon.getSelectedOptions();
            // These lists are built the same way as the cart item's own lists. The addon extras'
            // prices also reach the cart item's price through the group loop in fromCartItem.
            options = new OptionDTO[selectedOptions.size()];
            for (int i = 0; i < selectedOptions.size(); i++) {
                options[i] = new OptionDTO(selectedOptions.get(i));
            }

            // selected extras
            List<ExtraItemDTO> selectedExtras = addon.getSelectedExtras();
            extras = new ExtraDTO[selectedExtras.size()];
            for (int i = 0; i < selectedExtras.size(); i++) {
                extras[i] = new ExtraDTO(selectedExtras.get(i));
            }

        }
    }
}
