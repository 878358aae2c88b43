package grocerylisting;

import com.galvevo.food.ui.listing.grocery.fragment.AisleFragment;

/**
 * What AisleListingBaseFragment casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface AisleListingComponent {
  void injectAisleFragment(AisleFragment instance);
}
