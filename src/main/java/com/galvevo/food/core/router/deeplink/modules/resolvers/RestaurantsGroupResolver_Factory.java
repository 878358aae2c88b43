/*
 * Dagger factory for RestaurantsGroupResolver whose get asks the stored session address and
 * RestaurantLandingRepository factories for one value each and builds a new resolver from them via
 * newInstance.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers;

import dagger.internal.Factory;

import com.galvevo.food.core.repositories.RestaurantLandingRepository;

import address.domain.SessionAddressFactory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RestaurantsGroupResolver_Factory implements Factory<RestaurantsGroupResolver> {
  private final Factory<SessionAddressFactory> getAddressSessionUseCaseProvider;

  // Backed by RestaurantLandingRepository_Factory's shared instance, this yields a separate
  // repository on every get.
  private final Factory<RestaurantLandingRepository> restaurantLandingRepositoryProvider;

  // Private constructor; instances come from create.
  private RestaurantsGroupResolver_Factory(
      Factory<SessionAddressFactory> getAddressSessionUseCaseProvider,
      Factory<RestaurantLandingRepository> restaurantLandingRepositoryProvider) {
    this.getAddressSessionUseCaseProvider = getAddressSessionUseCaseProvider;
    this.restaurantLandingRepositoryProvider = restaurantLandingRepositoryProvider;
  }

  @Override
  public RestaurantsGroupResolver get() {
    // The address dependency is fetched before the repository, and a new resolver results each
    // time.
    return newInstance(getAddressSessionUseCaseProvider.get(), restaurantLandingRepositoryProvider.get());
  }

  public static RestaurantsGroupResolver_Factory create(
      Factory<SessionAddressFactory> getAddressSessionUseCaseProvider,
      Factory<RestaurantLandingRepository> restaurantLandingRepositoryProvider) {
    // Each create call makes a new factory; the stored factories stay untouched until get runs.
    return new RestaurantsGroupResolver_Factory(getAddressSessionUseCaseProvider, restaurantLandingRepositoryProvider);
  }

  // Skips the factories and builds from ready instances.
  public static RestaurantsGroupResolver newInstance(SessionAddressFactory getAddressSessionUseCase,
      RestaurantLandingRepository restaurantLandingRepository) {
    return new RestaurantsGroupResolver(getAddressSessionUseCase, restaurantLandingRepository);
  }
}
