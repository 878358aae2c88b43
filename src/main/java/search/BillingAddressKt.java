package search;

import com.galvevo.food.ui.search.fragment.ItemSearchOffersFragment;

/**
 * What BaseItemSearchOffersFragment casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface BillingAddressKt {
  void injectItemSearchOffersFragment(ItemSearchOffersFragment instance);
}
