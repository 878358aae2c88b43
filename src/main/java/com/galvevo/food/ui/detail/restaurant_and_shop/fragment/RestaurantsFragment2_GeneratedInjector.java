package com.galvevo.food.ui.detail.restaurant_and_shop.fragment;

/**
 * What Hilt_RestaurantsFragment2 casts generatedComponent() to; the Hilt component (MrDApp_HiltComponents) implements it.
 */
public interface RestaurantsFragment2_GeneratedInjector {
  void injectRestaurantsFragment2(RestaurantsFragment2 instance);
}
