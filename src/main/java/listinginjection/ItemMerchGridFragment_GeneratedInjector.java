package listinginjection;

import com.galvevo.food.ui.listing.restaurant_and_shop.fragment.ItemMerchGridFragment;

/**
 * What ItemMerchGridFragmentBase casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface ItemMerchGridFragment_GeneratedInjector {
  void injectItemMerchGridFragment(ItemMerchGridFragment instance);
}
