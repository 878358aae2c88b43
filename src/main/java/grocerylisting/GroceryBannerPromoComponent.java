package grocerylisting;

import com.galvevo.food.ui.listing.grocery.fragment.GroceryBannerPromoFragment;

/**
 * What GroceryBannerPromoBaseFragment casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface GroceryBannerPromoComponent {
  void injectGroceryBannerPromoFragment(GroceryBannerPromoFragment instance);
}
