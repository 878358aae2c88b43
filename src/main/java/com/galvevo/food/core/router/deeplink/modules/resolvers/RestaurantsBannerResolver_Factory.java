/*
 * Dagger factory for RestaurantsBannerResolver that pairs a session address factory with a
 * RestaurantLandingRepository factory; get draws one value from each, in constructor order, and
 * hands them to newInstance.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers;

import dagger.internal.Factory;

import com.galvevo.food.core.repositories.RestaurantLandingRepository;

import address.domain.SessionAddressFactory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RestaurantsBannerResolver_Factory implements Factory<RestaurantsBannerResolver> {
  private final Factory<SessionAddressFactory> getAddressSessionUseCaseProvider;

  // When backed by RestaurantLandingRepository_Factory's shared instance, each get supplies a
  // brand-new repository.
  private final Factory<RestaurantLandingRepository> restaurantLandingRepositoryProvider;

  // Private; create is the only route.
  private RestaurantsBannerResolver_Factory(
      Factory<SessionAddressFactory> getAddressSessionUseCaseProvider,
      Factory<RestaurantLandingRepository> restaurantLandingRepositoryProvider) {
    this.getAddressSessionUseCaseProvider = getAddressSessionUseCaseProvider;
    this.restaurantLandingRepositoryProvider = restaurantLandingRepositoryProvider;
  }

  @Override
  public RestaurantsBannerResolver get() {
    // A fresh resolver on every call; nothing is kept between calls.
    return newInstance(getAddressSessionUseCaseProvider.get(), restaurantLandingRepositoryProvider.get());
  }

  public static RestaurantsBannerResolver_Factory create(
      Factory<SessionAddressFactory> getAddressSessionUseCaseProvider,
      Factory<RestaurantLandingRepository> restaurantLandingRepositoryProvider) {
    // Stores the factories without calling them; values are fetched only inside get.
    return new RestaurantsBannerResolver_Factory(getAddressSessionUseCaseProvider, restaurantLandingRepositoryProvider);
  }

  // Builds the resolver straight from given instances, without the factories.
  public static RestaurantsBannerResolver newInstance(SessionAddressFactory getAddressSessionUseCase,
      RestaurantLandingRepository restaurantLandingRepository) {
    return new RestaurantsBannerResolver(getAddressSessionUseCase, restaurantLandingRepository);
  }
}
