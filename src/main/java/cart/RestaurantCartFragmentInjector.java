package cart;

import com.galvevo.food.presentation.cart.RestaurantCartFragment;

/**
 * What BaseRestaurantCartFragment casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface RestaurantCartFragmentInjector {
  void inject(RestaurantCartFragment instance);
}
