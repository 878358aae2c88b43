package com.galvevo.food.core.router.deeplink.modules.resolvers;

import Hj.d;

import com.galvevo.food.core.repositories.ShopsLandingListRepository;

import address.domain.SessionAddressFactory;

/**
 * Builds a new ShopsStoreResolver on each get() from two stored d sources. No resolver is kept
 * between calls.
 */
public final class ShopsStoreResolver_Factory implements d {
    private final d getAddressSessionUseCaseProvider;
    private final d shopsLandingListRepositoryProvider;

    private ShopsStoreResolver_Factory(d getAddressSessionUseCaseProvider,
            d shopsLandingListRepositoryProvider) {
        this.getAddressSessionUseCaseProvider = getAddressSessionUseCaseProvider;
        this.shopsLandingListRepositoryProvider = shopsLandingListRepositoryProvider;
    }

    public static ShopsStoreResolver_Factory create(d getAddressSessionUseCaseProvider,
            d shopsLandingListRepositoryProvider) {
        return new ShopsStoreResolver_Factory(getAddressSessionUseCaseProvider,
                shopsLandingListRepositoryProvider);
    }

    public static ShopsStoreResolver newInstance(SessionAddressFactory getAddressSessionUseCase,
            ShopsLandingListRepository shopsLandingListRepository) {
        return new ShopsStoreResolver(getAddressSessionUseCase, shopsLandingListRepository);
    }

    @Override
    public ShopsStoreResolver get() {
        // Each call asks both sources again, address first. A mismatched source throws
        // ClassCastException at its cast.
        return newInstance((SessionAddressFactory) getAddressSessionUseCaseProvider.get(), (ShopsLandingListRepository) shopsLandingListRepositoryProvider.get());
    }
}
