/*
 * Supplies ShopsDepartmentResolver instances to Dagger. create keeps a session-address provider
 * and a shops landing list repository provider; every get reads both and builds a new resolver
 * with newInstance, with no caching between calls.
 */
package com.galvevo.food.core.router.deeplink.modules.resolvers;

import dagger.internal.Factory;

import com.galvevo.food.core.repositories.ShopsLandingListRepository;

import address.domain.SessionAddressFactory;

public final class ShopsDepartmentResolver_Factory implements Factory {
    private final Factory getAddressSessionUseCaseProvider;
    private final Factory shopsLandingListRepositoryProvider;

    private ShopsDepartmentResolver_Factory(Factory getAddressSessionUseCaseProvider,
            Factory shopsLandingListRepositoryProvider) {
        this.getAddressSessionUseCaseProvider = getAddressSessionUseCaseProvider;
        this.shopsLandingListRepositoryProvider = shopsLandingListRepositoryProvider;
    }

    public static ShopsDepartmentResolver_Factory create(Factory getAddressSessionUseCaseProvider,
            Factory shopsLandingListRepositoryProvider) {
        return new ShopsDepartmentResolver_Factory(getAddressSessionUseCaseProvider,
                shopsLandingListRepositoryProvider);
    }

    /**
     * Forwards the two dependencies straight to the constructor, so it also works outside Dagger
     * when both objects are already at hand.
     */
    public static ShopsDepartmentResolver newInstance(SessionAddressFactory getAddressSessionUseCase,
            ShopsLandingListRepository shopsLandingListRepository) {
        return new ShopsDepartmentResolver(getAddressSessionUseCase, shopsLandingListRepository);
    }

    @Override
    public ShopsDepartmentResolver get() {
        // Address provider first, repository second, matching the parameter order; each value
        // arrives as Object from the raw Factory and is cast.
        return newInstance((SessionAddressFactory) getAddressSessionUseCaseProvider.get(), (ShopsLandingListRepository) shopsLandingListRepositoryProvider.get());
    }
}
