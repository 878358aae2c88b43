/*
 * Supplies ShopsStoreResolver instances to Dagger. create keeps a session-address provider and a
 * shops landing list repository provider, and each get reads both and constructs a new resolver
 * through newInstance, with no reuse between calls.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers;

import dagger.internal.Factory;

import com.galvevo.food.core.repositories.ShopsLandingListRepository;

import address.domain.SessionAddressFactory;

public final class ShopsStoreResolver_Factory implements Factory {
    private final Factory getAddressSessionUseCaseProvider;
    private final Factory shopsLandingListRepositoryProvider;

    /**
     * Private, so instances come only from create; the providers are held until get needs them.
     */
    private ShopsStoreResolver_Factory(Factory getAddressSessionUseCaseProvider,
            Factory shopsLandingListRepositoryProvider) {
        this.getAddressSessionUseCaseProvider = getAddressSessionUseCaseProvider;
        this.shopsLandingListRepositoryProvider = shopsLandingListRepositoryProvider;
    }

    public static ShopsStoreResolver_Factory create(Factory getAddressSessionUseCaseProvider,
            Factory shopsLandingListRepositoryProvider) {
        return new ShopsStoreResolver_Factory(getAddressSessionUseCaseProvider,
                shopsLandingListRepositoryProvider);
    }

    public static ShopsStoreResolver newInstance(SessionAddressFactory getAddressSessionUseCase,
            ShopsLandingListRepository shopsLandingListRepository) {
        return new ShopsStoreResolver(getAddressSessionUseCase, shopsLandingListRepository);
    }

    @Override
    public ShopsStoreResolver get() {
        // Each call re-reads both providers in order, address then repository, casting the raw
        // Object results to the constructor's types.
        return newInstance((SessionAddressFactory) getAddressSessionUseCaseProvider.get(), (ShopsLandingListRepository) shopsLandingListRepositoryProvider.get());
    }
}
