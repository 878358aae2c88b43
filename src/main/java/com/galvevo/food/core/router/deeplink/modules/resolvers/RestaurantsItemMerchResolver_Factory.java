/*
 * Supplies RestaurantsItemMerchResolver instances to Dagger. create stores two upstream factories,
 * and each get call pulls a SessionAddressFactory and a RestaurantLandingRepository from them and
 * hands both to newInstance. No instance is cached, so every get builds a fresh resolver.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers;

import dagger.internal.Factory;

import com.galvevo.food.core.repositories.RestaurantLandingRepository;

import address.domain.SessionAddressFactory;

public final class RestaurantsItemMerchResolver_Factory implements Factory {
    private final Factory getAddressSessionUseCaseProvider;
    private final Factory restaurantLandingRepositoryProvider;

    private RestaurantsItemMerchResolver_Factory(Factory getAddressSessionUseCaseProvider,
            Factory restaurantLandingRepositoryProvider) {
        this.getAddressSessionUseCaseProvider = getAddressSessionUseCaseProvider;
        this.restaurantLandingRepositoryProvider = restaurantLandingRepositoryProvider;
    }

    /**
     * The only way to obtain this factory, because the constructor is private.
     */
    public static RestaurantsItemMerchResolver_Factory create(Factory getAddressSessionUseCaseProvider,
            Factory restaurantLandingRepositoryProvider) {
        return new RestaurantsItemMerchResolver_Factory(getAddressSessionUseCaseProvider,
                restaurantLandingRepositoryProvider);
    }

    public static RestaurantsItemMerchResolver newInstance(SessionAddressFactory getAddressSessionUseCase,
            RestaurantLandingRepository restaurantLandingRepository) {
        return new RestaurantsItemMerchResolver(getAddressSessionUseCase, restaurantLandingRepository);
    }

    @Override
    public RestaurantsItemMerchResolver get() {
        // Java evaluates arguments left to right, so the address provider is queried before the
        // repository provider; a provider yielding another type makes its cast throw
        // ClassCastException.
        return newInstance((SessionAddressFactory) getAddressSessionUseCaseProvider.get(), (RestaurantLandingRepository) restaurantLandingRepositoryProvider.get());
    }
}
