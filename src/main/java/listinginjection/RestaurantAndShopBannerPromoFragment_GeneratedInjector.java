package listinginjection;

import com.galvevo.food.ui.listing.restaurant_and_shop.fragment.RestaurantAndShopBannerPromoFragment;

/**
 * What RestaurantAndShopBannerPromoFragmentBase casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface RestaurantAndShopBannerPromoFragment_GeneratedInjector {
  void injectRestaurantAndShopBannerPromoFragment(RestaurantAndShopBannerPromoFragment instance);
}
