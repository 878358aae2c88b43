package restaurantinjectors;

import com.galvevo.food.ui.detail.restaurant_and_shop.fragment.RestaurantAndShopDetailFragment;

/**
 * What BaseRestaurantAndShopFragment casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface RestaurantAndShopDetailFragmentInjector {
  void injectRestaurantAndShopDetailFragment(RestaurantAndShopDetailFragment instance);
}
