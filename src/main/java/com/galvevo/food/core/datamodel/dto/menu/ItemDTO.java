/*
 * Holds one menu item as mapped by Gson and derives values from it: a case-insensitive text match,
 * image URLs built from the media base URL and file name, whether a price range applies, the total
 * price of the current selection, and sold-out state. The selection price starts from the variant
 * chosen by getSelectedVariant, adds add-on and extra prices, then multiplies by quantity. Both
 * getSelectedVariant and getSelectionPrice write back to the item's own state. from converts a
 * MenuItemDTO into this form and shares its variants list.
 */
package com.galvevo.food.core.datamodel.dto.menu;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.galvevo.food.core.datamodel.dto.ImageDetailDTO;
import com.galvevo.food.common.menu.AddonItemPriceComparator;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class ItemDTO implements Serializable {
    public int id;
    public String name;
    public String description;
    public MenuItemAvailabilityDTO availability;
    public List<VariantDTO> variants;
    public int quantity;
    public ImageDetailDTO media;

    @SerializedName("orderindex")
    private int orderIndex;

    /**
     * Kept as strings and parsed with Boolean.valueOf, so only "true" in any letter case reads as
     * true; null or any other text reads as false.
     */
    private String visible;
    @SerializedName("collect_only")
    private String collectOnly;

    public ItemDTO() {
    }

    public ItemDTO(int id, String name, String description, int orderIndex, String visible, String collectOnly, List<VariantDTO> variants) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.orderIndex = orderIndex;
        this.visible = visible;
        this.collectOnly = collectOnly;
        this.variants = variants;
    }

    @Override
    public String toString() {
        return getLogName();
    }

    public boolean isCollectOnly() {
        return Boolean.valueOf(collectOnly);
    }

    public boolean isVisible() {
        return Boolean.valueOf(visible);
    }

    public boolean containsString(String findText) {
        // A null findText throws here; an empty one matches any item whose name or description is
        // non-null, because contains("") is true.
        findText = findText.toLowerCase();

        if (name != null && name.toLowerCase().contains(findText)) {
            return true;
        }

        if (description != null && description.toLowerCase().contains(findText)) {
            return true;
        }

        return false;
    }

    /**
     * Returns the image url for the given width and height.
     * @return will return null if no image media
     */
    public String getBannerImageUrl(int width, int height) {
        if (media == null) {
            return null;
        } else {
            // Width 320 and height 180 give baseUrl + "/320x180/" + filename.
            return media.baseUrl + "/" + width + "x" + height + "/" + media.filename;
        }

    }

    public String getImageUrl() {
        if (media == null) {
            return null;
        } else {
            // Same path shape as getBannerImageUrl, with a fixed size segment.
            return media.baseUrl + "/" + "0x164" + "/" + media.filename;
        }
    }

    public String getFeaturedImageUrl() {
        if (media == null) {
            return null;
        } else {
            return media.baseUrl + "/" + "0x272" + "/" + media.filename;
        }
    }

    public String getLogName() {
        // Null name or description prints as "null".
        return name + " (" + description + ") [" + id + "]";
    }

    /**
     * addonGroups is indexed by the variant's addonIndices, so each index must be a valid position
     * in it.
     */
    public boolean hasPriceRange(@NonNull List<AddonGroupDTO> addonGroups) {
        if (variants == null || variants.isEmpty()) {
            return false;
        }

        // Check for multiple variants
        if (variants.size() > 1) {
            return true;
        }

        // Check for various Add Ons options
        List<Integer> addonIndices = variants.get(0).addonIndices;
        // With a single variant, a range exists only when its add-on groups offer more than one
        // item in total.
        if (addonIndices == null || addonIndices.isEmpty()) {
            return false;
        }

        int itemCount = 0;

        // Indices [0, 2] where group 0 has 1 item and group 2 has 3 bring the count to 4, and the
        // loop stops as soon as the count passes 1.
        for (int addonIndex : addonIndices) {
            AddonGroupDTO addonGroup = addonGroups.get(addonIndex);
            if (addonGroup.items != null) {
                itemCount += addonGroup.items.size();
            }
            if (itemCount > 1) {
                break;
            }
        }

        return itemCount > 1;


    }

    public float getSelectionPrice() {
        // A quantity of zero or less is stored back as 1, so the field changes as a side effect of
        // reading the price.
        quantity = quantity > 0 ? quantity : 1;
        VariantDTO selectedVariant = getSelectedVariant();

        if (selectedVariant == null) {
            return 0;
        }

        float unitPrice = selectedVariant.price;

        List<AddonGroupDTO> selectedAddonGroups = selectedVariant.getSelectedAddonGroups();

        for (AddonGroupDTO addonGroup : selectedAddonGroups) {
            // The modifier branches take the first or last element of this sorted array, so those
            // groups need at least one selected add-on.
            AddonItemDTO[] addonItems = addonGroup.getSelectedAddons().toArray(new AddonItemDTO[0]);
            Arrays.sort(addonItems, new AddonItemPriceComparator());

            // With selected add-ons at 5 and 10 and no modifier, both are added (15); under either
            // modifier only one element is added.
            if ("HIGHEST_PRICE".equals(addonGroup.priceModifier)) {
                unitPrice += addonItems[addonItems.length - 1].price;
            } else if ("LOWEST_PRICE".equals(addonGroup.priceModifier)) {
                unitPrice += addonItems[0].price;
            } else { // No price modifiers
                for (AddonItemDTO addonItem : addonItems) {
                    unitPrice += addonItem.price;
                }
            }

            // Extras on each selected add-on are always added, whatever the group's modifier.
            for (AddonItemDTO addonItem : addonItems) {
                List<ExtraItemDTO> selectedExtras = addonItem.getSelectedExtras();

                for (ExtraItemDTO extraItem : selectedExtras) {
                    unitPrice += extraItem.price;
                }
            }
        }

        List<ExtraItemDTO> selectedExtras = selectedVariant.getSelectedExtras();

        for (ExtraItemDTO extraItem : selectedExtras) {
            unitPrice += extraItem.price;
        }

        // A variant at 50 with add-ons adding 15 and no extras at quantity 2 gives (50 + 15) * 2 =
        // 130.
        return unitPrice * quantity;
    }

    public VariantDTO getSelectedVariant() {
        if (variants == null || variants.size() == 0) {
            return null;
        }

        // The first variant flagged isDefault wins.
        for (VariantDTO variant : variants) {
            if (variant.isDefault) {
                return variant;
            }
        }

        // With no flagged variant, the first one is flagged, so later calls return it directly.
        VariantDTO defaultVariant = variants.get(0);
        defaultVariant.isDefault = true;
        return defaultVariant;
    }

    public boolean isSoldOut() {
        // availability must be non-null.
        if (availability.isSoldOut()) {
            return true;
        }

        // A null or empty variants list falls through to true, as does a list in which every
        // variant is sold out.
        if (variants != null) {
            for (VariantDTO variantDTO : variants){
                if (!variantDTO.availability.isSoldOut()){
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * The legacy screens' copy of a menu item. It holds the item's own variants list, so a
     * selection made on the copy is made on the menu's item too. Null for null.
     */
    public static ItemDTO from(MenuItemDTO item) {
        if (item == null) return null;
        // visible is passed as null, so isVisible() on the copy is false; collectOnly goes through
        // String.valueOf, so isCollectOnly() gives the same result as on the source.
        ItemDTO legacy = new ItemDTO(item.id, item.name, item.description, item.getIndex(), null, String.valueOf(item.isCollectOnly()), item.variants);
        legacy.availability = item.getAvailability();
        legacy.quantity = item.getQuantity();
        legacy.media = item.getMedia();
        return legacy;
    }

    /** from(item) for each item, in order. */
    public static List<ItemDTO> fromList(List<MenuItemDTO> items) {
        List<ItemDTO> legacy = new java.util.ArrayList<>();
        // A null element becomes a null entry, and a null list throws.
        for (MenuItemDTO item : items) legacy.add(from(item));
        return legacy;
    }
}
