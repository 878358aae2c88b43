package listinginjection;

import com.galvevo.food.ui.listing.restaurant_and_shop.fragment.DealsPromoFragmentV4;

/**
 * What DealsPromoFragmentBase casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface DealsPromoFragmentV4_GeneratedInjector {
  void injectDealsPromoFragmentV4(DealsPromoFragmentV4 instance);
}
