package restaurantinjectors;

import com.galvevo.food.ui.detail.restaurant_and_shop.fragment.RestaurantAndShopGroupFragment;

/**
 * What RestaurantAndShopGroupFragmentBase casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface RestaurantAndShopGroupFragmentInjector {
  void injectRestaurantAndShopGroupFragment(RestaurantAndShopGroupFragment instance);
}
