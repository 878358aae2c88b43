/*
 * Supplies RestaurantsPrimaryFiltersResolver instances to Dagger. The two stored providers are
 * read on each get, and their values, a SessionAddressFactory and a RestaurantLandingRepository,
 * go to newInstance, which calls the resolver constructor directly. Nothing is cached, so each get
 * yields a new resolver.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers;

import dagger.internal.Factory;

import com.galvevo.food.core.repositories.RestaurantLandingRepository;

import address.domain.SessionAddressFactory;

public final class RestaurantsPrimaryFiltersResolver_Factory implements Factory {
    private final Factory getAddressSessionUseCaseProvider;
    private final Factory restaurantLandingRepositoryProvider;

    /**
     * Private, so instances come only through create; the providers are stored as given and not
     * touched until get.
     */
    private RestaurantsPrimaryFiltersResolver_Factory(Factory getAddressSessionUseCaseProvider,
            Factory restaurantLandingRepositoryProvider) {
        this.getAddressSessionUseCaseProvider = getAddressSessionUseCaseProvider;
        this.restaurantLandingRepositoryProvider = restaurantLandingRepositoryProvider;
    }

    public static RestaurantsPrimaryFiltersResolver_Factory create(Factory getAddressSessionUseCaseProvider,
            Factory restaurantLandingRepositoryProvider) {
        return new RestaurantsPrimaryFiltersResolver_Factory(getAddressSessionUseCaseProvider,
                restaurantLandingRepositoryProvider);
    }

    public static RestaurantsPrimaryFiltersResolver newInstance(SessionAddressFactory getAddressSessionUseCase,
            RestaurantLandingRepository restaurantLandingRepository) {
        return new RestaurantsPrimaryFiltersResolver(getAddressSessionUseCase, restaurantLandingRepository);
    }

    @Override
    public RestaurantsPrimaryFiltersResolver get() {
        // The raw Factory type returns Object, hence the casts; the address value is fetched first
        // and the repository second, matching the constructor's parameter order.
        return newInstance((SessionAddressFactory) getAddressSessionUseCaseProvider.get(), (RestaurantLandingRepository) restaurantLandingRepositoryProvider.get());
    }
}
