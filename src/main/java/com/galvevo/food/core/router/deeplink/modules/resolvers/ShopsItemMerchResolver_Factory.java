/*
 * Supplies ShopsItemMerchResolver instances to Dagger. The two stored providers, for a
 * SessionAddressFactory and a ShopsLandingListRepository, are read on every get, and their values
 * go to newInstance, which runs the resolver constructor; nothing is cached.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers;

import dagger.internal.Factory;

import com.galvevo.food.core.repositories.ShopsLandingListRepository;

import address.domain.SessionAddressFactory;

public final class ShopsItemMerchResolver_Factory implements Factory {
    private final Factory getAddressSessionUseCaseProvider;
    private final Factory shopsLandingListRepositoryProvider;

    private ShopsItemMerchResolver_Factory(Factory getAddressSessionUseCaseProvider,
            Factory shopsLandingListRepositoryProvider) {
        this.getAddressSessionUseCaseProvider = getAddressSessionUseCaseProvider;
        this.shopsLandingListRepositoryProvider = shopsLandingListRepositoryProvider;
    }

    public static ShopsItemMerchResolver_Factory create(Factory getAddressSessionUseCaseProvider,
            Factory shopsLandingListRepositoryProvider) {
        return new ShopsItemMerchResolver_Factory(getAddressSessionUseCaseProvider,
                shopsLandingListRepositoryProvider);
    }

    /**
     * Needs no providers: it only passes the two given objects to the constructor in the same
     * order.
     */
    public static ShopsItemMerchResolver newInstance(SessionAddressFactory getAddressSessionUseCase,
            ShopsLandingListRepository shopsLandingListRepository) {
        return new ShopsItemMerchResolver(getAddressSessionUseCase, shopsLandingListRepository);
    }

    @Override
    public ShopsItemMerchResolver get() {
        // Evaluated left to right, address first; if either provider returns another type, its
        // cast throws ClassCastException and no resolver is returned.
        return newInstance((SessionAddressFactory) getAddressSessionUseCaseProvider.get(), (ShopsLandingListRepository) shopsLandingListRepositoryProvider.get());
    }
}
