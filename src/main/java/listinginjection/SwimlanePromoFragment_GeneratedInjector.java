package listinginjection;

import com.galvevo.food.ui.listing.restaurant_and_shop.fragment.SwimlanePromoFragment;

/**
 * What SwimlanePromoFragmentBase casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface SwimlanePromoFragment_GeneratedInjector {
  void injectSwimlanePromoFragment(SwimlanePromoFragment instance);
}
